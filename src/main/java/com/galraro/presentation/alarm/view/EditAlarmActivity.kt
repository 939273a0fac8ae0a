/*
 * Screen for creating or editing an alarm: the user picks a time and a ringtone track from a paged
 * list, and the chosen alarm goes back to the caller as the activity result. The activity is both
 * the Router and the View of a TrackPresenter; it forwards picker changes, track clicks, page
 * loads, save and back presses to the presenter, and the presenter calls the show and highlight
 * methods and finally returns a result or cancels. The RecyclerView adapter created in onCreate
 * holds the track list, loading flag, selection and query that these callbacks update.
 */
package com.galraro.presentation.alarm.view

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.putExtraPairs
import com.galraro.data.alarm.model.Alarm
import com.galraro.data.track.model.Track
import com.galraro.presentation.alarm.presenter.TrackPresenter
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_edit_alarm.*

class EditAlarmActivity : LifecycleActivity(), TrackPresenter.Router, TrackPresenter.View {

    @Inject
    lateinit var presenter: TrackPresenter

    // Injection must happen before presenter.bind, or the lateinit presenter is not initialised
    // yet.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context: Context = this
        setContentView(R.layout.activity_edit_alarm)

        (applicationContext as TunedApplication).buildInstanceComponent()
                .inject(this)

        // These are the system-wide display metrics, not those of this activity's resources.
        val metrics = Resources.getSystem().displayMetrics

        // For example, 1920 px height minus a 72 px status bar and a 168 px action bar leaves 1680
        // px; with a 96 px minimum row height this gives ceil(17.5) = 18 rows.
        val newHeight = metrics.heightPixels - ToastUtils.statusBarHeight(this) - ToastUtils.actionBarHeight(this)

        // Number of track rows needed to fill the remaining screen height
        val listItems = Math.ceil((newHeight / resources.getDimension(R.dimen.alarm_tracks_item_min_height)).toDouble()).toInt()

        // The activity is passed as both the view and the router.
        presenter.bind(this, this, listItems)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.applyTitleTypeface()

        buttonSave.setOnClickListener { presenter.confirmSelection() }

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))


        val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        val dividerDrawable = android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.separator)!!
        divider.setDrawable(dividerDrawable)
        recyclerViewNewAlarm.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // When a track has no artists, the localized various-artists title is passed as the artist
        // name instead of the track's artist string.
        recyclerViewNewAlarm.adapter = AlarmTrackAdapter(onClickListener = { track, position ->
            val artistName = if (track.artists.isEmpty()) getString(R.string.various_artists_title)
            else track.artistString
            presenter.selectTrack(track, position, artistName)
        },
                onLoadPageListener = { presenter.loadNextPage() })
        recyclerViewNewAlarm.addItemDecoration(divider)
        recyclerViewNewAlarm.isNestedScrollingEnabled = false

        alarmTimePicker.setOnTimeChangedListener { _, hourOfDay, minute ->
            presenter.setAlarmTime(hourOfDay, minute)
        }
    }

    // The toolbar up button goes through the presenter like the back key, and the item is still
    // passed to super.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            presenter.goBack()
        }
        return super.onOptionsItemSelected(item)
    }

    // super is not called, so the activity closes only when the presenter calls goBack or
    // returnResult.
    override fun onBackPressed() {
        presenter.goBack()
    }

    override fun showTracks(tracks: List<Track>, showLoading: Boolean) {
        recyclerViewNewAlarm.visibility = View.VISIBLE
        textViewNewAlarmTrackError.visibility = View.GONE
        progressBarAlarmTracks.hideLoadingIndicator()
        (recyclerViewNewAlarm.adapter as AlarmTrackAdapter).apply {
            this.showLoading = showLoading
            this.tracks = tracks
        }
    }

    // The list stays visible under the error text, so tracks that are already loaded remain shown.
    override fun showLoadError() {
        recyclerViewNewAlarm.visibility = View.VISIBLE
        textViewNewAlarmTrackError.visibility = View.VISIBLE
        progressBarAlarmTracks.hideLoadingIndicator()
    }

    override fun showAlarmTracksLoading() {
        progressBarAlarmTracks.visibility = View.VISIBLE
        recyclerViewNewAlarm.visibility = View.GONE
    }

    override fun highlightTrack(position: Int) {
        (recyclerViewNewAlarm.adapter as AlarmTrackAdapter).selectedPosition = position
    }

    // The ringtone name is stored in the adapter's searchQuery property.
    override fun showRingtoneName(ringtoneString: String) {
        (recyclerViewNewAlarm.adapter as AlarmTrackAdapter).searchQuery = ringtoneString
    }

    // API 23 added hour and minute; older versions only have the deprecated currentHour and
    // currentMinute.
    override fun showAlarmTime(hour: Int, minute: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmTimePicker.hour = hour
            alarmTimePicker.minute = minute
        } else {
            @Suppress("DEPRECATION")
            alarmTimePicker.currentHour = hour
            @Suppress("DEPRECATION")
            alarmTimePicker.currentMinute = minute
        }
    }

    // The existing-alarm flag is read from the launching intent before the local intent variable
    // shadows it, and is copied into the result so the caller can tell an edit from a new alarm.
    override fun returnResult(alarm: Alarm) {
        val isExistingAlarm = intent.getBooleanExtra("existing_alarm_key", false)
        val intent = Intent()
        intent.putExtraPairs("alarm_key" to alarm)
        intent.putExtra("existing_alarm_key", isExistingAlarm)
        setResult(RESULT_OK, intent)
        ActivityCompat.finishAfterTransition(this)
    }

    // Cancelling returns an empty Intent with RESULT_CANCELED and no alarm.
    override fun goBack() {
        setResult(RESULT_CANCELED, Intent())
        ActivityCompat.finishAfterTransition(this)
    }

}
