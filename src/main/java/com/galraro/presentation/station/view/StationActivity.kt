package com.galraro.presentation.station.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.putPairs
import com.galraro.common.util.shareText
import com.galraro.common.util.startActivity
import com.galraro.common.util.toast
import com.galraro.data.download.ImageManager
import com.galraro.data.station.model.Station
import com.galraro.presentation.actions.sheet.BottomSheetPicker
import com.galraro.presentation.base.InterstitialAdComponent
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.base.TabLayoutComponent
import com.galraro.presentation.common.ViewPagerAdapter
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.galraro.presentation.station.factory.StationPresenter
import com.google.android.gms.ads.InterstitialAd
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_station.*

/**
 * A station opened by "station_key" (the station) or "station_id_key" (loaded first): header,
 * collection star, share sheet, and the overview and liked-tracks pages.
 */
class StationActivity : LifecycleActivity(), StationPresenter.View, StationPresenter.Router {

    @Inject
    lateinit var stationPresenter: StationPresenter

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var appTracker: AnalyticsTracker

    @Inject
    lateinit var adView: InterstitialAd

    @Inject
    lateinit var configuration: Configuration

    private lateinit var viewPagerAdapter: ViewPagerAdapter

    // Starts false, so the star shows empty until the presenter reports the collection state.
    private var inCollection = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_station)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        stationPresenter.attach(this, this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewPagerAdapter = ViewPagerAdapter(this)
        viewpager.adapter = viewPagerAdapter
        // The adapter is set first so the tabs can read their titles from it.
        stationTabs.setupWithViewPager(viewpager)

        lifecycleComponents += PlayerLayoutComponent(this)
        lifecycleComponents += PresenterComponent(stationPresenter)
        lifecycleComponents += TabLayoutComponent(viewPagerAdapter, stationTabs)
        // Components receive lifecycle events in the order they are added here.
        lifecycleComponents += InterstitialAdComponent(adView, appTracker)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_station, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The star is drawn from inCollection each time the menu is prepared; a menu without the
        // item is skipped.
        menu.findItem(R.id.action_favourite)?.setIcon(if (inCollection) R.drawable.ic_star_filled else R.drawable.ic_star_empty)
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            // Up is left to the presenter, which ends in navigateBack, navigateToProduct or
            // navigateToDownloads.
            stationPresenter.navigateAfterLoad()
            true
        }
        R.id.action_favourite -> {
            stationPresenter.toggleCollection()
            true
        }
        R.id.action_share -> {
            stationPresenter.openShareSheet()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun showStation(station: Station) {
        progressBarStation.visibility = View.GONE
        val name = station.name.getLocalisedValue(this)
        title = name
        textViewStationName.text = name
        textViewStationDesc.text = station.description.getLocalisedValue(this)
        // Any type not listed, including one added later, falls back to station_description.
        tvStationType.text = getString(when (station.type) {
            Station.StationType.SINGLE_ARTIST -> R.string.station_artist_shuffle_description
            Station.StationType.ARTIST -> R.string.station_artist_description
            Station.StationType.USER -> R.string.station_user_description
            else -> R.string.station_description
        })
        // With no cover image for the locale, stationArt is not loaded.
        station.coverImage.getLocalisedValue(this)?.let {
            imageManager.with(stationArt)
                .load(it)
                .resize(resources.getDimensionPixelSize(R.dimen.station_image_size))
                .into(stationArt)
        }
    }

    override fun showPlayer(station: Station, trackHash: String?, playTrack: Boolean) {
        // Replaces all pages: the overview gets the track hash and auto-play flag, which may be
        // null and false; the likes page gets only the station.
        viewPagerAdapter.pages = listOf(
            ViewPagerAdapter.Page(getString(R.string.station_overview_title), StationView::class,
                Bundle().putPairs("station_key" to station, "track_hash_key" to trackHash, "auto_play_key" to playTrack)),
            ViewPagerAdapter.Page(getString(R.string.station_likes_title), StationListView::class,
                Bundle().putPairs("station_key" to station))
        )
    }

    // Offline the overview is the only page, since votes need the network.
    override fun showStationDetails(station: Station) {
        viewPagerAdapter.pages = listOf(
            ViewPagerAdapter.Page(getString(R.string.station_overview_title), StationView::class,
                Bundle().putPairs("station_key" to station))
        )
    }

    override fun showCollectionState(inCollection: Boolean) {
        this.inCollection = inCollection
        // Rebuilding the menu runs onPrepareOptionsMenu, which swaps the star to match.
        invalidateOptionsMenu()
    }

    override fun showLoading() {
        progressBarStation.visibility = View.VISIBLE
    }

    override fun showLoadError() {
        progressBarStation.visibility = View.GONE
        toast(getString(R.string.loading_station_error))
        // A station that fails to load closes the screen once the toast is shown.
        finish()
    }

    override fun showCollectionError() {
        toast(getString(R.string.station_collection_error))
    }

    override fun showPlaybackReady() {
        toast(getString(R.string.station_collection_added))
    }

    override fun showShareSheet() {
        BottomSheetPicker(this, { picker, option ->
            stationPresenter.onOptionSelected(option)
            // The picker is dismissed only after the presenter has the chosen option.
            picker.dismiss()
        }, stationPresenter.getOptions()).show()
    }

    override fun navigateToProduct(productId: Int) {
        // The caller gets the product id back under STATION_ID_KEY.
        setResult(Activity.RESULT_OK, Intent().putExtra(StationPresenter.STATION_ID_KEY, productId))
        finish()
    }

    override fun navigateBack() {
        finish()
    }

    override fun navigateToShare(station: Station) {
        shareText(getString(R.string.share_station_title, station.name.getLocalisedValue(this)),
            "https://${getString(R.string.route_host)}/stations/${station.id}")
    }

    override fun navigateToDownloads() {
        startActivity(MyDownloadsActivity::class)
        // The downloads screen replaces this one rather than stacking on it.
        finish()
    }
}
