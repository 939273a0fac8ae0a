/*
 * Presenter that loads a full station list and a page of stations through the interactor, then
 * sends results or error states to a bound view and passes navigation to a router. Call bind
 * before any other method, because view and router are lateinit. Each load keeps its Single in a
 * request field and its Disposable in a subscription field. The handlers clear the request field
 * when the Single finishes, and onDestroy disposes both subscriptions. An HTTP 404 shows a
 * not-found state; any other failure shows a generic error state.
 */
package com.galraro.presentation.main.di

import android.os.Bundle
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.station.model.Station
import com.galraro.presentation.main.facade.MainInteractor
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class MyMusicPresenter(
    private val myMusicFacade: MainInteractor,
    private val analytics: AnalyticsTracker,
    private val config: Configuration
) : ActivityCallbacks {

    companion object

    /**
     * Touching either field before bind throws UninitializedPropertyAccessException.
     */
    private lateinit var view: MyMusicView
    private lateinit var router: MyMusicRouter

    /**
     * page and pageSize go straight to loadStationsPage, and no shown code changes them, so each
     * page load asks for page 0 with size 10.
     */
    private var page = 0

    private var pageSize = 10

    /**
     * Holds the pending station request; both handlers reset it to null once it succeeds or fails.
     */
    private var stationsRequest: Single<List<Station>>? = null
    private var stationsSubscription: Disposable? = null

    private var pageRequest: Single<List<Station>>? = null
    private var pageSubscription: Disposable? = null

    override fun onResume() {
        super.onResume()
    }

    /**
     * Starts at 0, so the first onStop always reloads. For example, a reload at t=5 000 ms blocks
     * further reloads until t=15 000 ms.
     */
    private var nextRefreshTime = 0L

    override fun onStart(savedInstanceState: Bundle?) {
        super.onStart(savedInstanceState)
    }

    override fun onStop() {
        val now = System.currentTimeMillis()

        // Reload at most once every 10 seconds
        if (now >= nextRefreshTime) {
            stationsRequest = fetchStations()
            stationsSubscription = subscribeStations()

            pageRequest = fetchPage(page, pageSize)
            pageSubscription = subscribePage()
            // The time is read again after both fetches start, so the 10-second window counts from
            // the end of setup.
            nextRefreshTime = System.currentTimeMillis() + 10_000
        }
    }

    override fun onDestroy() {
        stationsSubscription?.dispose()
        pageSubscription?.dispose()
    }

    fun bind(view: MyMusicView, router: MyMusicRouter) {
        this.view = view
        this.router = router
    }

    fun refreshStations() {
        // The loading state is shown before fetching, so a handler's result replaces it
        // afterwards.
        view.showLoading()
        stationsRequest = fetchStations()
        stationsSubscription = subscribeStations()
    }

    fun refreshPage() {
        view.showPageLoading()
        pageRequest = fetchPage(page, pageSize)
        pageSubscription = subscribePage()
    }

    fun openStation(station: Station) {
        router.openStation(station)
    }

    fun goBack() {
        router.goBack()
    }

    fun openSearch() {
        router.openSearch()
    }

    fun openSettings() {
        router.openSettings()
    }

    fun openArtists() {
        router.openArtists()
    }

    fun openPlaylists() {
        router.openPlaylists()
    }

    fun openAlbums() {
        router.openAlbums()
    }

    /**
     * If the interactor reports catalogue sync right, the offline screen opens with playingNow
     * false; otherwise the view offers a retry.
     */
    fun retryLoad() {
        if (myMusicFacade.hasCatalogueSyncRight()) {
            router.openOffline(false)
        } else {
            view.showRetry()
        }
    }

    /**
     * Returns null when there is no pending request. The first lambda receives the loaded list and
     * the second receives the error.
     */
    private fun subscribeStations(): Disposable? =
        stationsRequest?.subscribeWithHandlers(
            {
                stationsRequest = null
                view.showStations(it)
            },
            {
                stationsRequest = null

                // Only an HTTP 404 counts as not found; other statuses and non-HTTP errors show
                // the generic error state.
                if (it is HttpException && it.code() == 404) {
                    view.showStationsNotFound()
                } else {
                    view.showStationsError()
                }
            }
        )

    /**
     * Works like subscribeStations for the paged request, but uses the page-specific view states.
     */
    private fun subscribePage(): Disposable? =
        pageRequest?.subscribeWithHandlers(
            {
                pageRequest = null
                view.showPage(it)
            },
            {
                pageRequest = null

                if (it is HttpException && it.code() == 404) {
                    view.showPageNotFound()
                } else {
                    view.showPageError()
                }
            }
        )


    /**
     * The Single is stored before subscribing, so the handlers can clear the field that holds it.
     */
    private fun fetchStations(): Single<List<Station>> =
        myMusicFacade.loadStations()
            .cacheOnMain()

    private fun fetchPage(page: Int, size: Int): Single<List<Station>> =
        myMusicFacade.loadStationsPage(page, size)
            .cacheOnMain()

    /**
     * Callbacks the presenter drives: loading states before a fetch, then data, not-found or error
     * states from the handlers, and showRetry from retryLoad.
     */
    interface MyMusicView {
        fun showStations(stations: List<Station>)
        fun showPage(stations: List<Station>)
        fun showStationsError()
        fun showStationsNotFound()
        fun showLoading()
        fun showPageLoading()
        fun showPageNotFound()
        fun showPageError()
        fun showRetry()
    }

    /**
     * The presenter's open and goBack methods forward here unchanged; openOffline is reached only
     * through retryLoad.
     */
    interface MyMusicRouter {
        fun goBack()
        fun openStation(station: Station)
        fun openOffline(playingNow: Boolean)
        fun openSettings()
        fun openAlbums()
        fun openSearch()
        fun openArtists()
        fun openPlaylists()
    }
}
