package com.galraro.presentation.otp.contract

import com.galraro.application.di.CountryProvider
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.parseOAuthError
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.authentication.model.response.OAuthError
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.otp.facade.OtpInteractor2
import com.galraro.presentation.otp.facade.OtpInteractor2.OtpResult.OtpResultCode
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/**
 * Mobile number registration: a PIN is requested for the number, then the number and PIN log the
 * user in.
 */
class MobileRegisterPresenter(private val otpFacade: OtpInteractor2) : ActivityCallbacks {

    private lateinit var view: OtpView
    private lateinit var navigator: OtpNavigator

    // Non-null while a request is pending; cleared by its handlers.
    private var pinRequest: Single<Any>? = null
    /**
     * Disposed in onDestroy and replaced by each re-subscription in onStop.
     */
    private var pinDisposable: Disposable? = null
    private var verifyRequest: Single<OtpInteractor2.OtpResult>? = null
    private var verifyDisposable: Disposable? = null

    fun attach(view: OtpView, navigator: OtpNavigator) {
        this.view = view
        this.navigator = navigator
    }

    // Re-subscribes to a request still pending, replaying a result that came while paused.
    override fun onStop() {
        // Each helper returns null when no request is pending.
        pinDisposable = subscribePinRequest()
        verifyDisposable = subscribeVerify()
    }

    override fun onDestroy() {
        pinDisposable?.dispose()
        verifyDisposable?.dispose()
    }

    fun onCountryCodeClick() {
        view.showCountrySelector()
    }

    fun onCountrySelected(country: CountryProvider.Country) {
        view.setCountry(country)
    }

    fun requestPin(msisdn: String) {
        // A request while one is pending is ignored, so repeated taps send only one PIN request.
        if (pinRequest == null) {
            view.showLoading()
            pinRequest = otpFacade.requestOtp(msisdn).cacheOnMain()
            pinDisposable = subscribePinRequest()
        }
    }

    fun submitPin(msisdn: String, pin: String) {
        // As with requestPin, a second submit while verification is pending is ignored.
        if (verifyRequest == null) {
            view.showLoading()
            verifyRequest = otpFacade.verifyOtp(msisdn, pin).cacheOnMain()
            verifyDisposable = subscribeVerify()
        }
    }

    /**
     * Both handlers clear pinRequest first, so the next requestPin starts a fresh call.
     */
    private fun subscribePinRequest() = pinRequest?.subscribeWithHandlers(onSuccess = {
        pinRequest = null
        view.showPinInput()
    }, onError = {
        pinRequest = null
        val error = it.parseOAuthError()
        when {
            // A failure that does not parse as an OAuth error shows the unknown-number message.
            error == null -> view.showUnknownMsisdnError()
            // Service unavailable clears the message, then leaves for the service-unavailable
            // screen.
            error.isServiceUnavailable() -> {
                view.showError(null)
                navigator.navigateToServiceNotAvailable()
            }
            else -> view.showError(error.errorDescription)
        }
    })

    private fun subscribeVerify() = verifyRequest?.subscribeWithHandlers(onSuccess = {
        verifyRequest = null
        when (it.code) {
            // SUB_REQUIRED goes on to the next step instead of the landing screen.
            OtpResultCode.SUCCESS -> navigator.navigateToLanding()
            OtpResultCode.SUB_REQUIRED -> navigator.navigateNext()
        }
    }, onError = {
        verifyRequest = null
        val error = it.parseOAuthError()
        when {
            error == null -> view.showUnknownPinError()
            error.isServiceUnavailable() -> {
                view.showPinError(null)
                navigator.navigateToServiceNotAvailable()
            }
            else -> view.showPinError(error.errorDescription)
        }
    })

    // OAuth codes 600 and 603 mean the service is not available, as in the other sign-up steps.
    private fun OAuthError.isServiceUnavailable() = errorCode == "600" || errorCode == "603"

    interface OtpView {
        fun showPinInput()
        fun showLoading()
        fun showError(message: String?)
        fun showUnknownMsisdnError()
        fun showPinError(message: String?)
        fun showUnknownPinError()
        fun showCountrySelector()
        fun setCountry(country: CountryProvider.Country)
    }

    interface OtpNavigator {
        fun navigateNext()
        fun navigateToServiceNotAvailable()
        fun navigateToLanding()
    }
}
