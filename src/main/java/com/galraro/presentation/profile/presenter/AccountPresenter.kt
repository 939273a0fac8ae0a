/*
 * Drives an account screen: it loads the user through AccountFacade, links social accounts, and
 * passes results to AccountView and navigation to AccountRouter. Each request is kept as a Single
 * field beside its Disposable, and both handlers clear the field, so a non-null field marks a
 * request still outstanding that onStop can subscribe to again. attachView must run before
 * anything touches view or router, since both are lateinit. Premium subscription names from the
 * latest user are stored for the router.
 */
package com.galraro.presentation.profile.presenter

import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserAccountType
import com.galraro.data.util.LocalisedString
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.AccountFacade

import io.reactivex.disposables.Disposable
import io.reactivex.Single

import retrofit2.HttpException

class AccountPresenter(private val accountFacade: AccountFacade,
                       private val analytics: AnalyticsTracker) : ActivityCallbacks {

    /**
     * Set when a fetch starts and cleared by either handler in subscribeUser; null means no user
     * fetch is outstanding.
     */
    private var userRequest: Single<User>? = null
    private var userDisposable: Disposable? = null
    /**
     * Non-null only between connectAccount and its result; while set, loadUser starts no fetch of
     * its own.
     */
    private var connectRequest: Single<User>? = null
    private var connectDisposable: Disposable? = null

    private lateinit var view: AccountView
    private lateinit var router: AccountRouter

    /**
     * Assigned in connectAccount before connectRequest, so the handlers in subscribeConnect always
     * find it initialised.
     */
    private lateinit var socialConnectType: UserAccountType
    /**
     * Name and renewal cost titles of the last user's premium subscription; null before any user
     * arrives or when there is no subscription.
     */
    private var selectedNames: List<LocalisedString>? = null
    private var availableNames: List<LocalisedString>? = null

    fun attachView(view: AccountView, router: AccountRouter) {
        this.view = view
        this.router = router
    }

    /**
     * Drops current subscriptions, then loadUser starts a new fetch unless a connect is pending,
     * and subscribeConnect resubscribes to any pending connect; with none, connectDisposable
     * becomes null.
     */
    override fun onStop() {
        userDisposable?.dispose()
        connectDisposable?.dispose()
        loadUser()
        connectDisposable = subscribeConnect()
    }

    override fun onDestroy() {
        userDisposable?.dispose()
        connectDisposable?.dispose()
    }

    fun openAccountSettings() {
        router.navigateToLogin()
    }

    fun openProfileEditor() {
        router.navigateToConnect()
    }

    fun openConnectMenu() {
        router.navigateBack()
    }

    fun openSocialFlow() {
        router.navigateToSettings()
    }

    fun refreshView() {
        view.showLoading()
    }

    fun startUnlink() {
        view.showUnlinkLoading()
    }

    fun selectFacebook() {
        view.showFacebookState()
    }

    fun startConnect() {
        view.showConnectLoading()
    }

    fun selectTwitter() {
        view.showTwitterState()
    }

    /**
     * Only Facebook and Twitter are tracked in analytics; other types connect without tracking.
     * The facade receives the type's string form.
     */
    fun connectAccount(type: UserAccountType, accessToken: String, secret: String) {
        this.socialConnectType = type

        when (socialConnectType) {
            UserAccountType.FACEBOOK -> analytics.trackFacebookRegistration()
            UserAccountType.TWITTER -> analytics.trackTwitterRegistration()
            else -> {}
        }

        connectRequest = accountFacade.connectSocialAccount(socialConnectType.type, accessToken, secret).cacheOnMain()
        connectDisposable = subscribeConnect()
    }

    /**
     * Example: with a connect pending and userRequest null, subscribeUser returns null and the
     * user arrives through subscribeConnect instead.
     */
    fun loadUser(forceRefresh: Boolean = false, findingUserForEdit: Boolean = false) {
        // A pending social connect also delivers the user, so no separate fetch is started
        if (connectRequest == null) {
            userRequest = fetchUser(forceRefresh)
        }
        userDisposable = subscribeUser(findingUserForEdit)
    }

    private fun fetchUser(forceRefresh: Boolean) = accountFacade.getUser(forceRefresh).cacheOnMain()

    /**
     * Clearing userRequest first in both handlers makes the next loadUser start a fresh fetch.
     * Failure shows the connect failure and, when editing, a retry prompt.
     */
    private fun subscribeUser(findingUserForEdit: Boolean): Disposable? {
        return userRequest
                ?.subscribeWithHandlers({
                    userRequest = null
                    view.showUser(it)
                    if (findingUserForEdit) view.showUserForEdit()

                    selectedNames = it.premiumSubscription?.name
                    availableNames = it.premiumSubscription?.renewalCostTitle
                }, {
                    userRequest = null
                    view.showConnectFailure()
                    if (findingUserForEdit) view.showRetryPrompt()
                })
    }

    /**
     * A 403 HttpException is read as the account already being linked; any other error, including
     * other HTTP codes, shows the generic social error for the same type.
     */
    private fun subscribeConnect(): Disposable? {
        return connectRequest
                ?.subscribeWithHandlers({
                    connectRequest = null
                    view.hideLoading()
                    view.showUser(it)

                    selectedNames = it.premiumSubscription?.name
                    availableNames = it.premiumSubscription?.renewalCostTitle
                }, {
                    connectRequest = null
                    if (it is HttpException && it.code() == 403) {
                        view.showSocialAlreadyLinked(socialConnectType)
                    } else {
                        view.showSocialError(socialConnectType)
                    }
                })
    }

    /**
     * Both entry points pass the same stored names, which are null until a user or connect result
     * has arrived.
     */
    fun openSubscription() {
        router.navigateToEdit(selectedNames, availableNames)
    }

    fun openSubscriptionRenewal() {
        router.navigateToEdit(selectedNames, availableNames)
    }

    interface AccountView {
        fun showUser(user: User)
        fun showLoading()

        fun showConnectFailure()

        fun showSocialError(connectType: UserAccountType)
        fun showSocialAlreadyLinked(connectType: UserAccountType)

        fun showUnlinkLoading()
        fun showConnectLoading()
        fun showFacebookState()
        fun showTwitterState()

        fun showUserForEdit()
        fun showRetryPrompt()
        fun hideLoading()
    }

    interface AccountRouter {
        fun navigateToLogin()
        fun navigateToConnect()
        fun navigateBack()
        fun navigateToEdit(selectedNames: List<LocalisedString>?, availableNames: List<LocalisedString>?)
        fun navigateToSettings()
    }
}
