/*
 * Builds the user's music hub: a horizontal row of starred stations, a vertical list of recent
 * stations, and shortcut items that open favourite lists, downloads or dialogs. Construction
 * inflates the layout and injects dependencies from the application component. It then binds
 * itself to the presenter as both view and router and wires each click to a presenter call. The
 * presenter drives the two sections through the show callbacks, each of which leaves one state
 * widget visible. It navigates through the router callbacks, which start activities with
 * string-keyed extras.
 */
package com.galraro.presentation.main.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.inflate
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.startActivity
import com.galraro.data.download.ImageManager
import com.galraro.data.productlist.model.ProductListType
import com.galraro.data.station.model.Station
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.HorizontalSpacingDecoration
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.dialog.PromoCodeDialog
import com.galraro.presentation.main.di.MyMusicPresenter
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.galraro.presentation.productlist.view.ProductListActivity
import com.galraro.presentation.station.view.StationActivity
import com.galraro.presentation.station.view.StationAdapter
import kotlinx.android.synthetic.main.view_my_music.view.*
import javax.inject.Inject

class MyMusicView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : LifecycleFrameLayout(context, attrs),
        MyMusicPresenter.MyMusicRouter,
        MyMusicPresenter.MyMusicView {

    /**
     * These lateinit fields are filled by inject() in init, so reading any of them before that
     * call throws.
     */
    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var presenter: MyMusicPresenter
    @Inject lateinit var analytics: AnalyticsTracker
    @Inject lateinit var config: Configuration

    /**
     * Order matters here: the layout must be inflated before the synthetic view properties are
     * touched, and injection must run before presenter or imageManager are used.
     */
    init {
        inflate(R.layout.view_my_music)

        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        // The same object is passed twice because this class implements both the router and the
        // view interfaces of the presenter.
        presenter.bind(this, this)

        // Starred stations scroll sideways inside the page, and nested scrolling is switched off
        // for this list.
        starredStations.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        starredStations.adapter = StationAdapter(imageManager) { presenter.openStation(it) }
        starredStations.addItemDecoration(HorizontalSpacingDecoration())
        starredStations.isNestedScrollingEnabled = false

        // Retry on the starred section calls refreshPage, while the recent section's retry below
        // calls only refreshStations.
        starredStationsErrorRetryButton.setOnClickListener {
            presenter.refreshPage()
        }

        // Despite its name, this is the divider decoration for the recent list, drawn with the
        // separator drawable.
        val adapter = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        adapter.setDrawable(ContextCompat.getDrawable(context,R.drawable.separator)!!)
        recentStations.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recentStations.adapter = HorizontalStationAdapter(imageManager, { presenter.openStation(it) })
        recentStations.addItemDecoration(adapter)

        recentStationsRetryButton.setOnClickListener {
            presenter.refreshStations()
        }

        // The destination is decided by the router methods of this class, not by the item names;
        // for example openSearch here starts the favourite-albums list and openSettings starts the
        // followed-artists list.
        albumItem.setOnClickListener { presenter.openSearch() }
        artistItem.setOnClickListener { presenter.openSettings() }
        playlistItem.setOnClickListener { presenter.openArtists() }
        songItem.setOnClickListener { presenter.openPlaylists() }

        codeTextView.setOnClickListener { presenter.openAlbums() }
        starredStationsItem.setOnClickListener { presenter.goBack() }
        myDownloadsItem.setOnClickListener { presenter.retryLoad() }

        // When typeThree is false the code item is hidden, so the promo code dialog opened by
        // openAlbums cannot be reached from it.
        if (!config.typeThree) {
            codeTextView.visibility = View.GONE
        }


        // Registering the presenter as a lifecycle component ties it to this view's lifecycle.
        lifecycleComponents += PresenterComponent(presenter)
        // With playlists disabled the whole playlist container is hidden, not just the item.
        if(!config.isPlaylistsEnabled)
        {
            playlistContainer.visibility = View.GONE
        }
    }

    /**
     * Each starred-state method leaves exactly one of progress bar, error, empty view or list
     * visible. The cast relies on the StationAdapter set in init.
     */
    override fun showPage(stations: List<Station>) {
        starredStationsProgressBar.visibility = View.GONE
        starredStationsError.visibility = View.GONE
        starredStationsEmpty.visibility = View.GONE
        starredStations.visibility = View.VISIBLE

        with(starredStations.adapter as StationAdapter) {
            setStations(stations)
        }
    }

    override fun showPageNotFound() {
        starredStationsProgressBar.visibility = View.GONE
        starredStations.visibility = View.GONE
        starredStationsEmpty.visibility = View.VISIBLE
        starredStationsError.visibility = View.GONE
    }

    override fun showPageError() {
        starredStationsProgressBar.visibility = View.GONE
        starredStations.visibility = View.GONE
        starredStationsEmpty.visibility = View.GONE
        starredStationsError.visibility = View.VISIBLE
    }

    override fun showPageLoading() {
        starredStationsProgressBar.visibility = View.VISIBLE
        starredStations.visibility = View.GONE
        starredStationsEmpty.visibility = View.GONE
        starredStationsError.visibility = View.GONE
    }

    /**
     * In every recent-stations state the section title stays visible and only the body below it
     * changes.
     */
    override fun showStations(stations: List<Station>) {
        recentStationsTitle.visibility = View.VISIBLE
        recentProgressBar.visibility = View.GONE
        recentError.visibility = View.GONE
        recentStations.visibility = View.VISIBLE
        recentEmpty.visibility = View.GONE

        with(recentStations.adapter as HorizontalStationAdapter) {
            setStations(stations)
        }
    }

    override fun showStationsError() {
        recentStationsTitle.visibility = View.VISIBLE
        recentProgressBar.visibility = View.GONE
        recentError.visibility = View.VISIBLE
        recentStations.visibility = View.GONE
        recentEmpty.visibility = View.GONE
    }

    override fun showStationsNotFound() {
        recentStationsTitle.visibility = View.VISIBLE
        recentProgressBar.visibility = View.GONE
        recentError.visibility = View.GONE
        recentStations.visibility = View.GONE
        recentEmpty.visibility = View.VISIBLE
    }

    override fun showLoading() {
        recentStationsTitle.visibility = View.VISIBLE
        recentProgressBar.visibility = View.VISIBLE
        recentError.visibility = View.GONE
        recentStations.visibility = View.GONE
        recentEmpty.visibility = View.GONE
    }

    /**
     * Retry is offered through an ad dialog rather than an inline control.
     */
    override fun showRetry() {
        AdSceneDialog(context).show()
    }

    /**
     * The offline flag travels to the downloads screen under the "go_offline" extra.
     */
    override fun openOffline(offline: Boolean) {
        context.startActivity(MyDownloadsActivity::class) {
            putExtraPairs("go_offline" to offline)
        }
    }

    override fun openStation(station: Station) {
        context.startActivity(StationActivity::class) {
            putExtraPairs("station_key" to station)
        }
    }

    /**
     * Starts the product list of favourite stations. The list type is sent as the enum's name
     * string, so the receiver must look it up by name, and the title comes from my_mixes_title.
     */
    override fun goBack() {
        context.startActivity(ProductListActivity::class) {
            putExtraPairs("product_list_type_key" to ProductListType.FAV_STATIONS.name,
                    "activity_name_key" to context.getString(R.string.my_mixes_title))
        }
    }

    override fun openSettings() {
        context.startActivity(ProductListActivity::class) {
            putExtraPairs("product_list_type_key" to ProductListType.FOLLOWED_ARTISTS.name,
                    "activity_name_key" to context.getString(R.string.my_artists_title))
        }
    }

    override fun openAlbums() {
        PromoCodeDialog(context).show()
    }

    override fun openSearch() {
        context.startActivity(ProductListActivity::class) {
            putExtraPairs("product_list_type_key" to ProductListType.FAV_ALBUMS.name,
                    "activity_name_key" to context.getString(R.string.my_albums_title))
        }
    }

    override fun openArtists() {
        context.startActivity(ProductListActivity::class) {
            putExtraPairs("product_list_type_key" to ProductListType.FAV_PLAYLISTS.name,
                    "activity_name_key" to context.getString(R.string.my_playlists_title))
        }
    }

    /**
     * Only the songs list sends "is_grid_key" as false; the other list launches omit that key and
     * leave its value to the receiving activity.
     */
    override fun openPlaylists() {
        context.startActivity(ProductListActivity::class) {
            putExtraPairs("product_list_type_key" to ProductListType.FAV_SONGS.name,
                    "activity_name_key" to context.getString(R.string.my_songs_title), "is_grid_key" to false)
        }
    }

}
