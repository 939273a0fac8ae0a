package com.galraro.presentation.main.di

import android.net.Uri
import android.os.Bundle
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.page.model.Page
import com.galraro.data.station.model.Station
import com.galraro.presentation.main.facade.MainPresenter
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Home banner carousel: loads the pages and opens a tapped banner as a station or a URL.
 */
class HomePresenter(
    private val mainPresenter: MainPresenter,
    private val analytics: AnalyticsTracker,
    private val config: Configuration
) : ActivityCallbacks {

    /**
     * Both are set by attach, which has to run before any lifecycle callback or tap, because every
     * handler reads them.
     */
    private lateinit var view: HomeViewContract
    private lateinit var callbacks: HomePresenterCallbacks

    /**
     * A request stays non-null until its success or error handler clears it, so a null request
     * means nothing is pending and the matching subscribe call returns null.
     */
    private var pagesRequest: Single<List<Page>>? = null
    private var pagesSubscription: Disposable? = null
    private var stationRequest: Single<Station>? = null
    private var stationSubscription: Disposable? = null

    fun attach(view: HomeViewContract, callbacks: HomePresenterCallbacks) {
        this.view = view
        this.callbacks = callbacks
    }

    override fun onStart(state: Bundle?) {
        // Only builds the pages request; it is subscribed in onStop or refresh.
        pagesRequest = fetchPages()
    }

    override fun onStop() {
        pagesSubscription = subscribePages()
        stationSubscription = subscribeStation()
    }

    override fun onDestroy() {
        pagesSubscription?.dispose()
        stationSubscription?.dispose()
    }

    fun refresh() {
        // The old subscription is disposed before the new request is built, so a late result from
        // the earlier load cannot overwrite the refreshed pages.
        pagesSubscription?.dispose()
        pagesRequest = fetchPages()
        pagesSubscription = subscribePages()
    }

    fun onPageSelected(page: Page) {
        // Analytics gets the first title entry that has a value; a page with no valued title is
        // not tracked.
        page.title.firstOrNull { it.value != null }?.value?.let { analytics.trackHomeTap(it) }
        if (page.type == Page.Type.STATION.value) {
            view.showLoadingDialog()
            stationRequest = mainPresenter.getStation(page.itemId).cacheOnMain()
            stationSubscription = subscribeStation()
        } else {
            // Every type other than STATION is treated as a link and opened from tileUrl.
            callbacks.openUrl(Uri.parse(page.tileUrl))
        }
    }

    private fun fetchPages() = mainPresenter.getPages()
        .cacheOnMain()
        .doOnSubscribe { view.showLoading() }

    private fun subscribePages() = pagesRequest?.subscribeWithHandlers(
        {
            pagesRequest = null
            if (it.isEmpty()) view.hideContent() else view.showPages(it)
        },
        {
            pagesRequest = null
            // A 404 means there are no pages and is handled like an empty list; any other failure
            // shows the error.
            if (it is HttpException && it.code() == 404) view.hideContent() else view.showError()
        }
    )

    private fun subscribeStation() = stationRequest?.subscribeWithHandlers(
        {
            stationRequest = null
            callbacks.openStation(it)
        },
        {
            stationRequest = null
            view.showErrorDialog()
        }
    )

    interface HomeViewContract {
        fun showPages(pages: List<Page>)
        fun showLoading()
        fun showLoadingDialog()
        fun showError()
        fun showErrorDialog()
        fun hideContent()
    }

    interface HomePresenterCallbacks {
        fun openStation(station: Station)
        fun openUrl(url: Uri)
    }
}
