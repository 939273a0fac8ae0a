/*
 * Builds the registration ActivityPresenter from the device, user, authentication-token and
 * messaging-token stores plus analytics and configuration, forwarding them in the same order. Each
 * call creates a separate presenter, so no state is shared between callers.
 */
package com.galraro.di.providers

import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.UserService
import com.galraro.presentation.registration.ActivityPresenter

class PresentationModule {

    fun createPresenterFactory(deviceRepository: DeviceStore, userRepository: UserService, authenticationTokenRepository: AuthService,
                               messagingTokenRepository: PreferenceService, analytics: AnalyticsTracker,
                               configuration: Configuration): ActivityPresenter {

        return ActivityPresenter(deviceRepository, userRepository, authenticationTokenRepository,
                messagingTokenRepository, analytics, configuration)
    }
}
