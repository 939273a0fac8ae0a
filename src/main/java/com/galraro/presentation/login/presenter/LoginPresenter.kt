/*
 * Drives the login screen, and attach must run before any other call because view and router are
 * lateinit. Each login method starts a request only when none is pending, keeps it in loginRequest
 * and subscribes. Success or failure clears loginRequest, then success routes to landing and
 * failure shows an error. onStart also builds a token request, which onStop subscribes to only
 * when reauthing, and onDestroy disposes both subscriptions.
 */
package com.galraro.presentation.login.presenter

import android.os.Bundle
import com.facebook.AccessToken
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.user.model.UserAccountType
import com.galraro.presentation.login.facade.LoginService
import com.galraro.presentation.mvp.ActivityCallbacks
import com.twitter.sdk.android.core.TwitterSession
import io.reactivex.disposables.Disposable
import io.reactivex.Single

class LoginPresenter(
        private val loginFacade: LoginService,
        private val analytics: AnalyticsTracker
) : ActivityCallbacks {

    private lateinit var view: LoginView
    private lateinit var router: LoginRouter

    private var loginRequest: Single<Any>? = null // non-null while a login is in progress
    /**
     * Set in onStart and cleared once its subscription succeeds or fails.
     */
    private var tokenRequest: Single<String>? = null
    private var loginSubscription: Disposable? = null
    private var reauthSubscription: Disposable?  = null
    /**
     * Read from the "isReauthing" extra, and false when extras are null or lack that key.
     */
    private var reauthing: Boolean = false

    fun attach(view: LoginView, router: LoginRouter) {
        this.view = view
        this.router = router
    }

    override fun onStart(extras: Bundle?) {
        super.onStart(extras)

        reauthing = extras?.getBoolean("isReauthing", false) ?: false

        // Replaced on every start, so each start builds a new token request.
        tokenRequest = loginFacade.getLoginToken().cacheOnMain()
        view.showReauthing(reauthing)
    }

    override fun onStop() {
        super.onStop()

        analytics.trackSwitchAccountsView()

        // Assigns a new subscription to any pending login, or null when no login is pending.
        loginSubscription = subscribeToLoginRequest()
        if (reauthing) {
            reauthSubscription = subscribeToTokenRequest()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. calls skip subscriptions that were never created.
        loginSubscription?.dispose()
        reauthSubscription?.dispose()
    }

    /**
     *  Login states
     */

    fun loginWithCredentials(username: String, password: String) {
        // This null check ignores repeat taps while a login is pending, so only one request and
        // one analytics event go out per attempt.
        if (loginRequest == null) {
            analytics.trackTunedLogin()
            view.showLoading()
            loginRequest = loginFacade.loginWithCredentials(username, password).cacheOnMain()
            loginSubscription = subscribeToLoginRequest()
        }
    }

    /**
     * Unlike the credentials path, this path does not call showLoading.
     */
    fun loginWithFacebook(accessToken: AccessToken, secret: String) {
        if (loginRequest == null) {
            analytics.trackFacebookLogin()
            loginRequest = loginFacade.loginWithOAuth(
                    type = UserAccountType.FACEBOOK.type,
                    token = accessToken.token,
                    secret = secret).cacheOnMain()
            loginSubscription = subscribeToLoginRequest()
        }
    }

    fun loginWithTwitter(session: TwitterSession) {
        if (loginRequest == null) {
            analytics.trackTwitterLogin()
            loginRequest = loginFacade.loginWithOAuth(
                    type = UserAccountType.TWITTER.type,
                    token = session.authToken.token,
                    secret = session.authToken.secret
            ).cacheOnMain()
            loginSubscription = subscribeToLoginRequest()
        }
    }

    /**
     *  Navigation
     */

    fun navigateBack() {
        // Back navigation goes through navigateNext, since LoginRouter has no separate back route.
        router.navigateNext()
    }

    fun showRegistration() {
        view.showRegistration()
    }

    fun hideLoadingView() {
        view.hideLoading()
    }

    fun onTwitterLoginFailed() {
        view.showPasswordReset()
    }

    /**
     *  Helpers
     */

    private fun subscribeToTokenRequest() = tokenRequest?.subscribeWithHandlers(onSuccess = {
        tokenRequest = null
        view.showLoggedInUser(it)
    }, onError = {
        tokenRequest = null
    })

    /**
     * Returns null when no login is pending; success hands off to the router, error shows the
     * login error and restores the form.
     */
    private fun subscribeToLoginRequest() = loginRequest?.subscribeWithHandlers(onSuccess = {
        loginRequest = null
        router.navigateToLanding()
    }, onError = {
        loginRequest = null
        view.showError()
    })

    /**
     * Implemented by the screen this presenter drives and supplied through attach.
     */
    interface LoginView {
        fun showReauthing(reauthing: Boolean)
        fun showLoggedInUser(username: String)
        fun showLoading()
        fun hideLoading()
        fun showError()
        fun showRegistration()
        fun showPasswordReset()
    }

    /**
     * navigateNext serves back navigation, and navigateToLanding follows a successful login.
     */
    interface LoginRouter {
        fun navigateNext()
        fun navigateToLanding()
    }

    companion object
}
