/*
 * Registers a push token by finding this device's deviceId in the user's device list and storing
 * both through PreferenceService. The auth token lookup only gates the chain; its value is unused.
 */
package com.galraro.adapter

import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.UserService
import com.galraro.service.messaging.token.MessagingTokenUseCase
import io.reactivex.Single

class PushTokenRegistrar(
        private val userRepository : UserService,
        private val authenticationTokenRepository: AuthService,
        private val messagingTokenRepository : PreferenceService,
        private val deviceRepository: DeviceStore
) : MessagingTokenUseCase {

    override fun registerToken(token: String): Single<Any> {
        return authenticationTokenRepository.get(deviceId = deviceRepository.getDeviceId())
                .flatMap {
                    // first throws when no device matches the stored id, and that error reaches
                    // the fallback below like any other failure.
                    userRepository.get()
                            .map { user -> user.devices.first { it.uniqueId == deviceRepository.getDeviceId() }.deviceId }
                            .flatMap { deviceId -> messagingTokenRepository.set(deviceId, token) }
                }
                // on any failure the token is still stored, without a device id
                .onErrorResumeNext { messagingTokenRepository.set(null, token) }
    }

}
