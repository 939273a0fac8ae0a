package com.galraro.data.storage

import com.galraro.data.device.Theme
import com.galraro.data.device.model.Device

/**
 * Read-only device properties; only the theme can be changed, through setDeviceMode.
 */
interface DeviceStore {

    val deviceId: String

    val deviceMode: Theme

    val device: Device

    val isRegistered: Boolean

    val isPushEnabled: Boolean

    val isOnline: Boolean

    val retryCount : Int

    fun setDeviceMode(event: Theme)

}
