package com.galraro.data.storage

import com.galraro.data.device.DeviceInfo.Theme
import com.galraro.data.device.model.Device

/**
 * Read-only device properties; only the theme can be changed, through setDeviceMode.
 */
interface DeviceStore {

    fun getDeviceId(): String

    fun getDeviceMode(): Theme

    fun getDevice(): Device

    fun isRegistered(): Boolean

    fun isPushEnabled(): Boolean

    fun isOnline(): Boolean

    val retryCount : Int

    fun setDeviceMode(event: Theme)

}
