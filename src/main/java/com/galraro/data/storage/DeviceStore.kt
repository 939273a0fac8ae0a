package com.galraro.data.storage

import com.galraro.data.device.DeviceInfo.Theme
import com.galraro.data.device.model.Device

/**
 * Read-only device properties; only the theme can be changed, through setTheme.
 */
interface DeviceStore {

    fun getDeviceId(): String

    fun getTheme(): Theme

    fun getDevice(): Device

    fun isConnected(): Boolean

    fun isPushEnabled(): Boolean

    fun isOnline(): Boolean

    val likesCount : Int

    fun setTheme(theme: Theme)

}
