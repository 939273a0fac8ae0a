/*
 * Declares the startup queries: launch and login flags, selected language, device theme,
 * translations, content languages, and update and login status, the last two wrapped in small
 * result types.
 */
package com.galraro.presentation.initialisation.facade

import com.galraro.data.device.DeviceInfo
import com.galraro.data.translation.model.Translation
import com.galraro.data.user.model.ContentLanguage
import io.reactivex.Single

interface StartupState {

    fun isFirstLaunch(): Boolean
    fun isLoggedIn(): Boolean
    fun getSelectedLanguage(): Single<String>
    fun isBackgroundRegistrationEnabled(): Boolean
    fun getDevice(): DeviceInfo.Theme

    fun getTranslations(): Single<List<Translation>>
    fun getContentLanguages(): Single<List<ContentLanguage>>

    fun getUpdateStatus(): Single<UpdateStatus>
    fun getLoginStatus(java: Boolean): Single<LoginStatus>

    /**
     * Pairs a login step with an optional string payload that defaults to null.
     */
    data class LoginStatus(
        val status: LoginStep,
        val data: String? = null
    ) {
        enum class LoginStep {
            AUTH_REQUIRED,
            BOARDING_REQUIRED,
            LANGUAGE_SELECTION_REQUIRED,
            HHE_REQUIRED,
            OTP_REQUIRED,
            SERVICE_UNAVAILABLE,
            HHE_SUCCESS,
            HHE_SUCCESS_SUB_REQUIRED,
            LOGIN_SUCCESS
        }
    }

    /**
     * Pairs an update type with an optional string payload; NONE means neither a forced nor a
     * suggested update.
     */
    data class UpdateStatus(
        val status: UpdateType,
        val data: String? = null
    ) {
        enum class UpdateType {
            FORCE,
            SUGGEST,
            NONE
        }
    }
}
