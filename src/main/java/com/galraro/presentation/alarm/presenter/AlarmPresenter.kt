/*
 * Drives the alarm list screen: it keeps an in-memory list of alarms, sends saves, switch changes
 * and deletions through AlarmFacade, and reports results to View and navigation to Router. Every
 * facade result is observed on the Android main thread before it touches the view or the list.
 * bind must run before onStart, since every handler uses the lateinit view and router. The first
 * load is built in onStart, subscribed to in onStop, and that subscription is disposed in
 * onDestroy.
 */
package com.galraro.presentation.alarm.presenter

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.alarm.model.Alarm
import com.galraro.presentation.alarm.facade.AlarmFacade
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class AlarmPresenter(private val facade: AlarmFacade) : ActivityCallbacks {

    private lateinit var view: View
    private lateinit var router: Router

    /**
     * Pending first load; it is set to null once it succeeds or fails, so a later onStop with
     * nothing pending subscribes to nothing and returns null.
     */
    private var alarmsRequest: Single<List<Alarm>>? = null
    private var subscription: Disposable? = null

    /**
     * Presenter's copy of the shown alarms; entries are matched with ==, so Alarm's own equality
     * decides which entry an update or delete hits.
     */
    private val alarms = mutableListOf<Alarm>()

    fun bind(view: View, router: Router) {
        this.view = view
        this.router = router
    }

    override fun onStart(bundle: Bundle?) {
        super.onStart(bundle)
        alarmsRequest = loadAlarms()
    }

    override fun onStop() {
        subscription = subscribeToAlarms()
    }

    override fun onDestroy() {
        subscription?.dispose()
    }

    fun addNewAlarm() {
        router.openNewAlarm()
    }

    fun goBack() {
        router.goBack()
    }

    fun editAlarm(alarm: Alarm) {
        router.openAlarmDetails(alarm)
    }

    /**
     * The flag is set on the passed alarm before saving; on success the stored copy is synced and,
     * when switched on, its ring time is shown.
     */
    fun setAlarmSwitched(alarm: Alarm, switchedOn: Boolean) {
        alarm.isSwitchedOn = switchedOn
        facade.addOrUpdateAlarm(alarm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithHandlers(
                        onSuccess = {
                            view.refreshAlarm(alarm)
                            updateAlarmInList(alarm)
                            if (alarm.isSwitchedOn) {
                                view.showAlarmTime(alarm.timeHours, alarm.timeMinutes)
                            }
                        },
                        onError = {
                            view.showSaveError()
                        }
                )
    }

    /**
     * isExisting picks between patching the matching stored alarm and appending a new one; the row
     * is refreshed at once for the built-in ringtone name, otherwise only after its sample has
     * downloaded.
     */
    fun saveAlarm(alarm: Alarm, isExisting: Boolean) {
        facade.addOrUpdateAlarm(alarm)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithHandlers(
                        onSuccess = {
                            if (isExisting) {
                                updateAlarmInList(alarm)
                                view.showUpdatedAlarms(alarms)
                            } else {
                                alarms.add(alarm)
                                view.showAlarms(alarms)
                            }
                            if (alarm.ringToneName == "Ring Ring - Default Ringtone") {
                                view.refreshAlarm(alarm)
                            } else {
                                downloadPreview(alarm)
                            }
                            if (alarm.isSwitchedOn) {
                                view.showAlarmTime(alarm.timeHours, alarm.timeMinutes)
                            }
                        },
                        onError = {
                            view.showSaveError()
                        }
                )
    }

    fun showAlarmAdded(alarm: Alarm) {
        view.showAlarmAdded(alarm)
    }

    /**
     * After removal the list is shown again, or the empty state once the last alarm is gone; an
     * alarm not in the list still leads to a reshow.
     */
    fun deleteAlarm(alarm: Alarm) {
        facade.removeAlarm(alarm.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithHandlers(
                        onSuccess = {
                            for (it in alarms) {
                                if (it == alarm) {
                                    alarm.isSwitchedOn = false
                                    view.refreshAlarm(alarm)
                                    // Removing and then breaking at once keeps the loop from
                                    // stepping its iterator over the changed list.
                                    alarms.remove(it)
                                    break
                                }
                            }

                            if (alarms.isNotEmpty()) {
                                view.showAlarms(alarms)
                            } else {
                                view.showEmptyState()
                            }
                        },
                        onError = {
                            view.showDeleteError()
                        }
                )
    }

    /**
     * Copies the mutable fields onto the first equal stored alarm, which matters when that entry
     * is a different instance from the argument; with no match nothing changes.
     */
    private fun updateAlarmInList(alarm: Alarm) {
        for (it in alarms) {
            if (alarm == it) {
                it.ringTime = alarm.ringTime
                it.ringToneName = alarm.ringToneName
                it.ringToneUrl = alarm.ringToneUrl
                it.sampleFile = alarm.sampleFile
                it.isSwitchedOn = alarm.isSwitchedOn
                break
            }
        }
    }

    /**
     * Fetches the sample named by sampleFile from ringToneUrl; the row is refreshed on success and
     * a preview error is shown otherwise.
     */
    private fun downloadPreview(alarm: Alarm) {
        facade.downloadSample(alarm.sampleFile, alarm.ringToneUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithHandlers(
                        onSuccess = {
                            view.refreshAlarm(alarm)
                        },
                        onError = {
                            view.showPreviewError()
                        }
                )
    }

    private fun loadAlarms(): Single<List<Alarm>> {
        return facade.loadAlarms()
                .cacheOnMain()
    }

    /**
     * A non-empty result replaces the whole list; an empty result keeps the existing list and
     * shows the empty state, as does an error.
     */
    private fun subscribeToAlarms(): Disposable? {
        return alarmsRequest?.subscribeWithHandlers(
                onSuccess = {
                    alarmsRequest = null
                    if (it.isNotEmpty()) {
                        alarms.clear()
                        alarms.addAll(it)
                        view.showAlarms(alarms)
                    } else {
                        view.showEmptyState()
                    }
                },
                onError = {
                    alarmsRequest = null
                    view.showEmptyState()
                }
        )
    }

    interface View {
        fun showAlarmTime(hours: Int, minutes: Int)
        fun showAlarms(alarms: List<Alarm>)
        fun showAlarmAdded(alarm: Alarm)
        fun showUpdatedAlarms(alarms: List<Alarm>)
        fun showEmptyState()
        fun refreshAlarm(alarm: Alarm)
        fun showSaveError()
        fun showPreviewError()
        fun showDeleteError()
    }

    interface Router {
        fun goBack()
        fun openAlarmDetails(alarm: Alarm)
        fun openNewAlarm()
    }

    companion object
}
