/*
 * Drives a station screen: it gets the station either as a parcel or by id, shows its player or
 * details, and tracks and toggles whether the station is in the collection. onStart only prepares
 * Single sources and shows what is already known; onStop subscribes to them. A successful load by
 * id then starts the collection-status check in turn. collectionSource is non-null while a sync
 * runs and blocks further toggles, and the router handles share, product, downloads and back
 * navigation.
 */
package com.galraro.presentation.station.factory

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.station.model.Station
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.bottomsheet.BottomSheetOption
import com.galraro.presentation.station.facade.StationRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class StationPresenter(
    private val stationFacade: StationRepository,
    val analytics: AnalyticsTracker
) : ActivityCallbacks {

    companion object {
        const val TRACK_HASH_KEY = "track_hash_key"
        const val STATION_ID_KEY = "station_id_key"
        const val STATION_KEY = "station_key"
        const val PLAY_STATION_KEY = "play_station_key"
        const val FROM_PRODUCT_LIST_KEY = "from_product_list_key"
        const val NAVIGATE_TO_MY_DOWNLOAD = "navigate_my_download"
    }

    private lateinit var view: View
    private lateinit var router: Router
    private var stationSource: Single<Station>? = null
    private var loadSubscription: Disposable? = null
    private var favoriteSource: Single<Boolean>? = null
    private var favoriteSubscription: Disposable? = null
    private var collectionSource: Single<Any>? = null

    private var station: Station? = null
    private var trackHash: String? = null
    private var playStation = false
    private var inCollection = false
    private var navigateToDownloads = false
    private var fromProductList = false

    fun attach(view: View, router: Router) {
        this.view = view
        this.router = router
    }

    /**
     * Missing boolean keys read as false and a missing track hash as null.
     */
    override fun onStart(bundle: Bundle?) {
        bundle?.also {
            trackHash = it.getString(TRACK_HASH_KEY)
            playStation = it.getBoolean(PLAY_STATION_KEY)
            navigateToDownloads = it.getBoolean(NAVIGATE_TO_MY_DOWNLOAD)
            fromProductList = it.getBoolean(FROM_PRODUCT_LIST_KEY, false)
        }?.also {
            // STATION_KEY wins over STATION_ID_KEY; with neither key no station is shown or
            // loaded.
            if (it.containsKey(STATION_KEY)) {
                station = it.getParcelable(STATION_KEY)
                view.showStation(station!!)

                // With offline enabled only details are shown and favoriteSource stays null, so
                // inCollection stays false until toggled.
                if (stationFacade.isOfflineEnabled()) {
                    view.showStationDetails(station!!)
                } else {
                    view.showPlayer(station!!, trackHash, playStation)

                    favoriteSource = fetchInCollection()
                }
            } else if (it.containsKey(STATION_ID_KEY)) {
                // On this path the station and player appear only when observeStation succeeds.
                stationSource = stationFacade.loadStation(it.getInt(STATION_ID_KEY))
                    .cacheOnMain()
            }
        }
    }

    override fun onStop() {
        // On the id path station is still null here, so the view is tracked in observeStation
        // instead.
        station?.also(analytics::trackStationView)
        loadSubscription = observeStation()
        favoriteSubscription = observeFavoriteStatus()
    }

    override fun onDestroy() {
        loadSubscription?.dispose()
    }

    fun shareStation() {
        // Uses the first name entry with a non-null value; throws if no entry has one or if
        // station is null.
        val stationName = station!!.name.first { it.value != null }.value!!
        analytics.trackStationShare(stationName, station!!.id)
        router.navigateToShare(station!!)
    }

    fun toggleCollection() {
        // Calls made while a sync is pending are ignored, with no message to the view.
        if (collectionSource == null) {
            // The new state is shown right away and restored if the sync fails
            val tempInCollection = inCollection
            inCollection = !inCollection
            view.showCollectionState(inCollection)
            if (inCollection) {
                val stationName = station!!.name.first { it.value != null }.value!!
                analytics.trackStationCollect(stationName, station!!.id)
            } else {
                val stationName = station!!.name.first { it.value != null }.value!!
                analytics.trackStationUncollect(stationName, station!!.id)
            }

            collectionSource = stationFacade.syncStation(station!!)
                .observeOn(AndroidSchedulers.mainThread())

            // The returned Disposable is not stored, so onDestroy does not dispose this sync.
            collectionSource!!.subscribeWithHandlers(
                { collectionSource = null; if (inCollection) view.showPlaybackReady() },
                {
                    collectionSource = null
                    inCollection = tempInCollection
                    view.showCollectionState(inCollection)
                    view.showCollectionError()
                }
            )
        }
    }

    /**
     * Only adds the station to the collection; it never removes it.
     */
    fun refreshCollectionState() {
        if (!inCollection) {
            toggleCollection()
        }
    }

    fun navigateAfterLoad() {
        // Precedence: downloads, then product list (using the station id), then back.
        when {
            navigateToDownloads -> router.navigateToDownloads()
            fromProductList -> router.navigateToProduct(station!!.id)
            else -> router.navigateBack()
        }
    }

    /**
     * Always two options; example: when inCollection is false this gives SHARE and
     * ADD_TO_COLLECTION.
     */
    fun getOptions() = listOf(
        BottomSheetOption.SHARE,
        if (!inCollection) BottomSheetOption.ADD_TO_COLLECTION else BottomSheetOption.REMOVE_FROM_COLLECTION
    )

    fun openShareSheet() {
        view.showShareSheet()
    }

    fun onOptionSelected(selection: BottomSheetOption) {
        when (selection) {
            BottomSheetOption.SHARE -> shareStation()
            BottomSheetOption.ADD_TO_COLLECTION -> toggleCollection()
            // Both collection options call the same toggle, which flips the current state rather
            // than setting it.
            BottomSheetOption.REMOVE_FROM_COLLECTION -> toggleCollection()
            else -> Unit
        }
    }

    private fun fetchInCollection() = stationFacade.isStationSaved(station!!).cacheOnMain()

    /**
     * Returns null when there is nothing to check; on failure inCollection keeps its value.
     */
    private fun observeFavoriteStatus() = favoriteSource?.subscribeWithHandlers(
        {
            favoriteSource = null
            inCollection = it
            view.showCollectionState(it)
        },
        { favoriteSource = null }
    )

    /**
     * Loading is shown when the subscription starts, which happens in onStop.
     */
    private fun observeStation() = stationSource
        ?.doOnSubscribe { view.showLoading() }
        ?.subscribeWithHandlers(
            {
                stationSource = null
                station = it
                view.showStation(it)
                view.showPlayer(it, trackHash, playStation)
                analytics.trackStationView(it)

                // The collection check needs the loaded station, so it is built and observed only
                // after the load succeeds.
                favoriteSource = fetchInCollection()
                favoriteSubscription = observeFavoriteStatus()
            },
            { stationSource = null; view.showLoadError() }
        )

    interface View {
        fun showStation(station: Station)
        fun showPlayer(station: Station, trackHash: String?, playTrack: Boolean)
        fun showStationDetails(station: Station)
        fun showCollectionState(inCollection: Boolean)
        fun showLoading()
        fun showLoadError()
        fun showCollectionError()
        fun showPlaybackReady()
        fun showShareSheet()
    }

    interface Router {
        fun navigateToProduct(productId: Int)
        fun navigateBack()
        fun navigateToShare(station: Station)
        fun navigateToDownloads()
    }
}
