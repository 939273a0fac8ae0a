/*
 * Checks profile form input and, when it passes, logs the user in with username and password, then
 * stores the results, all as one RxJava Single that emits the updated User. Username availability
 * is only queried from the user service when the name is well formed; otherwise it fails with a
 * USERNAME ValidationException.
 */
package com.galraro.adapter

import com.galraro.common.AnalyticsTracker
import com.galraro.common.InputValidator
import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.data.user.model.LoginType
import com.galraro.data.user.model.User
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.UserService
import com.galraro.presentation.profile.facade.ProfileFormFacade
import com.galraro.presentation.profile.facade.ProfileFormFacade.ValidationException.ProfileField
import io.reactivex.Single

class LoginGateway(val userRepository: UserService, val authenticationTokenRepository: AuthService, val messagingTokenRepository: PreferenceService, private val deviceRepository: DeviceStore, val analytics: AnalyticsTracker) : ProfileFormFacade {
    override fun checkUsernameAvailable(username: String): Single<Boolean> = when (InputValidator.isValidUsername(username)) {
        true -> userRepository.isUsernameAvailable(username)
        else -> Single.error(ProfileFormFacade.ValidationException(listOf(ProfileField.USERNAME)))
    }

    override fun updateProfile(username: String, isRegistration: Boolean, password: String, email: String): Single<User> {
        val invalidFields = mutableListOf<ProfileFormFacade.ValidationException.ProfileField>()

        // Only the first failing check in this order adds a field, so the list holds at most one
        // entry; a false isRegistration counts as a username failure.
        when {
            !InputValidator.isValidUsername(username) || !isRegistration -> invalidFields.add(ProfileField.USERNAME)
            !InputValidator.isValidPassword(password) -> invalidFields.add(ProfileField.PASSWORD)
            !InputValidator.isValidEmail(email) -> invalidFields.add(ProfileField.EMAIL)
        }

        return when {
            invalidFields.isNotEmpty() -> Single.error(ProfileFormFacade.ValidationException(invalidFields))
            else -> {
                // The current token is read before the chain starts so that doOnError can put it
                // back if any later step fails.
                val token = authenticationTokenRepository.getToken()
                val device = deviceRepository.getDevice()

                // Each step waits for the previous one: credential check, token login with this
                // device's unique ID, user fetch, email update, settings fetch, then saving a
                // device ID to preferences. A missing userId fails the chain with
                // NullPointerException. The User emitted at the end is the one returned by the
                // email update, carried past the settings and preference writes.
                userRepository.validateLogin(username, password, LoginType.USERNAME)
                        .flatMap { authenticationTokenRepository.loginByCredentials(device.uniqueId, username, password) }
                        .flatMap { userRepository.getUser(it.userId ?: throw NullPointerException("failed to get userID")) }
                        .flatMap { userRepository.update(email = email) }
                        .flatMap { userRepository.fetchSettings().map { _ -> it } }
                        .flatMap { messagingTokenRepository.set(it.devices.findDeviceIdByUniqueId(device.uniqueId)).map { _ -> it } }
                        .doOnSuccess { analytics.trackLogin(userRepository.getSessionToken() ?: "") }
                        .doOnError { token?.let { authenticationTokenRepository.set(it) } }
            }
        }
    }
}
