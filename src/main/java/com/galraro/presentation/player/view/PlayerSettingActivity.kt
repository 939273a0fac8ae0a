/*
 * Shows the player settings screen and is attached to PlayerSettingsPresenter as both Router and
 * View2. The presenter drives the screen through the set… callbacks; each loads a value into a
 * switch or seek bar, then listens for user edits that go back to the presenter. navigateNext
 * opens the sleep-timer dialog, sends the chosen duration to the presenter, and schedules or
 * cancels a pause intent for the music service through AlarmManager. setPosition runs a
 * CountDownTimer that only updates the remaining-time label.
 */
package com.galraro.presentation.player.view

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.view.MenuItem
import android.view.View
import android.widget.SeekBar
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.showDialog
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.player.contract.PlayerSettingsPresenter
import com.galraro.service.music.MusicPlayerServiceImpl
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_player_settings.*

class PlayerSettingActivity : LifecycleActivity(), PlayerSettingsPresenter.Router, PlayerSettingsPresenter.View2 {

    // Only updates the sleep label; pausing is done by the alarm set in navigateNext, so
    // cancelling this timer leaves that alarm scheduled.
    private var sleepTimer: CountDownTimer? = null

    @Inject
    lateinit var presenter: PlayerSettingsPresenter

    @Inject
    lateinit var settings: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_settings)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)
        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        lifecycleComponents.add(PresenterComponent(presenter))
        llRowSleepAfter.setOnClickListener {
            presenter.refreshView()
        }
        // These three sections stay hidden whatever the presenter later loads into them.
        llSectionPlayback.visibility = View.GONE
        llSectionSleepTimer.visibility = View.GONE
        llRowHighQualityAudio.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // This class has no onResume, so the countdown is not restarted here; the label keeps its
        // last value until setPosition is called again.
        sleepTimer?.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                ActivityCompat.finishAfterTransition(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun setNotificationsEnabled(enabled: Boolean) {
        // The listener is removed first so that setting isChecked from presenter data does not
        // call back into the presenter; the other two switches follow the same order.
        swAllowMobileData.setOnCheckedChangeListener(null)
        swAllowMobileData.isChecked = enabled
        swAllowMobileData.setOnCheckedChangeListener { _, isChecked ->
            presenter.setNotificationsEnabled(isChecked)
        }
    }

    override fun setAutoPlay(enabled: Boolean) {
        swAutoplaySimilar.setOnCheckedChangeListener(null)
        swAutoplaySimilar.isChecked = enabled
        swAutoplaySimilar.setOnCheckedChangeListener { _, isChecked ->
            presenter.setAutoPlay(isChecked)
        }
    }

    override fun setHighQuality(enabled: Boolean) {
        swHighQualityAudio.setOnCheckedChangeListener(null)
        swHighQualityAudio.isChecked = enabled
        swHighQualityAudio.setOnCheckedChangeListener { _, isChecked ->
            presenter.refreshUser(isChecked)
        }
    }

    override fun setBitrate(bitrate: Int) {
        // The range is 0..12. Each call replaces the listener, and setting progress fires the
        // previous one, so only changes with fromUser true reach presenter.setBitrate.
        seekBarCrossfade.max = 12
        seekBarCrossfade.progress = bitrate
        seekBarCrossfade.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {

                    }

                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        if (!fromUser) {
                            return
                        }
                        presenter.setBitrate(progress)
                    }
                })
    }

    override fun setPosition(position: Long) {
        // Zero or a negative value, as with the OFF option's -1, shows the "off" label and stops
        // any running countdown.
        if (position <= 0) {
            sleepTimer?.cancel()
            textViewSleepStatus.setText(R.string.sleep_timer_options_off)
        } else {
            showRemainingTime(position)
            sleepTimer?.cancel()
            // The old timer is cancelled just before, so two timers never write the label; with
            // 900000 ms the label starts at 15:00 and counts down once per second.
            sleepTimer = object : CountDownTimer(position, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    showRemainingTime(millisUntilFinished)
                }

                override fun onFinish() {
                    textViewSleepStatus.setText(R.string.sleep_timer_options_off)
                }
            }
            sleepTimer?.start()
        }
    }

    override fun navigateNext() {
        // Each opening of the dialog preselects index 0, OFF, whatever timer is running; the index
        // maps straight into SleepTimerOption.values(), so enum order is list order.
        var selected = 0
        showDialog {
            setTitle(R.string.sleep_after)

            val options = SleepTimerOption.values().map { option -> context.getString(option.labelRes) }.toTypedArray()
            setSingleChoiceItems(options, selected) { _, which ->
                selected = which
            }

            setNegativeButton(R.string.dialog_cancel, null)

            setPositiveButton(R.string.dialog_ok) { _, _ ->
                val option = SleepTimerOption.values()[selected]
                // The presenter receives the chosen duration even for OFF (-1); for OFF the
                // alarm below is cancelled instead of set.
                presenter.seekTo(option.durationMillis)

                // Pause playback once the chosen sleep time has elapsed
                val alarmMgr = context.getSystemService(ALARM_SERVICE) as AlarmManager
                val pauseIntent = Intent(context, MusicPlayerServiceImpl::class.java).apply {
                    action = "action_pause"
                }

                // Request code 0 and no flags mean every choice maps to the same PendingIntent, so
                // a later set() on it replaces the earlier alarm, and cancel() removes it.
                val pendingIntent = PendingIntent.getService(context, 0, pauseIntent, 0)
                if (option == SleepTimerOption.OFF) {
                    alarmMgr.cancel(pendingIntent)
                    return@setPositiveButton
                }
                // ELAPSED_REALTIME_WAKEUP counts time since boot, including deep sleep, and wakes
                // the device; MIN30 fires 1,800,000 ms from now.
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + option.durationMillis, pendingIntent)
            }
        }
    }


    // Minutes are not folded into hours, so 3600000 ms shows 60:00.
    private fun showRemainingTime(millisUntilFinished: Long) {
        // Minutes and seconds: 125000 ms shows "2:05".
        textViewSleepStatus.text = String.format("%d:%02d", millisUntilFinished / 1000 / 60, millisUntilFinished / 1000 % 60)
    }

    companion object {
        enum class SleepTimerOption(@StringRes val labelRes: Int, val durationMillis: Long) {
            /**
             * -1 is the OFF marker: setPosition treats it as off, and navigateNext cancels the
             * alarm instead of setting it.
             */
            OFF(R.string.sleep_timer_options_off, -1),
            MIN15(R.string.sleep_timer_options_15, 15 * 60 * 1000L),
            MIN30(R.string.sleep_timer_options_30, 30 * 60 * 1000L),
            MIN45(R.string.sleep_timer_options_45, 45 * 60 * 1000L),
            MIN60(R.string.sleep_timer_options_60, 60 * 60 * 1000L);
        }
    }
}
