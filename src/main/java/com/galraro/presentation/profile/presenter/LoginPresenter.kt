/*
 * Runs a two-step login-or-register form. checkUsername queries the facade, and its answer sets
 * usernameNotFound; login then submits the credentials with that flag as isRegistration. A true
 * result, or any error other than HTTP 404, shows the password field and sets the flag false. A
 * false result or a 404 shows the email field and sets the flag true. Each request lives in a
 * nullable Single field that its handlers clear. onStop subscribes to any request still stored,
 * and onDestroy disposes both. attach must come first because view and router are lateinit.
 */
package com.galraro.presentation.profile.presenter

import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.user.model.User
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.ProfileFormFacade
import com.galraro.presentation.profile.facade.ProfileFormFacade.ValidationException.ProfileField
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

class LoginPresenter(
        createLoginFacade: ProfileFormFacade,
        analytics: AnalyticsTracker
) : ActivityCallbacks {

    private lateinit var view: LoginView
    private lateinit var router: LoginRouter

    private val loginFacade = createLoginFacade

    private var loginSingle: Single<User>? = null
    private var loginDisposable: Disposable? = null

    private var usernameCheckSingle: Single<Boolean>? = null
    private var usernameCheckDisposable: Disposable? = null

    /**
     * Passed as isRegistration on the next login; it stays false until a username check says
     * otherwise.
     */
    private var usernameNotFound = false

    val analytics = analytics

    fun attach(
            view: LoginView,
            router: LoginRouter
    ) {
        this.view = view
        this.router = router
    }

    override fun onStop() {
        analytics.trackAddLoginView()

        // Observe already fired observables
        loginDisposable = subscribeLogin()
        usernameCheckDisposable = subscribeUsernameCheck()
    }

    override fun onDestroy() {
        loginDisposable?.dispose()
        usernameCheckDisposable?.dispose()
    }

    fun login(username: String,
              password: String,
              email: String) {
        // Only one login runs at a time; a call made while loginSingle is set is ignored.
        if (loginSingle == null) {
            view.showLoading()
            // Without a prior username check, usernameNotFound is still false, so the request goes
            // out with isRegistration = false.
            loginSingle = loginFacade.updateProfile(
                            username = username,
                            password = password,
                            email = email,
                            isRegistration = usernameNotFound).cacheOnMain()

            // Subscribe
            loginDisposable = subscribeLogin()
        }
    }

    /**
     * Unlike login, this has no pending guard: a new call replaces usernameCheckSingle even while
     * an earlier check is still running.
     */
    fun checkUsername(username: String) {
        view.showUsernameLoading()

        usernameCheckSingle = loginFacade.checkUsernameAvailable(username).cacheOnMain()

        // Subscribe
        usernameCheckDisposable = subscribeUsernameCheck()
    }

    /**
     * Success logs the tuned-registration event, hides loading and navigates. On
     * ValidationException each flagged field gets its own error and the generic error follows; for
     * example, fields {USERNAME, EMAIL} produce showUsernameError, showEmailError, then showError.
     */
    private fun subscribeLogin() = loginSingle?.subscribeWithHandlers(
            onSuccess = {
                loginSingle = null

                analytics.trackTunedRegistration()

                view.hideLoading()
                router.navigateNext()
            },
            onError = {
                loginSingle = null

                if (it is ProfileFormFacade.ValidationException) {
                    if (it.fields.contains(ProfileField.USERNAME)) {
                        view.showUsernameError()
                    }
                    if (it.fields.contains(ProfileField.PASSWORD)) {
                        view.showPasswordError()
                    }
                    if (it.fields.contains(ProfileField.EMAIL)) {
                        view.showEmailError()
                    }

                    view.showError()
                } else {
                    view.showError()
                }
            }
    )

    /**
     * The branch taken here decides what login later sends. For example, a 404 from this check
     * sets usernameNotFound to true, so the next login goes out with isRegistration = true.
     */
    private fun subscribeUsernameCheck() = usernameCheckSingle?.subscribeWithHandlers(
            onSuccess = {
                usernameCheckSingle = null

                if (it) {
                    usernameNotFound = false

                    view.showPasswordField()
                } else {
                    usernameNotFound = true

                    view.showEmailField()
                }
            },
            onError = {
                usernameCheckSingle = null

                if (it is HttpException && it.code() == 404) {
                    usernameNotFound = true

                    view.showEmailField()
                } else {
                    usernameNotFound = false

                    view.showPasswordField()
                }
            }
    )

    /**
     * Form callbacks: the loading states, the choice between the password and email fields, and
     * per-field errors.
     */
    interface LoginView {
        fun showLoading()
        fun hideLoading()
        fun showError()

        fun showUsernameLoading()
        fun showPasswordField()
        fun showEmailField()
        fun showUsernameError()
        fun showPasswordError()
        fun showEmailError()
    }

    interface LoginRouter {
        fun navigateNext()
    }
}
