package com.galraro.presentation.alarm.view

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showAlertDialog
import com.galraro.common.util.showToast
import com.galraro.data.alarm.model.Alarm
import com.galraro.presentation.alarm.presenter.AlarmPresenter
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.service.alarm.AlarmReceiver
import java.util.Calendar
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_alarm.*

/**
 * The alarm list: switch alarms on and off, add or edit one in EditAlarmActivity, delete one with
 * a long press. Alarms are set and cancelled with AlarmManager as they change.
 */
class AlarmActivity : LifecycleActivity(), AlarmPresenter.View, AlarmPresenter.Router {

    @Inject
    lateinit var presenter: AlarmPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_alarm)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // Bound before the adapter is set, because the adapter callbacks call the presenter.
        presenter.bind(this, this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.applyTitleTypeface()

        recyclerViewAlarms.layoutManager = LinearLayoutManager(this)
        // A tap edits, the switch toggles, and a long press asks before deleting.
        recyclerViewAlarms.adapter = AlarmListAdapter(
                { presenter.editAlarm(it) },
                { alarm, on -> presenter.setAlarmSwitched(alarm, on) },
                { alarm ->
                    showAlertDialog {
                        setMessage(R.string.alarm_delete_message)
                        setPositiveButton(R.string.dialog_yes) { _, _ -> presenter.deleteAlarm(alarm) }
                        setNegativeButton(R.string.dialog_no, null)
                    }
                    // Returning true consumes the long press so it doesn't also count as a click.
                    true
                })
        buttonAddAlarm.setOnClickListener { presenter.addNewAlarm() }

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            presenter.goBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results from EditAlarmActivity that carry data are used; cancelling changes
        // nothing.
        if (requestCode == EDIT_ALARM_REQUEST && resultCode == RESULT_OK && data != null) {
            // A result without an alarm is ignored.
            val alarm = data.getParcelableExtra<Alarm>("alarm_key") ?: return
            // A new alarm is sent without existing_alarm_key, so it defaults to false and is
            // treated as new.
            presenter.saveAlarm(alarm, data.getBooleanExtra("existing_alarm_key", false))
        }
    }

    // View

    override fun showAlarmTime(hours: Int, minutes: Int) {
        showToast(getString(R.string.alarm_set_message, hours, minutes))
    }

    // The reverse of showEmptyState; each hides what the other shows.
    override fun showAlarms(alarms: List<Alarm>) {
        layoutNoAlarm.visibility = View.GONE
        recyclerViewAlarms.visibility = View.VISIBLE
        (recyclerViewAlarms.adapter as AlarmListAdapter).alarms = alarms
    }

    override fun showAlarmAdded(alarm: Alarm) {
        showToast(getString(R.string.alarm_set_message, alarm.timeHours, alarm.timeMinutes))
    }

    override fun showUpdatedAlarms(alarms: List<Alarm>) {
        (recyclerViewAlarms.adapter as AlarmListAdapter).updateAlarms(alarms)
    }

    override fun showEmptyState() {
        recyclerViewAlarms.visibility = View.GONE
        layoutNoAlarm.visibility = View.VISIBLE
    }

    /** Sets the alarm with AlarmManager while it is switched on, and cancels it otherwise. */
    override fun refreshAlarm(alarm: Alarm) {
        schedule(alarm)
        // Redraws every row so the switch shows the alarm's current state.
        recyclerViewAlarms.adapter?.notifyDataSetChanged()
    }

    override fun showSaveError() {
        showToast(R.string.generic_error_message)
    }

    override fun showPreviewError() {
        showToast(R.string.alarm_preview_error)
    }

    override fun showDeleteError() {
        showToast(R.string.generic_error_message)
    }

    // Router

    override fun goBack() {
        finish()
    }

    override fun openAlarmDetails(alarm: Alarm) {
        // The alarm and existing_alarm_key come back in the result and are read in
        // onActivityResult.
        startActivityForResult(Intent(this, EditAlarmActivity::class.java)
                .putExtraPairs("alarm_key" to alarm, "existing_alarm_key" to true), EDIT_ALARM_REQUEST)
    }

    override fun openNewAlarm() {
        startActivityForResult(Intent(this, EditAlarmActivity::class.java), EDIT_ALARM_REQUEST)
    }

    /** The same PendingIntent as BootCompleteReceiver and AlarmReceiver make, so each can cancel the others'. */
    private fun schedule(alarm: Alarm) {
        val intent = Intent(this, AlarmReceiver::class.java).putExtraPairs(
                "alarm_id_key" to alarm.id, "alarm_time_millis_key" to alarm.ringTime.time, "song_file_key" to alarm.sampleFile)
        // The request code, alarm.id, tells alarms apart. Extras don't count when matching a
        // PendingIntent, so cancel finds it whatever the extras hold. FLAG_UPDATE_CURRENT puts the
        // new extras on the existing one.
        val pendingIntent = PendingIntent.getBroadcast(this, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // A switched-off alarm is only cancelled; no time is worked out.
        if (!alarm.isSwitchedOn) {
            alarmManager.cancel(pendingIntent)
            return
        }
        // Today's date at the alarm's hour and minute, with seconds and milliseconds zeroed.
        val time = Calendar.getInstance()
        time.set(Calendar.HOUR_OF_DAY, alarm.timeHours)
        time.set(Calendar.MINUTE, alarm.timeMinutes)
        time.set(Calendar.SECOND, 0)
        time.set(Calendar.MILLISECOND, 0)
        // A time already past today rings tomorrow.
        if (time.timeInMillis <= System.currentTimeMillis()) time.add(Calendar.DAY_OF_MONTH, 1)
        // From API 23, setExactAndAllowWhileIdle lets the alarm fire in Doze; older versions use
        // setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time.timeInMillis, pendingIntent)
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time.timeInMillis, pendingIntent)
        }
    }

    companion object {
        /**
         * Only marks this activity's own results from EditAlarmActivity.
         */
        private const val EDIT_ALARM_REQUEST = 1
    }
}
