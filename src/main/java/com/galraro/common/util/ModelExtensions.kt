package com.galraro.common.util

import android.database.Cursor
import android.os.Parcel
import com.galraro.data.user.model.AssociatedDevice
import com.galraro.data.user.model.Login
import com.galraro.data.user.model.LoginType
import com.galraro.data.util.LocalisedString

/** The server id of the device registered under this unique id, or null when it is not listed. */
fun List<AssociatedDevice>.findDeviceIdByUniqueId(uniqueId: String): Int? = firstOrNull { it.uniqueId == uniqueId }?.id

@JvmName("findDeviceId")
fun findDeviceIdByUniqueId(devices: List<AssociatedDevice>, deviceId: String): Int? = devices.findDeviceIdByUniqueId(deviceId)

/**
 * Also true for an empty list.
 */
fun List<Login>.hasNoDeviceLogin(): Boolean = none { it.type == LoginType.DEVICE.value }

fun List<Login>.hasNoMsisdnLogin(): Boolean = none { it.type == LoginType.MSISDN.value }

// Parcels

fun Parcel.writeBoolean(value: Boolean) = writeInt(if (value) 1 else 0)

/**
 * Any non-zero int reads as true, which covers writeBoolean's 1.
 */
fun Parcel.readBoolean(): Boolean = readInt() != 0

/** Written as a count, then language and value of each entry; null is written as an empty list. */
fun Parcel.writeLocalisedStringList(list: List<LocalisedString>?) {
    // Null and an empty list write the same count, so both read back as an empty list.
    writeInt(list?.size ?: 0)
    list?.forEach {
        writeString(it.language)
        writeString(it.value)
    }
}

/**
 * Reads in the order written: the count, then language and value pairs. A null language throws
 * here.
 */
fun Parcel.readLocalisedStringList(): List<LocalisedString> = List(readInt()) { LocalisedString(readString()!!, readString()) }

// Cursors: the value of the named column in the current row

fun Cursor.getStringByColumn(column: String): String? = getString(getColumnIndexOrThrow(column))

/**
 * getColumnIndexOrThrow throws when the cursor lacks the column, instead of reading index -1.
 */
fun Cursor.getIntByColumn(column: String): Int = getInt(getColumnIndexOrThrow(column))

fun Cursor.getLongByColumn(column: String): Long = getLong(getColumnIndexOrThrow(column))

/** SQLite keeps booleans as 0 or 1. */
fun Cursor.getBooleanByColumn(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0
