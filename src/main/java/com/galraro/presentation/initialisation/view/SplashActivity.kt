/*
 * Splash activity that decides where a launch should lead and starts the music and sync services.
 * When it is not the task root, it forwards any deep-link data to LandingActivity and finishes,
 * unless a restart is pending on API below 21. Otherwise it injects the presenter and binds itself
 * as both view and router. It passes any deep link to the presenter: from a VIEW intent, from a
 * Facebook app link, or from a deferred app link, with navigation paused while that is fetched.
 * The presenter then calls the show and navigate methods below, and the stored dialog is dismissed
 * in onPause.
 */
package com.galraro.presentation.initialisation.view

import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.applinks.AppLinkData
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.closeActivity
import com.galraro.common.util.getDrawable
import com.galraro.common.util.openUrl
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showAlertDialog
import com.galraro.common.util.startActivity
import com.galraro.common.util.startService
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.dialog.ForceUpdateDialog
import com.galraro.presentation.initialisation.di.SplashPresenter
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.galraro.presentation.otp.contract.SubProcessPresenter
import com.galraro.presentation.otp.view.LanguageSelectionActivity
import com.galraro.presentation.otp.view.SubscribeActivity
import com.galraro.presentation.otp.view.SubscribeProcessActivity
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.sync.SyncServiceImpl
import com.wang.avi.AVLoadingIndicatorView
import javax.inject.Inject

/**
 * Splash / entry screen. Responsible for bootstrapping the customer and redirecting the user to
 * the correct area.
 */
class SplashActivity : LifecycleActivity(), SplashPresenter.Router, SplashPresenter.View {

    /**
     * Set by the inject call in onCreate, and bound there with this activity as both router and
     * view; on the early-finish path it is never set.
     */
    @Inject
    lateinit var presenter: SplashPresenter

    @Inject
    lateinit var config: Configuration

    /**
     * Only the latest dialog from showSuggestUpdate, showError or showNoNetwork is kept here, so
     * onPause can dismiss just that one; ForceUpdateDialog is not tracked.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // When not the task root, hand over to the landing screen instead of starting up again
        if(!isTaskRoot){
            // On API below 21 with a pending restart, the flag is cleared and startup falls
            // through to the normal path even though this is not the task root.
            if(Build.VERSION.SDK_INT < 21 && restartPending){
                restartPending = false
            }else{
                // If the launch throws, one retry is posted 200 ms later on a Handler; the return
                // still runs at once, so injection and service start are skipped on this path.
                try {
                    launchLandingAndFinish()
                }catch (e: Exception){
                    Handler().postDelayed({
                        launchLandingAndFinish()
                    }, 200)
                }
                return
            }
        }else{
            // Clearing the flag as task root stops a stale value from changing a later non-root
            // launch.
            restartPending = false
        }

        // Dependency-inject the presenter
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        presenter.bind(this, this)
        lifecycleComponents.add(PresenterComponent(presenter))
        // Deep links are read only on first creation, so a recreated activity does not handle the
        // same link twice.
        if (savedInstanceState == null) {
            if(Intent.ACTION_VIEW == intent?.action) {
                val uri = intent.data
                uri?.let { presenter.handleDeepLink(it) }
            }else {
                val appLinkData = AppLinkData.createFromActivity(this)
                if (appLinkData != null) {
                    appLinkData.targetUri?.let{ uri -> presenter.handleDeepLink(uri) }
                } else {
                    // Navigation stays paused until the deferred fetch completes; the callback
                    // must end in either handleDeepLink or resumeNavigation, or the presenter
                    // stays paused.
                    presenter.pauseNavigation()
                    AppLinkData.fetchDeferredAppLinkData(this,
                            AppLinkData.CompletionHandler { appLinkData ->
                                if(appLinkData?.targetUri != null) {
                                    presenter.handleDeepLink(appLinkData.targetUri)
                                }else {
                                    presenter.resumeNavigation()
                                }
                            }
                    )
                }
            }
        }

        // With typeThree the brand background starts one full screen width to the left, for
        // example -1080 on a 1080 px wide display, so setLoading can slide it back to 0; otherwise
        // the brand layout is hidden entirely.
        if(config.typeThree) {
            findViewById<View>(ResourceIds.Id.brandBackgroundView)!!.translationX = -Resources.getSystem().displayMetrics.widthPixels.toFloat()
            findViewById<ImageView>(ResourceIds.Id.evercossImage)!!.setImageDrawable(getDrawable(this, "evercoss_logo"))
        }else{
            findViewById<FrameLayout>(ResourceIds.Id.brandLayout)!!.visibility = View.GONE
        }

        // Runs presenter.reload when the callback is invoked.
        onDismissCallback = {
            presenter.reload()
        }

        // Start the key services
        startService(MusicPlayerServiceImpl::class)
        startService(SyncServiceImpl::class)
    }

    /**
     * Dismisses any visible alert dialog
     */
    override fun onPause() {
        // Dismissed before super.onPause; if the presenter needs the dialog again, it must call
        // the show method again.
        dialog?.dismiss()
        super.onPause()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Links delivered to an already running instance go straight to the presenter; intents
        // with other actions are ignored.
        if (Intent.ACTION_VIEW == intent.action) {
            intent.data?.let { presenter.handleDeepLink(it) }
        }
    }

    /**
     * Show a force update dialog to the user
     */
    override fun showUpdateRequired() {
        ForceUpdateDialog(this).show()
    }

    /**
     * Show a suggest update dialog to the user with the option to skip and continue
     */
    override fun showSuggestUpdate() {
        // The dialog is not cancelable, so the user must choose: the positive button continues
        // home, and cancel retries the load.
        dialog = showAlertDialog {
            setCancelable(false)
            setTitle(R.string.suggest_update_title)
            setMessage(R.string.suggest_update_message)
            setPositiveButton(R.string.suggest_update_button) {
                dialog, which ->
                presenter.navigateHome()
            }
            setNegativeButton(android.R.string.cancel){ _, _ ->
                presenter.retryLoad()
            }
        }
    }

    /**
     * Show an error dialog in the case of an exception
     */
    override fun showError() {
        // showError and showNoNetwork differ only in text; both reload the presenter from their
        // single button.
        dialog = showAlertDialog {
            setCancelable(false)
            setTitle(R.string.error_unknown_title)
            setMessage(R.string.error_unknown_message)
            setPositiveButton(R.string.error_unknown_button) {
                dialog, which ->
                presenter.reload()
            }
        }
    }

    /**
     * Show an no network exception dialog
     */
    override fun showNoNetwork() {
        dialog = showAlertDialog {
            setCancelable(false)
            setTitle(R.string.no_network_error_title)
            setMessage(R.string.no_network_error_message)
            setPositiveButton(R.string.error_unknown_button) {
                dialog, which ->
                presenter.reload()
            }
        }
    }
    /**
     * Runs the brand animation; when [loading] is set the indicator fades out and the presenter
     * is resumed after the animation
     */
    override fun setLoading(loading: Boolean) {
        // The loading indicator fades out over 500 ms while the brand sequence below runs.
        if(loading) {
            findViewById<AVLoadingIndicatorView>(ResourceIds.Id.loadingIndicatorView)!!
                    .animate()
                    .setDuration(500)
                    .alpha(0f)
        }

        // The sequence is chained through end actions: a 500 ms slide to x = 0, then a 1000 ms
        // vertical scale, then a logo fade-in with the default duration. Each step starts only
        // after the previous one ends.
        findViewById<View>(ResourceIds.Id.brandBackgroundView)!!
            .animate().translationX(0f).setDuration(500).withEndAction {
                // scaleY is a multiplier, not a size, so a brand layout 400 px tall stretches the
                // background to 400 times its own height.
                findViewById<View>(ResourceIds.Id.brandBackgroundView)!!.animate().scaleY(findViewById<FrameLayout>(ResourceIds.Id.brandLayout)!!.height.toFloat()).setDuration(1000).withEndAction {
                    findViewById<ImageView>(ResourceIds.Id.evercossImage)!!.animate().alpha(1f).setInterpolator(DecelerateInterpolator()).withEndAction {
                        // Only when loading does the presenter resume, 2000 ms after the logo fade
                        // ends.
                        if(loading) {
                            Handler().postDelayed({
                                presenter.resumeUpdate()
                            }, 2000)
                        }
                    }
                }
            }
    }

    /**
     * Navigate the user to the home screen
     */
    override fun navigateToHome(uri: Uri?, refreshProfileAndSetting: Boolean) {
        startActivity(LandingActivity::class, false) {
            putExtraPairs("refresh_profile_and_setting" to refreshProfileAndSetting)
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing LandingActivity and
            // delivers this intent to it instead of creating a new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            uri?.let {
                data = it
            }
        }
    }

    /**
     * Redirect the user to HHE subscription
     */
    override fun navigateToHheSubscription(uri: Uri?) {
        // This is the one navigate method that explicitly closes the splash afterwards;
        // is_in_start_process marks that the subscription screen was reached from startup.
        startActivity(SubscribeActivity::class) {
            putExtraPairs("is_in_start_process" to true)
            uri?.let {
                data = it
            }
        }
        closeActivity()
    }

    /**
     * Navigate the user to the on boarding workflow
     */
    override fun navigateToOnBoarding(uri: Uri?) {
        startActivity(OnboardingActivity::class, false) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            uri?.let {
                data = it
            }
        }
    }

    override fun navigateToLogin(uri: Uri?) {
        startActivity(LoginActivity::class, false) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // isReauthing is always true on this route.
            putExtraPairs("isReauthing" to true)
            uri?.let {
                data = it
            }
        }
    }

    override fun navigateToAuthFlow(uri: Uri?, requireHhe: Boolean, skipToOtp: Boolean) {
        startActivity(LanguageSelectionActivity::class, false) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // Both flags are passed unchanged from the presenter for LanguageSelectionActivity to
            // read.
            putExtraPairs("require_hhe" to requireHhe,
                    "skip_to_otp" to skipToOtp)
            uri?.let {
                data = it
            }
        }
    }

    override fun navigateNext() {
        startActivity(SubscribeProcessActivity::class, false) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The state travels as the enum constant's name, so the receiver has to map the string
            // back to SubProcessState.
            putExtraPairs("sub_process_state" to SubProcessPresenter.Companion.SubProcessState.SERVICE_NOT_AVAILABLE.name)
        }
    }

    override fun showLoading() {
        // Opens MyDownloadsActivity with the same clear-top, single-top flags as the other routes.
        startActivity(MyDownloadsActivity::class, false) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    override fun navigateToRoot() {
        // Opens the store URL held in Configuration.
        openUrl(config.storeUrl)
    }

    private fun launchLandingAndFinish() {
        // Without link data nothing is started, and the splash just finishes on top of the task's
        // existing activities.
        if(intent.data != null) {
            startActivity(LandingActivity::class, false) {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                data = this@SplashActivity.intent.data
            }
        }
        restartPending = false
        finish()
    }

    companion object {
        /**
         * Held in the companion, so the value is shared by all instances for the life of the
         * process, not per activity.
         */
        private var restartPending = false

        /**
         * Lets code outside this class mark that a restart is expected; onCreate reads the flag
         * and then clears it.
         */
        fun setRestartPending(value: Boolean) {
            restartPending = value
        }
    }
}
