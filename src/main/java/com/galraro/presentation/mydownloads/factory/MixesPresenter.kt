/*
 * Loads downloaded stations and their count from the facade, shows them, and sorts the loaded list
 * on request. The loads start in onStop, which builds each Single through cacheOnMain and
 * subscribes to it, keeping the Disposables for onDestroy to dispose. Sorting works only from the
 * list stored by the success handler. sortOption keeps the last choice so reapplySort can hand it
 * back to the view.
 */
package com.galraro.presentation.mydownloads.factory

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.station.model.Station
import com.galraro.presentation.mydownloads.facade.StationsFacade
import com.galraro.presentation.mydownloads.view.MyDownloadsMixesView
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class MixesPresenter constructor(
    private val myDownloadsMixesFacade: StationsFacade
) : ActivityCallbacks {
    /**
     * Set by attach; any callback that reads them before attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: View
    private lateinit var router: Router

    private var stationsSingle: Single<List<Station>>? = null
    private var stationsSubscription: Disposable? = null
    private var countSingle: Single<Long>? = null
    private var countSubscription: Disposable? = null

    private var stations: List<Station>? = null
    private var sortOption: Int = 0

    override fun onStart(savedState: Bundle?) {
        super.onStart(savedState)
    }

    override fun onResume() {
        super.onResume()
    }

    fun attach(view: View, router: Router) {
        this.view = view
        this.router = router
    }

    override fun onStop() {
        // Each Single is assigned before its subscribe call because the subscribe methods read the
        // field; with the order swapped, the first onStop would subscribe to null and load
        // nothing.
        stationsSingle = fetchStations()
        stationsSubscription = subscribeToStations()
        countSingle = fetchCount()
        countSubscription = subscribeToCount()
    }

    override fun onDestroy() {
        stationsSubscription?.dispose()
        countSubscription?.dispose()
    }

    fun reapplySort() {
        view.setSortOption(sortOption)
    }

    fun sortStations(sortOption: Int) {
        // The option is stored before it is checked, so a rejected value is still what reapplySort
        // later passes to the view.
        this.sortOption = sortOption
        // A fresh copy is sorted so the stored stations keep their loaded order. Because the when
        // runs inside let, an unknown option throws only after stations have loaded.
        val sortedStations: MutableList<Station> = mutableListOf()
        stations?.let {
            sortedStations.addAll(it)

            when (sortOption) {
                MyDownloadsMixesView.Companion.SortOption.RECENTLY_ADDED.ordinal -> {
                    // Keeps the loaded order
                }
                MyDownloadsMixesView.Companion.SortOption.MIX_TITLE.ordinal -> {
                    if (sortedStations.size > 1) {
                        sortedStations.sortWith(StationNameComparator())
                    }
                }
                else -> {
                    throw IllegalArgumentException("No Such Sort Option")
                }
            }
        }
        // With no stored stations the copy stays empty and the view is left as it was.
        if (!sortedStations.isEmpty()) {
            view.showSortedStations(sortedStations)
        }
    }

    fun openStation(station: Station) {
        router.navigateToStation(station)
    }

    private fun subscribeToStations(): Disposable? =
            stationsSingle?.subscribeWithHandlers({
                // An empty result does not clear stations, so an earlier non-empty list stays
                // sortable.
                if (it.isNotEmpty()) {
                    stations = it
                    view.showStations(it)
                } else {
                    view.showEmptyState()
                }
            }, {
                view.showEmptyState()
            })

    private fun subscribeToCount(): Disposable? =
            countSingle?.subscribeWithHandlers({
                view.showCount(it)
            }, {
                view.showCount(0)
            })

    private fun fetchStations() = myDownloadsMixesFacade
            .stations
            .cacheOnMain()

    private fun fetchCount() = myDownloadsMixesFacade
            .stationCount
            .cacheOnMain()

    /**
     * Compares the first non-null name value of each station, lowercased. For example, "beta" and
     * "Alpha" compare as "beta" and "alpha", so Alpha sorts first. A name with no non-null value
     * throws NoSuchElementException.
     */
    class StationNameComparator<T> : java.util.Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((a as Station).name
                .first { it.value != null }
                .value!!.toLowerCase(), (b as Station).name
                .first { it.value != null }
                .value!!.toLowerCase())
    }

    interface Router {
        fun navigateToStation(station: Station)
    }

    interface View {
        fun showEmptyState()
        fun showStations(stations: List<Station>)
        fun showCount(count: Long)
        fun showSortedStations(stations: MutableList<Station>)
        fun setSortOption(option: Int)
    }
}
