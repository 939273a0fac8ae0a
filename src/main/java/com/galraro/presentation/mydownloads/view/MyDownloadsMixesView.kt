/*
 * Shows the downloaded mixes as a vertical list under a header with their count and total
 * duration, or an empty state when there are none. The init block injects dependencies, attaches
 * this view to the presenter as both view and router, and registers the presenter for lifecycle
 * callbacks. The presenter then drives the screen through showStations, showEmptyState and
 * showCount. Tapping a row goes to presenter.openStation, and tapping the sort button goes to
 * presenter.reapplySort. setSortOption opens a dialog whose confirmed index goes to
 * presenter.sortStations, and showSortedStations then replaces the list contents.
 */
package com.galraro.presentation.mydownloads.view

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.inflate2
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showDialog
import com.galraro.common.util.startActivity
import com.galraro.data.download.ImageManager
import com.galraro.data.station.model.Station
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.mydownloads.factory.MixesPresenter
import com.galraro.presentation.station.view.StationActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_my_downloads_mixes.view.*
import kotlinx.android.synthetic.main.view_my_downloads_mixes.view.totalDuration as totalDuration_TextView

class MyDownloadsMixesView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : LifecycleFrameLayout(context, attributeSet), MixesPresenter.Router, MixesPresenter.View {

    companion object {
        /**
         * setSortOption builds its dialog items in this declaration order, so the index sent to
         * presenter.sortStations is 0 for recently added and 1 for mix title.
         */
        enum class SortOption(@StringRes val stringRes: Int){
            RECENTLY_ADDED(R.string.sort_option_recently_added),
            MIX_TITLE(R.string.sort_option_mix_title)
        }
    }

    @Inject
    lateinit var presenter: MixesPresenter

    @Inject
    lateinit var imageManager: ImageManager

    init {
        // The layout must be inflated before the synthetic view references below are used.
        inflate2(R.layout.view_my_downloads_mixes)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the separator drawable cannot be resolved.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.separator)!!)

        syncMixesList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // A row tap only forwards the station to the presenter; the actual navigation happens in
        // navigateToStation, which this view implements as the Router.
        syncMixesList.adapter = StationAdapter(imageManager) { presenter.openStation(it) }
        syncMixesList.addItemDecoration(dividerItemDecoration)

        // The cast assumes the injected presenter also implements ActivityCallbacks and throws
        // ClassCastException otherwise.
        lifecycleComponents.add(PresenterComponent(presenter as ActivityCallbacks))
    }

    override fun showStations(stations: List<Station>) {
        syncMixesList.visibility = View.VISIBLE
        headerLayout.visibility = View.VISIBLE
        progressBarSyncMixes.hideLoadingIndicator()

        syncMixesEmpty.visibility = View.GONE

        // The size is passed twice: once to pick the plural form and once as the format argument.
        totalMixes.text = context.resources.getQuantityString(R.plurals.number_of_synced_mix_title, stations.size, stations.size)

        (syncMixesList.adapter as StationAdapter).setStations(stations)

        // Each showStations call installs a fresh listener that replaces the previous one.
        buttonSort.setOnClickListener(SortClickListener {
            presenter.reapplySort()
        })
    }

    override fun showEmptyState() {
        syncMixesList.visibility = View.GONE
        headerLayout.visibility = View.GONE
        syncMixesEmpty.visibility = View.VISIBLE

        progressBarSyncMixes.hideLoadingIndicator()
    }

    override fun showCount(totalDuration: Long) {
        // Zero or negative durations clear the text instead of showing a value.
        if(totalDuration <= 0){
            totalDuration_TextView.text = ""
        }else{
            // The value is treated as seconds: 3725 gives hours 1 and minutes 62 - 60 = 2, so the
            // text is ", 1h 2m"; 45 gives 0 and 0, leaving just ", ".
            val hours = totalDuration / 3600
            val minutes = totalDuration / 60 - 60 * hours


            val total = StringBuilder()
            total.append(", ")

            if(hours > 0) {
                total.append(hours)
                total.append("h ")
            }

            if(minutes > 0) {
                total.append(minutes)
                total.append("m")
            }

            totalDuration_TextView.text = total.toString()
        }
    }

    override fun setSortOption(defaultOptionSelected: Int) {
        val options = listOf(
                context.getString(SortOption.RECENTLY_ADDED.stringRes),
                context.getString(SortOption.MIX_TITLE.stringRes)
        )
        // Holds the current choice while the dialog is open; it is read only when OK is pressed,
        // so cancelling discards it.
        var selected = defaultOptionSelected

        context.showDialog {
            setTitle(R.string.sort_option_title)
            // The item at defaultOptionSelected starts checked; the listener only records taps and
            // does not close the dialog.
            setSingleChoiceItems(options.toTypedArray(), defaultOptionSelected, DialogInterface.OnClickListener { _, selection ->
                // Maintain a reference to what the user choose
                selected = selection
            })

            setCancelable(true)
            setNegativeButton(R.string.dialog_cancel, null)

            setPositiveButton(R.string.dialog_ok, DialogInterface.OnClickListener { _, _ ->
                // Send the reference of the option back to the presenter
                presenter.sortStations(selected)
            })
        }
    }

    /**
     * Unlike showStations, this only swaps the adapter data and leaves visibility, count and the
     * sort listener untouched.
     */
    override fun showSortedStations(mixes: MutableList<Station>) {
        (syncMixesList.adapter as StationAdapter).setStations(mixes)
    }

    override fun navigateToStation(station: Station) {
        context.startActivity(StationActivity::class) {
            // The extra flag marks the station as opened from this screen.
            putExtraPairs("station_key" to station,
                    // marks the station as opened from My Downloads
                    "navigate_my_download" to true)
        }
    }
}
