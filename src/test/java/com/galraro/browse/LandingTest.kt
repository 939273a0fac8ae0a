package com.galraro.browse

import android.content.Intent
import android.support.design.widget.TabLayout
import com.galraro.presentation.station.view.StationActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.presentation.feed.view.ActivityFeedView
import com.galraro.presentation.main.view.HomeView
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.main.view.MyMusicView
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import android.net.Uri
import android.support.v4.widget.SwipeRefreshLayout
import com.galraro.data.productlist.model.ProductListType
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.dialog.PromoCodeDialog
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.galraro.presentation.productlist.view.ProductListActivity
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.profile.view.ProfileActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LandingTest : BackendTest() {

    @Before
    fun login() = signIn()

    /**
     * Only the pages the ViewPager has already created as child views are searched; first() throws
     * NoSuchElementException when none of them has the given type.
     */
    private fun <T : View> page(activity: LandingActivity, type: Class<T>): T {
        val pager = activity.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance(type).first()
    }

    @Test
    fun landingShowsTabsCarouselShelvesAndStations() {
        // Favouriting station 3 first gives My Music's starred list the single entry that the end
        // of this test expects.
        val station = launch<StationActivity>(Intent(RuntimeEnvironment.getApplication(), StationActivity::class.java).putExtra("station_id_key", 3))
        waitFor { station.findViewById<TextView>(R.id.textViewStationName).text.isNotEmpty() }
        station.onOptionsItemSelected(RoboMenuItem(R.id.action_favourite))
        // The follow is confirmed through the station service rather than the star icon, so the
        // server holds it before the landing screen loads.
        waitFor { component().getStationService().isStationFollowed(3).blockingGet() }
        val activity = launch<LandingActivity>()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // The tab titles are compared as one ordered list, so a changed order or an extra tab
        // fails.
        assertEquals(listOf("Home", "My Music", "Connect"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val home = page(activity, HomeView::class.java)
        val banners = home.findViewById<RecyclerView>(R.id.pagesList)
        waitFor { banners.adapter!!.itemCount > 0 }
        val banner = row(banners, 0)
        assertEquals("Pop Hits", banner.findViewById<TextView>(R.id.pageName).text.toString())
        banner.performClick()
        // Tapping the first banner must start a screen carrying a Station parcelable whose id is
        // 1.
        assertEquals(1, nextStarted(activity).getParcelableExtra<com.galraro.data.station.model.Station>("station_key")!!.id)
        // The home content: a heading and two shelves filled from the server's trending stations and new releases.
        val shelves = home.findViewById<LinearLayout>(R.id.dynamicContentContainer)
        // mapNotNull skips children that have no recyclerViewMore list, such as the heading. The
        // wait ends when exactly two lists hold at least three items each.
        waitFor { (0 until shelves.childCount).mapNotNull { shelves.getChildAt(it).findViewById<RecyclerView>(R.id.recyclerViewMore) }
                .count { it.adapter!!.itemCount >= 3 } == 2 }
        val myMusic = page(activity, MyMusicView::class.java)
        // My Music's starred section lists the server's collection.
        val starred = myMusic.findViewById<RecyclerView>(R.id.starredStations)
        // Both visibility and a count of exactly one are required, so the check also fails if the
        // list shows other stations.
        waitFor { starred.visibility == View.VISIBLE && starred.adapter!!.itemCount == 1 }
        assertEquals("Chill", row(starred, 0).findViewById<TextView>(R.id.stationName).text.toString())
    }

    @Test
    fun followingASuggestedUserIsRecordedByTheServer() {
        val activity = launch<LandingActivity>()
        val feed = page(activity, ActivityFeedView::class.java)
        val suggested = feed.findViewById<RecyclerView>(R.id.recyclerViewSuggestedUsers)
        waitFor { suggested.adapter!!.itemCount > 0 }
        val alice = row(suggested, 0)
        assertEquals("Alice", alice.findViewById<TextView>(R.id.textViewName).text.toString())
        alice.findViewById<View>(R.id.buttonFollow).performClick()
        // Polls the profile service until the server reports user 2 as followed.
        waitFor { component().getProfileService().isFollowingUser(2).blockingGet() }
        // The feed reloads and now shows what the followed user did.
        val items = feed.findViewById<RecyclerView>(R.id.feedList)
        waitFor { items.adapter!!.itemCount > 0 }
        // The same button is clicked again to unfollow, which returns the server to the state the
        // other tests expect.
        alice.findViewById<View>(R.id.buttonFollow).performClick()
        waitFor { !component().getProfileService().isFollowingUser(2).blockingGet() }
    }

    @Test
    fun failedFeedRetriesAndItsItemsOpenTheirScreens() {
        val profiles = component().getProfileService()
        // Following user 2 before launch gives the feed something to show once a load succeeds.
        profiles.followUser(2).blockingGet()
        server.feedFails = true
        try {
            // The ActivityController is kept, not just the activity, so the test can pause and
            // resume the screen later.
            val landing = Robolectric.buildActivity(LandingActivity::class.java).setup()
            val activity = landing.get()
            // Tab index 2 is the third tab, Connect in the order checked by the first test.
            activity.findViewById<TabLayout>(R.id.tabs).getTabAt(2)!!.select()
            val feed = page(activity, ActivityFeedView::class.java)
            // The error view must appear before the retry; resetting feedFails next lets the retry
            // succeed.
            waitFor { feed.findViewById<View>(R.id.feedError).visibility == View.VISIBLE }
            server.feedFails = false
            feed.findViewById<View>(R.id.feedErrorRetryButton).performClick()
            val items = feed.findViewById<RecyclerView>(R.id.feedList)
            waitFor { items.visibility == View.VISIBLE && items.adapter!!.itemCount > 0 }
            assertEquals(View.GONE, feed.findViewById<View>(R.id.feedError).visibility)
            // Alice's playlist opens its screen, not while the app is left but once it is back; her picture opens her profile.
            row(items, 0).findViewById<View>(R.id.targetImageSquare).performClick()
            // While paused, the test sleeps and then runs waitFor with a condition that is already
            // true. That idles the main looper once, so any start queued by the click would
            // surface now.
            landing.pause()
            Thread.sleep(1000)
            waitFor { true }
            assertEquals(null, shadowOf(activity).nextStartedActivity)
            landing.resume()
            // Resuming lets the pending navigation run; the intent must target PlaylistActivity
            // with playlist id 500.
            val playlist = nextStarted(activity)
            assertEquals(PlaylistActivity::class.java.name, playlist.component!!.className)
            assertEquals(500, playlist.getIntExtra("playlist_id_key", 0))
            row(items, 0).findViewById<View>(R.id.userImage).performClick()
            val profile = nextStarted(activity)
            assertEquals(ProfileActivity::class.java.name, profile.component!!.className)
            assertEquals(2, profile.getParcelableExtra<com.galraro.data.profile.model.Profile>("profile_key")!!.id)
        } finally {
            server.feedFails = false
            profiles.unfollowUser(2).blockingGet()
        }
    }

    @Test
    fun deepLinksAreRoutedToTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        // The deep link is the launch intent's data, so it is routed during setup.
        val landing = Robolectric.buildActivity(LandingActivity::class.java,
                Intent(app, LandingActivity::class.java).setData(Uri.parse("app://stations/2"))).setup()
        val station = nextStarted(landing.get())
        assertEquals(StationActivity::class.java.name, station.component!!.className)
        assertEquals(2, station.getIntExtra("station_id_key", 0))
        // A link handed to the running screen is routed too.
        landing.newIntent(Intent(app, LandingActivity::class.java).setData(Uri.parse("https://example.org/albums/11")))
        // This link uses an https host instead of the app scheme; it must still resolve to
        // AlbumActivity with the numeric id passed as an int extra.
        val album = nextStarted(landing.get())
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        assertEquals(11, album.getIntExtra("album_id_key", 0))
    }

    @Test
    fun urlBannerOpensTheBrowserAndPullToRefreshReloads() {
        val activity = launch<LandingActivity>()
        val home = page(activity, HomeView::class.java)
        val banners = home.findViewById<RecyclerView>(R.id.pagesList)
        // Exactly two banners are expected; the second one carries a URL.
        waitFor { banners.adapter!!.itemCount == 2 }
        row(banners, 1).performClick()
        val web = nextStarted(activity)
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("http://127.0.0.1:${server.port}/live", web.dataString)
        // The short feed is empty until the user follows someone; a pull then reloads banners and feed.
        val feed = home.findViewById<View>(R.id.activityFeedView)
        // The empty-feed container confirms that the feed loaded while no user was followed.
        waitFor { feed.findViewById<View>(R.id.noFeedItemsContainer).visibility == View.VISIBLE }
        val profiles = component().getProfileService()
        profiles.followUser(2).blockingGet()
        try {
            val refresh = home.findViewById<SwipeRefreshLayout>(R.id.srlHome)
            // Setting isRefreshing first lets the wait below see the screen clear it when the
            // reload ends. The next statement reads SwipeRefreshLayout's private mListener by
            // reflection and calls onRefresh directly, which runs the screen's refresh handler
            // without a swipe gesture.
            refresh.isRefreshing = true
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                    .get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            val items = feed.findViewById<RecyclerView>(R.id.feedList)
            // All three must hold together: the spinner has stopped, the feed list is shown, and
            // it has at least one item from the newly followed user.
            waitFor { !refresh.isRefreshing && items.visibility == View.VISIBLE && items.adapter!!.itemCount > 0 }
        } finally {
            profiles.unfollowUser(2).blockingGet()
        }
    }

    @Test
    fun myMusicOpensEachCollectionListWithItsType() {
        // Alice's own collection, so the other tests' collection of demo stays as they expect.
        signIn("alice", "wonderland")
        // Nothing liked yet: the song list shows its empty state.
        val songs = launch<ProductListActivity>(Intent(RuntimeEnvironment.getApplication(), ProductListActivity::class.java)
                .putExtra("product_list_type_key", ProductListType.FAV_SONGS.name))
        // The empty layout must show before anything is liked, so the song list is known to start
        // empty for this user.
        waitFor { songs.findViewById<View>(R.id.layoutEmpty).visibility == View.VISIBLE }
        val c = component()
        // The album, artist and track are added straight through the services; the station is
        // favourited through its screen below.
        c.getAlbumService().saveAlbum(100).blockingGet()
        c.getArtistService().followArtist(1).blockingGet()
        c.getLyricsService().likeTrack(1001).blockingGet()
        val station = launch<StationActivity>(Intent(RuntimeEnvironment.getApplication(), StationActivity::class.java).putExtra("station_id_key", 2))
        waitFor { station.findViewById<TextView>(R.id.textViewStationName).text.isNotEmpty() }
        station.onOptionsItemSelected(RoboMenuItem(R.id.action_favourite))
        waitFor { c.getStationService().isStationFollowed(2).blockingGet() }
        val activity = launch<LandingActivity>()
        val myMusic = page(activity, MyMusicView::class.java)
        // Each pair links a My Music entry to the list type that its click must pass on.
        for ((item, type) in listOf(R.id.albumItem to ProductListType.FAV_ALBUMS, R.id.artistItem to ProductListType.FOLLOWED_ARTISTS,
                R.id.playlistItem to ProductListType.FAV_PLAYLISTS, R.id.songItem to ProductListType.FAV_SONGS,
                R.id.starredStationsItem to ProductListType.FAV_STATIONS)) {
            myMusic.findViewById<View>(item).performClick()
            val intent = nextStarted(activity)
            assertEquals(type.name, intent.getStringExtra("product_list_type_key"))
            // The intent from the click is launched as a ProductListActivity to check that its
            // list actually fills.
            val list = launch<ProductListActivity>(intent).findViewById<RecyclerView>(R.id.recyclerViewProducts)
            try {
                waitFor { list.adapter!!.itemCount > 0 }
            } catch (e: AssertionError) {
                // Rethrowing with the type in the message shows which of the five lists stayed
                // empty.
                throw AssertionError("$type listed nothing", e)
            }
        }
    }

    @Test
    fun myDownloadsNeedsTheOfflineRightAndPromoCodeOpensItsDialog() {
        // startAs reruns the application's onCreate with the application.id property set to 3,
        // then clears the property.
        startAs(3) // the promo-code entry shows in the country-3 build only
        val activity = launch<LandingActivity>()
        val myMusic = page(activity, MyMusicView::class.java)
        val code = myMusic.findViewById<View>(R.id.codeTextView)
        assertEquals(View.VISIBLE, code.visibility)
        code.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is PromoCodeDialog)
        val downloads = myMusic.findViewById<View>(R.id.myDownloadsItem)
        downloads.performClick()
        // Without the offline right, the downloads entry opens AdSceneDialog rather than a screen.
        assertTrue(ShadowDialog.getLatestDialog() is AdSceneDialog)
        server.offlineRights = true
        try {
            // Signing in again after offlineRights is set gives a session made while the server
            // grants the right.
            signIn()
            downloads.performClick()
            val next = nextStarted(activity)
            assertEquals(MyDownloadsActivity::class.java.name, next.component!!.className)
            // The default of true means a missing go_offline extra also fails; only an explicit
            // false passes.
            assertEquals(false, next.getBooleanExtra("go_offline", true))
        } finally {
            server.offlineRights = false
        }
    }
}
