/*
 * Builds the account screen as a custom layout that shows the user's social links, username, Plus
 * status and subscription package, and hands every tap to AccountPresenter. The init block
 * inflates the layout, injects dependencies, attaches the presenter, and then wires click
 * listeners and hides sections according to Configuration flags. The view implements both
 * presenter interfaces, so the presenter drives all display and navigation through the callbacks
 * below, with showUser doing most of the rendering. The Facebook and Twitter switches have their
 * listeners removed during programmatic updates and reattached afterwards, so only a user toggle
 * starts or ends a social login.
 */
package com.galraro.presentation.profile.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate2
import com.galraro.common.util.putExtraPairs
import com.galraro.data.translation.TranslationCache
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserAccountType
import com.galraro.data.util.LocalisedString
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.dialog.HowToEarnPlusDialog
import com.galraro.presentation.dialog.IntroducingPlusDialog
import com.galraro.presentation.dialog.LoadingDialogHelper
import com.galraro.presentation.dialog.PromoCodeDialog
import com.galraro.presentation.dialog.SubscriptionDialog
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.otp.view.SubscribeActivity
import com.galraro.presentation.profile.presenter.AccountPresenter
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterLoginButton
import javax.inject.Inject

class ProfileView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LifecycleFrameLayout(context, attrs), AccountPresenter.AccountRouter, AccountPresenter.AccountView {

    /**
     * These lateinit fields are filled only by inject(this) in init, so reading any of them before
     * that call throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var presenter: AccountPresenter

    @Inject lateinit var fbLoginManager: LoginManager

    /**
     * Each LoginButton created in onFacebookSwitchChanged registers with this manager; the
     * Facebook SDK delivers login results to those callbacks through the manager's
     * onActivityResult, which this class never calls itself.
     */
    @Inject lateinit var fbCallbackManager: CallbackManager

    @Inject lateinit var config: Configuration

    @Inject lateinit var translations: TranslationCache

    init {
        // Inflation must come first so that every findViewById below finds the children of
        // view_account.
        inflate2(R.layout.view_account)
        (context.applicationContext as TunedApplication)
            .buildInstanceComponent()
            .inject(this)
        // attachView uses the injected presenter, so it has to follow inject(this).
        presenter.attachView(this, this)

        // Each row only forwards to the presenter, which chooses what to open by calling one of
        // the router methods below.
        findViewById<LinearLayout>(R.id.layoutPromoCode).setOnClickListener {
            presenter.openAccountSettings()
        }
        findViewById<FrameLayout>(R.id.layoutCreateUsername).setOnClickListener {
            presenter.openProfileEditor()
        }

        findViewById<FrameLayout>(R.id.layoutUsername).setOnClickListener {
            presenter.openConnectMenu()
        }
        findViewById<Button>(R.id.buttonSwitchAccounts).setOnClickListener {
            presenter.openSocialFlow()
        }
        when {
            // If Plus is enabled, the three Plus rows are wired, but isPlusContainerHidden can
            // still hide their container and leave the listeners unreachable; if Plus is disabled,
            // the Plus and login containers are both hidden.
            config.isPlusEnabled() -> {
                findViewById<FrameLayout>(R.id.layoutWhatIsPlus).setOnClickListener {
                    presenter.refreshView()
                }
                findViewById<FrameLayout>(R.id.layoutEarnPlus).setOnClickListener {
                    presenter.selectFacebook()
                }
                findViewById<FrameLayout>(R.id.layoutExpires).setOnClickListener {
                    SubscriptionDialog(context).show()
                }
                if(config.isPlusContainerHidden())
                    findViewById<LinearLayout>(R.id.layoutPlusContainer).visibility = View.GONE
            }
            else -> {
                findViewById<LinearLayout>(R.id.layoutPlusContainer).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutLoginContainer).visibility = View.GONE
            }
        }
        when {
            // The first matching branch wins: with promo codes disabled the row is hidden; if both
            // text flags are true the title is used; if no branch matches, the layout's own
            // description stays.
            !config.isPromoCodeEnabled() -> findViewById<LinearLayout>(R.id.layoutPromoCode).visibility = View.GONE
            config.showsPromoCodeTitle() -> {
                val promoDescription = findViewById<TextView>(R.id.promoCodeDescription)
                promoDescription.setText(R.string.enter_promo_code_title)
            }
            config.showsVoucherText() -> {
                val promoDescription = findViewById<TextView>(R.id.promoCodeDescription)
                promoDescription.setText(R.string.enter_voucher_text)
            }
        }
        // Adds the presenter, wrapped in PresenterComponent, to the lifecycleComponents list kept
        // by LifecycleFrameLayout.
        lifecycleComponents.add(PresenterComponent(presenter))

        // Upgrade package
        findViewById<TextView>(R.id.textViewUpgradeTitle).text =
                translations.getTranslation(context, "upgrade_title")
        // Only the description is null-checked; it is parsed as HTML so markup in the translation
        // shows as styled text, and a null result leaves the layout text in place.
        translations.getTranslation(context, "upgrade_description")?.let { upgradeContent ->
            findViewById<TextView>(R.id.textViewUpgradeContent).text =
                    Html.fromHtml(upgradeContent)
        }
        findViewById<Button>(R.id.buttonUpgrade).text =
                translations.getTranslation(context, "upgrade_button")
        findViewById<Button>(R.id.buttonUpgrade).setOnClickListener {
            presenter.openSubscriptionRenewal()
        }
    }

    /**
     * Detaching the listeners before setting isChecked keeps these programmatic changes from
     * running onFacebookSwitchChanged or onTwitterSwitchChanged and starting a login.
     */
    override fun showUser(user: User) {
        LoadingDialogHelper.hide()
        findViewById<Switch>(R.id.switchFacebook).setOnCheckedChangeListener(null)
        findViewById<Switch>(R.id.switchTwitter).setOnCheckedChangeListener(null)
        findViewById<Switch>(R.id.switchFacebook).isChecked = false
        findViewById<Switch>(R.id.switchTwitter).isChecked = false
        // The loop only ever turns switches on, so duplicate logins are harmless and unmatched
        // types are ignored; for example, a single Facebook login leaves Facebook on and Twitter
        // off.
        for (account in user.logins) {
            when (account.type) {
                UserAccountType.FACEBOOK.type -> {
                    findViewById<Switch>(R.id.switchFacebook).isChecked = true
                }
                UserAccountType.TWITTER.type -> {
                    findViewById<Switch>(R.id.switchTwitter).isChecked = true
                }
            }
        }
        // Only null picks the create-username row; an empty username still shows the username row,
        // with blank text.
        if (user.username == null) {
            findViewById<FrameLayout>(R.id.layoutUsername).visibility = View.GONE
            findViewById<FrameLayout>(R.id.layoutCreateUsername).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.textViewUsername).text =
                    user.username
            findViewById<FrameLayout>(R.id.layoutUsername).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.layoutCreateUsername).visibility = View.GONE
        }
        // A Plus user gets the expiry row, the earn-more label and the header; any other user gets
        // the what-is-Plus row and no header.
        if (config.isPlusEnabled()) {
            if (user.isPlusUser) {
                findViewById<TextView>(R.id.textViewPlusExpiry).text = user.plusExpiry
                findViewById<FrameLayout>(R.id.layoutWhatIsPlus).visibility = View.GONE
                findViewById<FrameLayout>(R.id.layoutExpires).visibility = View.VISIBLE

                findViewById<TextView>(R.id.textViewEarnPlus).text =
                        ToastUtils.getTranslatedText(context, "earn_more_plus")
                findViewById<TextView>(R.id.textViewNadaKitaPlusHeader).visibility = View.VISIBLE
                findViewById<TextView>(R.id.textViewNadaKitaPlusHeader).text =
                        ToastUtils.getTranslatedText(context, "nk_plus_title")
            } else {
                findViewById<FrameLayout>(R.id.layoutWhatIsPlus).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.layoutExpires).visibility = View.GONE
                findViewById<TextView>(R.id.textViewEarnPlus).text =
                        ToastUtils.getTranslatedText(context, "how_to_earn_plus_title")
                findViewById<TextView>(R.id.textViewNadaKitaPlusHeader).visibility = View.GONE
            }
        }
        // The listeners are reattached only after every programmatic change above, so from here on
        // a user toggle triggers login or logout.
        findViewById<Switch>(R.id.switchFacebook).setOnCheckedChangeListener { _, _ ->
            onFacebookSwitchChanged()
        }
        findViewById<Switch>(R.id.switchTwitter).setOnCheckedChangeListener { _, _ ->
            onTwitterSwitchChanged()
        }

        // The package section is rendered only when Plus is disabled.
        if (config.isPlusEnabled()) {
            findViewById<LinearLayout>(R.id.layoutUpgradeContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layoutPackageContainer).visibility = View.GONE
        } else {
            // Package and upgrade package
            if (user.premiumSubscription != null) {
                findViewById<LinearLayout>(R.id.layoutUpgradeContainer).visibility = View.GONE
                findViewById<LinearLayout>(R.id.layoutPackageContainer).visibility = View.VISIBLE
                // The listener is replaced on every showUser call, so it never stacks.
                findViewById<FrameLayout>(R.id.layoutPackageMySubscription).setOnClickListener {
                    presenter.openSubscription()
                }
                // Falls back to "Premium" when renewalCostTitle is null or when its localised
                // value is null.
                findViewById<TextView>(R.id.textViewPackageName).text =
                        user.premiumSubscription
                            ?.renewalCostTitle?.let { names ->
                                names.getLocalisedValue(
                                    context
                                )
                            } ?: "Premium"
            } else {
                findViewById<LinearLayout>(R.id.layoutUpgradeContainer).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.layoutPackageContainer).visibility = View.GONE
            }
        }
    }

    /**
     * Resets the screen to a no-links, no-username state. The switch listeners are removed and are
     * not reattached here, so toggles do nothing until showUser runs again.
     */
    override fun showConnectFailure() {
        LoadingDialogHelper.hide()
        findViewById<Switch>(R.id.switchFacebook).setOnCheckedChangeListener(null)
        findViewById<Switch>(R.id.switchTwitter).setOnCheckedChangeListener(null)
        findViewById<Switch>(R.id.switchFacebook).isChecked = false
        findViewById<Switch>(R.id.switchTwitter).isChecked = false
        findViewById<FrameLayout>(R.id.layoutUsername).visibility = View.GONE
        findViewById<FrameLayout>(R.id.layoutCreateUsername).visibility = View.VISIBLE
        if (config.isPlusEnabled()) {
            findViewById<FrameLayout>(R.id.layoutWhatIsPlus).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.layoutExpires).visibility = View.GONE
        }
    }

    /**
     * This method and the other one-line callbacks below each show a single dialog or toast and
     * change no view state.
     */
    override fun showLoading() {
        IntroducingPlusDialog(context).show()
    }

    override fun showFacebookState() {
        HowToEarnPlusDialog(context).show()
    }

    override fun showConnectLoading() {
        ToastUtils.showToast(context, R.string.error_facebook_login)
    }

    override fun showUnlinkLoading() {
        ToastUtils.showToast(context, R.string.error_facebook_login_cancel)
    }

    override fun showTwitterState() {
        ToastUtils.showToast(context, R.string.error_twitter_login)
    }

    /**
     * If showUser has reattached the listeners, unchecking Facebook runs onFacebookSwitchChanged's
     * else branch and calls logOut(), while unchecking Twitter triggers nothing, because that
     * handler has no else branch. Any other type only shows the toast.
     */
    override fun showSocialError(type: UserAccountType) {
        when (type) {
            UserAccountType.FACEBOOK -> {
                findViewById<Switch>(R.id.switchFacebook).isChecked = false
            }
            UserAccountType.TWITTER -> {
                findViewById<Switch>(R.id.switchTwitter).isChecked = false
            }
            else -> Unit
        }
        ToastUtils.showToast(context, R.string.error_social_connect)
    }

    /**
     * Unchecks the switch in the same way as showSocialError, with its effect on logout, but shows
     * a different toast.
     */
    override fun showSocialAlreadyLinked(type: UserAccountType) {
        when (type) {
            UserAccountType.FACEBOOK -> {
                findViewById<Switch>(R.id.switchFacebook).isChecked = false
            }
            UserAccountType.TWITTER -> {
                findViewById<Switch>(R.id.switchTwitter).isChecked = false
            }
            else -> Unit
        }
        ToastUtils.showToast(context, R.string.error_social_already_connected)
    }

    override fun hideLoading() {
        ToastUtils.showToast(
            context,
            R.string.account_created_message
        )
    }

    override fun showUserForEdit() {
        ToastUtils.showToast(
            context,
            R.string.voucher_success
        )
    }

    override fun showRetryPrompt() {
        ToastUtils.showAlert(context) {
            setMessage(R.string.error_updating_profile)
            // The positive button reloads the user through the presenter; cancel only dismisses
            // the dialog.
            setPositiveButton(R.string.generic_error_button) { _, _ -> presenter.loadUser(true, true) }
            setNegativeButton(R.string.dialog_cancel, null)
        }
    }

    override fun navigateBack() {
        // Router navigation starts activities through ToastUtils.startActivity, passing the target
        // class.
        ToastUtils.startActivity(context, ChangePasswordActivity::class)
    }

    override fun navigateToConnect() {
        ToastUtils.startActivity(context, CreateLoginActivity::class)
    }

    override fun navigateToSettings() {
        ToastUtils.startActivity(context, LoginActivity::class)
    }

    override fun navigateToLogin() {
        // After the dialog completes, its callback shows the loading dialog before reloading, and
        // showUser or showConnectFailure hides it again.
        PromoCodeDialog(context) {
            LoadingDialogHelper.show(context)
            presenter.loadUser(true, true)
        }.show()
    }

    /**
     * A null list yields a null extra, and is_in_start_process is always false here.
     */
    override fun navigateToEdit(names: List<LocalisedString>?, types: List<LocalisedString>?) {
        ToastUtils.startActivity(context, SubscribeActivity::class) {
            putExtraPairs(
                "subscribe_name" to names?.let { it.getLocalisedValue(context) },
                "subscribe_type" to types?.let { it.getLocalisedValue(context) },
                "is_in_start_process" to false
            )
        }
    }

    /**
     * When the switch is checked, a throwaway LoginButton is created with read permissions and
     * clicked to start the SDK login; when it is unchecked, the method only logs out and does not
     * tell the presenter.
     */
    private fun onFacebookSwitchChanged() {
        if (findViewById<Switch>(R.id.switchFacebook).isChecked) {
            val loginButton = LoginButton(context)
            loginButton.setReadPermissions("email", "public_profile", "user_friends")
            loginButton.registerCallback(
                fbCallbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult?) {
                        // A null result is ignored, so the presenter is not called at all.
                        result?.let {
                            presenter.connectAccount(
                                UserAccountType.FACEBOOK,
                                it.accessToken.token,
                                context.getString(R.string.facebook_app_secret)
                            )
                        }
                    }

                    // Cancel calls startUnlink and an error calls startConnect; neither callback
                    // resets the switch here.
                    override fun onCancel() {
                        presenter.startUnlink()
                    }

                    override fun onError(exception: FacebookException?) {
                        presenter.startConnect()
                    }
                }
            )
            loginButton.performClick()
        } else {
            fbLoginManager.logOut()
        }
    }

    /**
     * There is no else branch, so unchecking Twitter makes no call.
     */
    private fun onTwitterSwitchChanged() {
        if (findViewById<Switch>(R.id.switchTwitter).isChecked) {
            val twitterButton = TwitterLoginButton(context)
            // The button is passed to MyProfileActivity before its callback is set and it is
            // clicked.
            MyProfileActivity.registerTwitterLoginButton(twitterButton)
            twitterButton.callback = object : Callback<TwitterSession>() {
                // Passes the session token and its secret from the authToken.
                override fun success(result: Result<TwitterSession>) {
                    presenter.connectAccount(
                        UserAccountType.TWITTER,
                        result.data.authToken.token,
                        result.data.authToken.secret
                    )
                }

                // Calls selectTwitter on failure; the exception itself is not used.
                override fun failure(exception: TwitterException) {
                    presenter.selectTwitter()
                }
            }
            twitterButton.performClick()
        }
    }
}
