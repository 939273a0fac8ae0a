/*
 * Runs a password change through ChangePasswordFacade and maps its outcome to ChangePasswordView
 * messages or a ChangePasswordRouter step. The pending Single is kept in changeRequest and cleared
 * by either handler, so a non-null value marks an outstanding change that onStop can subscribe to
 * again. attachView must come first, as view and router are lateinit.
 */
package com.galraro.presentation.profile.presenter

import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.ChangePasswordFacade
import com.galraro.presentation.profile.facade.ChangePasswordFacade.PasswordException
import com.galraro.presentation.profile.facade.ChangePasswordFacade.PasswordException.PasswordError

import io.reactivex.disposables.Disposable
import io.reactivex.Single

class ChangePasswordPresenter(private val changePasswordFacade: ChangePasswordFacade,
                              private val analytics: AnalyticsTracker) : ActivityCallbacks {

    private var changeRequest: Single<Boolean>? = null
    private var changeDisposable: Disposable? = null

    private lateinit var view: ChangePasswordView
    private lateinit var router: ChangePasswordRouter

    fun attachView(view: ChangePasswordView, router: ChangePasswordRouter) {
        this.view = view
        this.router = router
    }

    override fun onDestroy() {
        changeDisposable?.dispose()
    }

    /**
     * Records the screen view in analytics on every call, then resubscribes to a pending change;
     * with none, changeDisposable becomes null.
     */
    override fun onStop() {
        analytics.trackChangePasswordView()
        changeDisposable = subscribeChange()
    }

    fun changePassword(oldPassword: String, newPassword: String, repeatedPassword: String) {
        // Further calls are ignored while a change is outstanding, so repeated submits start no
        // second request.
        if (changeRequest == null) {
            view.showLoading()
            changeRequest = changePasswordFacade.changePassword(oldPassword, newPassword, repeatedPassword).cacheOnMain()
            changeDisposable = subscribeChange()
        }
    }

    /**
     * A true result moves on and false shows a generic failure. For a PasswordException both
     * checks run independently: errors [PASSWORD_INVALID, PASSWORDS_NOT_MATCHING] show both
     * messages, while an empty list shows neither. Any other error shows the generic failure.
     */
    fun subscribeChange(): Disposable? {
        return changeRequest
                ?.subscribeWithHandlers({
                    changeRequest = null
                    if (it) {
                        router.navigateNext()
                    } else {
                        view.showChangeFailure()
                    }
                }, {
                    changeRequest = null
                    if (it is PasswordException) {
                        if (it.errors.contains(PasswordError.PASSWORD_INVALID)) {
                            view.showPasswordInvalid()
                        }
                        if (it.errors.contains(PasswordError.PASSWORDS_NOT_MATCHING)) {
                            view.showPasswordsNotMatching()
                        }
                    } else {
                        view.showChangeFailure()
                    }
                })
    }

    interface ChangePasswordView {
        fun showLoading()

        fun showChangeFailure()

        fun showPasswordInvalid()

        fun showPasswordsNotMatching()
    }

    interface ChangePasswordRouter {
        fun navigateNext()
    }
}
