/*
 * Declares single-result Rx operations for loading, saving and removing alarms and for downloading
 * a ringtone sample file.
 */
package com.galraro.presentation.alarm.facade

import com.galraro.data.alarm.model.Alarm
import io.reactivex.Single
import java.io.File

interface AlarmFacade {
    fun loadAlarms(): Single<List<Alarm>>
    fun removeAlarm(id: Int): Single<Any>
    fun addOrUpdateAlarm(alarm: Alarm): Single<Any>
    fun downloadSample(sampleFile: String, url: String): Single<File>
}
