/*
 * Runs the app's landing screen, which has two modes: a tabbed pager of content pages, and a
 * search panel that replaces the pager while search is active. The presenter is injected, then
 * attached as both the view and the navigator, so everything it does comes back through the
 * overridden callbacks here. Typed text is debounced, then sent to presenter.search, and the
 * outcome arrives as showLoading, showSearchResults, showNoSearchResults or showSearchError. The
 * flags searchActive and searchQuery are shared by the search listeners, the mode switches, back
 * handling and the no-results title.
 */
package com.galraro.presentation.main.view

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.AppTypefaces
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.dpToPx
import com.galraro.common.util.fadeIn
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.putPairs
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.profile.model.Profile
import com.galraro.data.search.model.AlbumSearchResult
import com.galraro.data.search.model.ArtistSearchResult
import com.galraro.data.search.model.ProfileSearchResult
import com.galraro.data.search.model.SearchResult
import com.galraro.data.search.model.SearchResults
import com.galraro.data.search.model.SongSearchResult
import com.galraro.data.search.model.StationSearchResult
import com.galraro.data.search.model.response.PlaylistSearchResult
import com.galraro.data.station.model.Station
import com.galraro.presentation.actions.sheet.SongBottomSheet
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.base.TabLayoutComponent
import com.galraro.presentation.common.ViewPagerAdapter
import com.galraro.presentation.contents.view.ContentView
import com.galraro.presentation.dialog.LoadingDialogHelper
import com.galraro.presentation.dialog.TermsDialog
import com.galraro.presentation.feed.view.ActivityFeedView
import com.galraro.presentation.main.di.LandingViewModel
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.profile.view.MyProfileActivity
import com.galraro.presentation.profile.view.ProfileActivity
import com.galraro.presentation.station.view.StationActivity
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_landing.*
import org.jetbrains.anko.inputMethodManager

/**
 * The activity implements both presenter interfaces, so one object receives the screen updates and
 * the navigation requests.
 */
class LandingActivity : LifecycleActivity(), LandingViewModel.MainView, LandingViewModel.MainNavigator {

    @Inject
    lateinit var presenter: LandingViewModel

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var appSettings: Configuration

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    /**
     * Holds the latest error alert so onPause can dismiss it; each error callback replaces the
     * previous reference.
     */
    private var dialog: AlertDialog? = null

    /**
     * Only showSearchMode and showContentMode change this flag; onBackPressed reads it, and
     * showSearchMode uses it to track the search view once per entry into search.
     */
    private var searchActive = false
    /**
     * Raw text of the last query sent to the presenter, before trimming and lowercasing, so the
     * no-results title shows what the user typed.
     */
    private var searchQuery = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_landing)

        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        setSupportActionBar(toolbar)

        // Tint the search view's text field and icons
        tintSearchViews(searchView)
        ivProfile.setOnClickListener { presenter.onProfileClick() }
        ivCloseSearch.setOnClickListener { presenter.closeSearch() }

        searchView.setOnClickListener { presenter.openSearch() }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // A cancelled java.util.Timer cannot schedule new tasks, so onQueryTextChange creates
            // a fresh Timer after cancelling the old one.
            private var debounceTimer = Timer()

            // Cancelling first drops any pending debounced search. The length check counts
            // non-whitespace characters only, so "a b" passes with 2 and " a " fails with 1.
            override fun onQueryTextSubmit(query: String?): Boolean {
                debounceTimer.cancel()
                query?.filterNot { it.isWhitespace() }?.let { next ->
                    if (next.length >= 2) {
                        searchQuery = query
                        presenter.search(query.trim().toLowerCase())
                    }
                }
                return true
            }

            // Each qualifying change calls updateQuery at once, and the search waits 1000 ms.
            // Typing "ro" and then "roc" within a second cancels the "ro" timer, so only "roc" is
            // searched. Text with fewer than 2 non-whitespace characters cancels the pending
            // search without scheduling a new one.
            override fun onQueryTextChange(newText: String?): Boolean {
                debounceTimer.cancel()
                newText?.filterNot { it.isWhitespace() }?.let { next ->
                    if (next.length >= 2) {
                        presenter.updateQuery(newText)
                        debounceTimer = Timer()
                        debounceTimer.schedule(object : TimerTask() {
                            // TimerTask runs on the timer's background thread, so the state change
                            // and the presenter call are moved back to the UI thread.
                            override fun run() = runOnUiThread {
                                searchQuery = newText
                                presenter.search(newText.trim().toLowerCase())
                            }
                        }, 1000)
                    }
                }
                return true
            }
        })

        searchResults.layoutManager = LinearLayoutManager(this)
        // A tap is routed by result type to the matching presenter open call; a type not listed in
        // the when does nothing. A long press opens the song action sheet for the item's id.
        searchResults.adapter = SearchResultsAdapter(
            this@LandingActivity,
            imageManager,
            onClick = { item ->
                when (item) {
                    is StationSearchResult -> presenter.openStation(item.id)
                    is ArtistSearchResult -> presenter.openArtist(item.id)
                    is ProfileSearchResult -> presenter.openProfile(item.id)
                    is AlbumSearchResult -> presenter.openAlbum(item.id)
                    is PlaylistSearchResult -> presenter.openPlaylist(item.id)
                    is SongSearchResult -> presenter.openSong(item.id)
                }
            }, onSongLongPress = { item -> SongBottomSheet(this, (item as SongSearchResult).id).show() })

        // The negative top margin, equal to the status bar height, pulls the pager up under the
        // status bar; this is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val params = viewpager.layoutParams as CoordinatorLayout.LayoutParams

            // Pull the pager up by the status bar height
            params.topMargin = -ToastUtils.statusBarHeight(this)
        }

        //Initiate TabLayout/ViewPager adapter
        viewpager.offscreenPageLimit = 3
        viewPagerAdapter = ViewPagerAdapter(this)
        with(viewPagerAdapter) {
            // When the home page is created, a tap on the feed header inside it selects the tab at
            // index 2.
            setItemInitializer { view ->
                if (view is HomeView) {
                    view.findViewById<ActivityFeedView>(R.id.activityFeedView)
                        .findViewById<FrameLayout>(R.id.layoutHeader).setOnClickListener {
                        tabs.getTabAt(2)!!.select()
                    }
                }
            }

            // Page order sets the tab indexes that trackSelectedTab, onBackPressed and the header
            // click rely on: 0 home, 1 my music, 2 connect feed. The feed and content pages get
            // their arguments through Bundles.
            pages = arrayOf(
                ViewPagerAdapter.Page(getString(R.string.home_title), HomeView::class),
                ViewPagerAdapter.Page(getString(R.string.my_music_title), MyMusicView::class),
                ViewPagerAdapter.Page(getString(R.string.connect_title), ActivityFeedView::class,
                    Bundle().putPairs(Pair("feed_id", "me"), Pair("show_follow_nada_kita", true),
                        Pair("show_suggested_users", true), Pair("show_header", true))
                ),
                ViewPagerAdapter.Page(getString(R.string.discover_title), ContentView::class, Bundle().putPairs(
                    Pair("content_key", "discover")))
            ).asList()

            // Drop the last page from the tabs
            (pages as MutableList<ViewPagerAdapter.Page>).remove(pages.last())

            viewpager.adapter = this
        }

        // Tabs are built from the pager adapter's pages, and every selection of a tab is reported
        // to analytics.
        tabs.setupWithViewPager(viewpager)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                trackSelectedTab()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        // These components get the activity's lifecycle events, including the presenter's, through
        // the LifecycleActivity base.
        lifecycleComponents += PlayerLayoutComponent(this)
        lifecycleComponents += PresenterComponent(presenter)
        lifecycleComponents += TabLayoutComponent(viewPagerAdapter, tabs)

        // Posting the deep-link routing to the handler runs it after onCreate has returned and the
        // views are set up.
        if (intent.data != null) {
            Handler().post { ToastUtils.routeUri(this, intent.data) }
        }
    }

    /**
     * A new intent that arrives while the activity exists is routed the same way as a launch
     * intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.data != null) {
            Handler().post { ToastUtils.routeUri(this, intent.data) }
        }
    }

    override fun onResume() {
        super.onResume()
        trackSelectedTab()
    }

    override fun onPause() {
        super.onPause()
        // The loading dialog and any error alert are closed when the screen is paused.
        LoadingDialogHelper.hide()
        dialog?.dismiss()
    }

    /**
     * On every ACTION_DOWN, a touch outside the search view's screen bounds hides the keyboard. A
     * touch inside it calls performClick, which runs the click listener and so
     * presenter.openSearch. The event is always passed on to super afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        searchView?.let {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                if (!getViewBounds(searchView).contains(ev.x.toInt(), ev.y.toInt())) {
                    inputMethodManager.hideSoftInputFromWindow(searchView.windowToken, 0)
                }
                else{
                    searchView.performClick()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Closes search first, then returns to the first tab, then leaves.
     */
    override fun onBackPressed() {
        if (searchActive) {
            presenter.closeSearch()
        }
        else {
            when(viewpager.currentItem) {
                0 -> {
                    super.onBackPressed()
                }
                else -> {
                    viewpager.currentItem = 0
                }
            }
        }
    }

    /**
     * Only tab positions 0 to 2 are reported; any other position sends nothing.
     */
    private fun trackSelectedTab() {
        when (tabs.selectedTabPosition) {
            0 -> analytics.trackHomeView()
            1 -> analytics.trackMyMusicView()
            2 -> analytics.trackConnectView()
        }
    }

    override fun showLoading() {
        searchProgress.fadeIn()
        searchResults.visibility = View.GONE
        noSearchResultsContainer.visibility = View.GONE
    }

    /**
     * Builds one flat list in a fixed order: the top hit, then artists, albums, songs, playlists,
     * stations and profiles. Each group is a heading string followed by its items. For example, a
     * top hit and two artists give [heading, hit, heading, a1, a2]. Null groups are skipped, but
     * an empty non-null group still adds its heading.
     */
    override fun showSearchResults(results: SearchResults, result: SearchResult?) {
        searchProgress.visibility = View.GONE

        val items = ArrayList<Any>()

        result?.let {
            items += getString(R.string.search_top_hit_heading)
            items += it
        }

        results.artists?.let {
            items += getString(R.string.search_artist_heading)
            items.addAll(it)
        }

        results.albums?.let {
            items += getString(R.string.search_album_heading)
            items.addAll(it)
        }

        results.songs?.let {
            items += getString(R.string.search_song_heading)
            items.addAll(it)
        }

        results.playlists?.let {
            items += getString(R.string.search_playlist_heading)
            items.addAll(it)
        }

        results.stations?.let {
            items += getString(R.string.search_station_heading)
            items.addAll(it)
        }

        results.profiles?.let {
            items += getString(R.string.search_profiles_heading)
            items.addAll(it)
        }
        noSearchResultsContainer.visibility = View.GONE
        searchResults.visibility = View.VISIBLE
        (searchResults.adapter as SearchResultsAdapter).setItems(items)
        // Each new result set starts scrolled to the top instead of keeping the old scroll
        // position.
        searchResults.scrollToPosition(0)
    }

    override fun showNoSearchResults() {
        searchProgress.visibility = View.GONE
        searchResults.visibility = View.GONE
        noSearchResultsContainer.visibility = View.VISIBLE
        // The heading is formatted with the raw text stored when the search was sent.
        noSearchResultsTitle.text = getString(R.string.no_search_results_heading, searchQuery)
    }

    override fun showSearchError() {
        searchProgress.visibility = View.GONE
        searchResults.visibility = View.GONE
        noSearchResultsContainer.visibility = View.VISIBLE
        noSearchResultsTitle.text = getString(R.string.search_results_error_title)
    }

    override fun openUrlDialog(url: String) {
        TermsDialog(this@LandingActivity, url).show()
    }

    /**
     * showDialog, showAlertDialog and showPopupDialog all show the same shared loading dialog.
     */
    override fun showDialog() {
        LoadingDialogHelper.show(this@LandingActivity)
    }

    /**
     * The loading dialog is hidden before the alert opens, and the alert is kept so onPause can
     * dismiss it.
     */
    override fun showStationError() {
        LoadingDialogHelper.hide()
        dialog = ToastUtils.showAlert(this) {
            setMessage(R.string.loading_station_error)
            setPositiveButton(R.string.dialog_ok, null)
        }
    }

    override fun showAlertDialog() {
        LoadingDialogHelper.show(this@LandingActivity)
    }

    override fun showArtistError() {
        LoadingDialogHelper.hide()
        dialog = ToastUtils.showAlert(this) {
            setMessage(R.string.loading_artist_error)
            setPositiveButton(R.string.dialog_ok, null)
        }
    }

    override fun showPopupDialog() {
        LoadingDialogHelper.show(this@LandingActivity)
    }

    override fun showProfileError() {
        LoadingDialogHelper.hide()
        dialog = ToastUtils.showAlert(this) {
            setMessage(getString(R.string.loading_profile_error))
            setPositiveButton(R.string.dialog_ok, null)
        }
    }

    /**
     * Only the search container is shown and the pager is made INVISIBLE, which keeps its layout.
     * The progress bar stays hidden until showLoading runs.
     */
    override fun showSearchMode() {
        ivCloseSearch.visibility = View.VISIBLE
        ivProfile.visibility = View.GONE
        tabs.visibility = View.GONE
        searchContainer.visibility = View.VISIBLE
        viewpager.visibility = View.INVISIBLE
        searchProgress.visibility = View.GONE
        toolbarSeparator.visibility = View.GONE
        // Checking before setting the flag means repeated calls while already searching are not
        // tracked again.
        if (!searchActive) {
            analytics.trackSearchView()
        }
        searchActive = true
    }

    override fun showContentMode() {
        ivCloseSearch.visibility = View.GONE
        ivProfile.visibility = View.VISIBLE
        tabs.visibility = View.VISIBLE
        searchContainer.visibility = View.GONE
        viewpager.visibility = View.VISIBLE
        toolbarSeparator.visibility = View.VISIBLE
        searchActive = false
        // setQuery with an empty string also fires onQueryTextChange, which cancels any pending
        // debounced search. Passing false keeps it from submitting.
        searchView.setQuery("", false)
        searchView.clearFocus()
    }

    override fun navigateNext() {
        ToastUtils.startActivity(this@LandingActivity, MyProfileActivity::class)
    }

    /**
     * Each destination receives the whole object or the id under its own extra key.
     */
    override fun openStation(station: Station) {
        ToastUtils.startActivity(this, StationActivity::class) { putExtraPairs("station_key" to station) }
    }

    override fun openArtist(artist: Artist) {
        ToastUtils.startActivity(this, ArtistActivity::class) { putExtraPairs("artist_key" to artist) }
    }

    override fun openProfile(profile: Profile) {
        ToastUtils.startActivity(this, ProfileActivity::class) { putExtraPairs("profile_key" to profile) }
    }

    override fun openAlbum(albumId: Int) {
        ToastUtils.startActivity(this, AlbumActivity::class) { putExtraPairs("album_id_key" to albumId) }
    }

    override fun openPlaylist(playlistId: Int) {
        ToastUtils.startActivity(this, PlaylistActivity::class) { putExtraPairs("playlist_id_key" to playlistId) }
    }

    /**
     * Returns the view's rectangle in screen coordinates, from its on-screen top-left corner plus
     * its width and height.
     */
    private fun getViewBounds(view: View): Rect {
        val viewBounds = Rect()
        val viewLocation = IntArray(2)
        view.getLocationOnScreen(viewLocation)
        viewBounds.left = viewLocation[0]
        viewBounds.top = viewLocation[1]
        viewBounds.right = viewLocation[0] + view.width
        viewBounds.bottom = viewLocation[1] + view.height

        return viewBounds
    }

    /**
     * A song is opened in AlbumActivity, with the id passed under the song key instead of the
     * album key.
     */
    override fun openSong(songId: Int) {
        ToastUtils.startActivity(this, AlbumActivity::class) { putExtraPairs("song_id_key" to songId) }
    }

    /**
     * Walks the search view's children recursively. Text fields get colours, a hint that includes
     * the app name, a typeface and 8 dp side padding. The close button's icon is tinted gray, and
     * every other icon gets the search text colour.
     */
    private fun tintSearchViews(view: View?) {
        if (view == null) return

        when (view) {
            is EditText -> {
                view.setTextColor(ContextCompat.getColor(this, R.color.search_text_color))
                view.setHintTextColor(ContextCompat.getColor(this, R.color.search_text_color))
                view.hint = getString(R.string.search_hint, getString(R.string.app_name))
                view.typeface = AppTypefaces.regular()
                view.setPadding(resources.dpToPx(8), 0, resources.dpToPx(8), 0)
            }
            is ImageView -> {
                if (view == searchView.findViewById<ImageView>(R.id.search_close_btn)) {
                    view.setColorFilter(Color.GRAY)
                }
                else {
                    view.setColorFilter(ContextCompat.getColor(this, R.color.search_text_color))
                }
            }
            is ViewGroup ->  for(childIndex in 0 until view.childCount)
                tintSearchViews(view.getChildAt(childIndex))
        }
    }

    companion object
}
