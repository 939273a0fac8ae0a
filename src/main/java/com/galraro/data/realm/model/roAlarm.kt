/*
 * Realm-persisted copy of an Alarm: fromAlarm fills a blank instance from the model, and toAlarm
 * builds a new model back, with the ring time kept as epoch milliseconds.
 */
package com.galraro.data.realm.model

import com.galraro.data.alarm.model.Alarm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.sql.Time

open class roAlarm() : RealmObject() {

    @PrimaryKey var alarmId: Int

    var ringTime: Long

    var ringToneName: String

    var ringToneUrl: String

    var sampleFile: String

    var isSwitchedOn: Boolean = false

    /**
     * Realm needs a no-argument constructor, so every field starts at -1 or empty until fromAlarm
     * runs.
     */
    init {
        alarmId = -1
        ringTime = -1
        ringToneName = ""
        ringToneUrl = ""
        sampleFile = ""
    }

    fun fromAlarm(alarm: Alarm) = apply {
        alarmId = alarm.id
        // Time is stored as its millisecond value; toAlarm wraps it in a new Time.
        ringTime = alarm.ringTime.time
        ringToneName = alarm.ringToneName
        ringToneUrl = alarm.ringToneUrl
        sampleFile = alarm.sampleFile
        isSwitchedOn = alarm.isSwitchedOn
    }

    fun toAlarm(): Alarm = Alarm(id = alarmId,
                                 ringTime = Time(ringTime),
                                 ringToneName = ringToneName,
                                 ringToneUrl = ringToneUrl,
                                 sampleFile = sampleFile,
                                 isSwitchedOn = isSwitchedOn)
}
