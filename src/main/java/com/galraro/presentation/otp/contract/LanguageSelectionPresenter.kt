package com.galraro.presentation.otp.contract

import android.os.Bundle
import com.galraro.application.di.Configuration
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.otp.facade.OtpInteractor
import com.galraro.presentation.registration.ActivityPresenter

/**
 * Language choice before sign-up. Next tries header enrichment ("HHE") when the splash asked for
 * it and otherwise goes to mobile registration; a number from Account Kit goes to account creation.
 */
class LanguageSelectionPresenter(private val otpInteractor: OtpInteractor,
                                 private val registrationProcess: ActivityPresenter,
                                 private val configuration: Configuration) : ActivityCallbacks {

    private lateinit var view: OtpView
    private lateinit var navigator: OtpNavigator

    private var language: String? = null
    /**
     * Set only from the start state. It is false when there is no state or no "require_hhe" entry.
     */
    private var requireHhe = false

    fun attach(view: OtpView, navigator: OtpNavigator) {
        this.view = view
        this.navigator = navigator
    }

    override fun onStart(state: Bundle?) {
        requireHhe = state?.getBoolean("require_hhe") ?: false
        // Straight to the OTP step: the language choice stays hidden behind the splash overlay.
        if (state?.getBoolean("skip_to_otp") == true) {
            view.showSplash()
            navigator.navigateToRegistration()
        }
    }

    fun selectLanguage(language: String) {
        this.language = language
    }

    fun onLanguageClicked(language: String) {
        // Tapping the language already chosen does nothing, so the view is not asked to change it
        // again.
        if (language != this.language) {
            selectLanguage(language)
            view.changeLanguage(language)
        }
    }

    fun onNextClicked() {
        // Without the flag, Next skips header enrichment entirely.
        if (!requireHhe) {
            navigator.navigateToRegistration()
            return
        }
        // Status codes of ActivityPresenter's "HHE" registration; a failure (7) falls back to
        // registering the number by OTP.
        registrationProcess.start("HHE") { status, _ ->
            when (status) {
                // Codes other than 1, 4, 5, 6 and 7 are ignored.
                1 -> view.showLoading()
                4 -> navigator.navigateNext()
                5 -> navigator.navigateToSubscribe()
                6 -> {
                    view.hideLoading()
                    navigator.navigateToServiceUnavailable()
                }
                7 -> {
                    view.hideLoading()
                    navigator.navigateToRegistration()
                }
            }
        }
    }

    fun submitPhoneNumber(msisdn: String) {
        // The number is saved before navigating to the subscribe process.
        otpInteractor.saveMsisdn(msisdn)
        navigator.navigateToSubscribeProcess()
    }

    fun showError(message: String) {
        // Loading is hidden before the navigator shows the error.
        view.hideLoading()
        navigator.showSubscribeProcessError(message)
    }

    interface OtpView {
        fun changeLanguage(language: String)
        fun showLoading()
        fun hideLoading()
        fun showSplash()
    }

    interface OtpNavigator {
        fun navigateNext()
        fun navigateToSubscribe()
        fun navigateToRegistration()
        fun navigateToSubscribeProcess()
        fun showSubscribeProcessError(errorMessage: String)
        fun navigateToServiceUnavailable()
    }
}
