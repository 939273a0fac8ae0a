/*
 * Defines a parcelable alarm record holding an id, a ring time, ringtone details, a sample file
 * name and an on/off flag. The Parcel constructor and writeToParcel must handle the fields in the
 * same order, and CREATOR rebuilds an alarm through that constructor. The hour, minute and
 * display-string properties are all derived from the millisecond value inside ringTime.
 */
package com.galraro.data.alarm.model

import android.os.Parcel
import android.os.Parcelable
import com.galraro.common.util.readBoolean
import com.galraro.common.util.writeBoolean
import java.lang.reflect.Constructor
import java.sql.Time
import java.util.concurrent.TimeUnit

data class Alarm(var id: Int,
                 var ringTime: Time,
                 var ringToneName: String,
                 var ringToneUrl: String,
                 var sampleFile: String,
                 var isSwitchedOn: Boolean) : Parcelable {

  /**
   * Reads fields in exactly the order writeToParcel writes them. Each string uses !!, so a null
   * string in the parcel throws instead of producing an alarm.
   */
  constructor(parcel: Parcel) : this(
    parcel.readInt(),
    Time(parcel.readLong()),
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readString()!!,
    parcel.readBoolean())

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeLong(ringTime.time)
    parcel.writeString(ringToneName)
    parcel.writeString(ringToneUrl)
    parcel.writeString(sampleFile)
    parcel.writeBoolean(isSwitchedOn)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Two alarms count as equal whenever their ids match, even if their time, ringtone or switch
   * state differ.
   */
  override fun equals(other: Any?): Boolean {
    return other is Alarm && this.id == other.id
  }

  /**
   * For example, a ringTime of 49,500,000 ms gives 13 hours here, and 825 minutes % 60 = 45 in
   * timeMinutes.
   */
  val timeHours: Int
    get() = TimeUnit.MILLISECONDS.toHours(ringTime.time).toInt()

  val timeMinutes: Int
    get() = (TimeUnit.MILLISECONDS.toMinutes(ringTime.time) % 60).toInt()

  val timeString: String
    get() {
      val amPm = if (timeHours < 12) "am" else "pm"
      // Hour 0 shows as 12 with "am" and hour 13 shows as 1 with "pm", so the example above prints
      // "1:45pm".
      return String.format("%d:%02d%s", if (timeHours % 12 == 0) 12 else timeHours % 12, timeMinutes, amPm)
    }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<Alarm> = object : Parcelable.Creator<Alarm> {

      // Looks up the Parcel constructor once by reflection, and each createFromParcel call reuses
      // it.
      private val constructor: Constructor<Alarm> = Alarm::class.java.getConstructor(Parcel::class.java)

      override fun createFromParcel(source: Parcel): Alarm {
        return constructor.newInstance(source)
      }

      override fun newArray(size: Int): Array<Alarm?> {
        return arrayOfNulls(size)
      }
    }
  }
}
