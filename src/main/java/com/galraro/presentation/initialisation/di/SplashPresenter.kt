/*
 * Runs the splash screen: it loads startup data through the facade, turns the outcome into a
 * SplashState and sends the router to the matching screen. onStart builds the stream, subscribe
 * starts it in onStop, reload and retryLoad rebuild and restart it, and onDestroy disposes it.
 * Update-check states show a dialog on the view, while every other state is stored and passed to
 * navigateToState. That method routes only after a state has arrived and while neither navigation
 * nor update is paused, so the resume methods and handleDeepLink can each retrigger routing on the
 * stored state. bind must run before any lifecycle callback, since view and router are lateinit.
 */
package com.galraro.presentation.initialisation.di

import android.net.Uri
import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.device.DeviceInfo
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.initialisation.facade.StartupState as SplashFacade
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class SplashPresenter(private val splashFacade: SplashFacade,
                      private val translations: TranslationCache,
                      private val analytics: AnalyticsTracker) : ActivityCallbacks {
    companion object {
        /**
         * Matched case-insensitively inside a state message; a match pauses routing and shows
         * loading instead of parsing the message as a route.
         */
        private const val TEST_COUNTRY = "theme/evercoss"
    }

    private lateinit var view: View
    private lateinit var router: Router
    /**
     * Stays null when the user is logged in at onStart, in which case subscribe runs nothing and
     * returns null.
     */
    private var startupStream: Single<SplashState>? = null
    private var disposable: Disposable? = null
    private var route: Uri? = null
    private var navigationPaused: Boolean = false
    private var updatePaused: Boolean = false
    private var skipLanguageSelection: Boolean = false
    /**
     * Last routable state; it never holds NO_NETWORK, REQUIRE_UPDATE or SUGGEST_UPDATE, because
     * subscribe shows those on the view without storing them.
     */
    private var state: SplashState? = null
    /**
     * True from subscription until the first routable state arrives, which blocks navigateToState
     * in the meantime.
     */
    private var initialLoad: Boolean = true

    fun bind(view: View, router: Router) {
        this.view = view
        this.router = router
    }

    override fun onStart(route: Bundle?) {
        // A logged-in user gets only the router's loading screen, and no stream is built.
        if (splashFacade.isLoggedIn()) {
            router.showLoading()
            return
        }
        // Bundle.getBoolean gives false for a missing key, and a null bundle also gives false, so
        // the step is skipped only when the flag is set explicitly.
        this.skipLanguageSelection = route?.getBoolean("skip_language_selection") ?: false
        startupStream = buildStateStream()
    }

    override fun onDestroy() {
        disposable?.dispose()
    }

    override fun onStop() {
        analytics.trackSplashView()
        // Starts the stream built in onStart; a null stream leaves disposable null.
        disposable = subscribe()
        // Only with background registration on and this device theme is the loading indicator
        // turned off.
        if (splashFacade.isBackgroundRegistrationEnabled() && splashFacade.getDevice() == DeviceInfo.Theme.EVERCOSS) {
            view.setLoading(false)
        }
    }

    fun getTranslations() = translations

    fun handleDeepLink(route: Uri) {
        // The link, short links included, is kept as it is for every later router call and takes
        // priority over a route parsed from a state message.
        this.route = route
        // Routes at once if a state is stored and nothing is paused; otherwise the link waits for
        // the next state.
        resumeNavigation()
    }

    fun reload() {
        // Disposes the previous subscription first so it stops before the new stream starts.
        disposable?.dispose()
        // Rebuilds the full stream, including the update check and the translation and language
        // loads.
        this.startupStream = buildStateStream()
        disposable = subscribe()
    }

    fun navigateHome() {
        router.navigateToRoot()
    }

    fun retryLoad() {
        disposable?.dispose()
        // Rebuilds only the login-status part, skipping the update check and the translation and
        // language loads.
        this.startupStream = buildStartupStream()
        disposable = subscribe()
    }

    fun pauseNavigation() {
        navigationPaused = true
    }

    fun resumeNavigation() {
        navigationPaused = false
        navigateToState()
    }

    fun resumeUpdate() {
        // Cleared after a message matched TEST_COUNTRY; routing then proceeds if navigation is not
        // paused.
        updatePaused = false
        navigateToState()
    }

    private fun navigateToState() {
        state?.let {
            // All three must be clear; for example, a state that arrives while navigation is
            // paused is held until resumeNavigation.
            if (!initialLoad && !navigationPaused && !updatePaused) {
                when (it.status) {
                    // subscribe never stores these statuses, so this branch is not reached through
                    // it.
                    SplashPresenter.SplashState.Status.NO_NETWORK,
                    SplashPresenter.SplashState.Status.REQUIRE_UPDATE,
                    SplashPresenter.SplashState.Status.SUGGEST_UPDATE ->
                        throw IllegalStateException("Login not finished")
                    // Each branch passes the current route, which may be null, a deep link, or a
                    // route parsed from the message.
                    SplashPresenter.SplashState.Status.REQUIRE_AUTH -> router.navigateToLogin(route)
                    SplashPresenter.SplashState.Status.REQUIRE_ON_BOARDING ->
                        router.navigateToOnBoarding(route)
                    SplashPresenter.SplashState.Status.REQUIRE_LANGUAGE ->
                        router.navigateToAuthFlow(route, false, false)
                    SplashPresenter.SplashState.Status.REQUIRE_HHE ->
                        router.navigateToAuthFlow(route, true, false)
                    SplashPresenter.SplashState.Status.REQUIRE_OTP ->
                        router.navigateToAuthFlow(route, false, true)
                    SplashPresenter.SplashState.Status.SERVICE_UNAVAILABLE ->
                        router.navigateNext()
                    SplashPresenter.SplashState.Status.HHE_SUCCESS ->
                        router.navigateToHome(route)
                    SplashPresenter.SplashState.Status.HHE_SUCCESS_SUB_REQUIRED ->
                        router.navigateToHheSubscription(route)
                    SplashPresenter.SplashState.Status.LOGIN_SUCCESS ->
                        router.navigateToHome(route, true)
                }
            }
        }
    }

    private fun buildStartupStream(): Single<SplashState> {
        // Each login step maps one-to-one through SplashStatusMapper.
        return splashFacade.getLoginStatus(skipLanguageSelection)
                .map(SplashStatusMapper::mapState)
                .cacheOnMain()
    }

    private fun buildStateStream(): Single<SplashState> {
        // The full load runs on first launch or with background registration on; otherwise the
        // stream emits NO_NETWORK straight away.
        val stream = if (splashFacade.isFirstLaunch() || splashFacade.isBackgroundRegistrationEnabled()) {
            // Each load turns its own error into a ZipStatus, so zip still waits for all four and
            // SplashZipCombiner rethrows afterwards.
            val checkVersionZip = splashFacade.getUpdateStatus()
                    .map(SplashUpdateZipMapper::toZipStatus)
                    .onErrorReturn(SplashVersionErrorMapper::toZipError)
            val translationZip = splashFacade.getTranslations()
                    .map { translations.addTranslations(it) }
                    .map(SplashContentZipMapper::toZipStatus)
                    .onErrorReturn(SplashThumborErrorMapper::toZipError)
            val thumborZip = splashFacade.getContentLanguages()
                    .map(SplashLanguagesZipMapper::toZipStatus)
                    .onErrorReturn(SplashTranslationErrorMapper::toZipError)
            val contentLanguageZip = splashFacade.getSelectedLanguage()
                    .map(SplashThumborZipMapper::toZipStatus)
                    .onErrorReturn(SplashLanguageErrorMapper::toZipError)

            // Arguments reach combine by position, so reordering them changes which failure is
            // rethrown first.
            Single.zip(checkVersionZip,
                    translationZip,
                    thumborZip,
                    contentLanguageZip,
                    SplashZipCombiner::combine)
                    .flatMap {
                        // FORCE and SUGGEST stop here with a dialog and pass the update data as
                        // the message; only NONE goes on to the login-status stream.
                        when (it.status) {
                            SplashFacade.UpdateStatus.UpdateType.FORCE ->
                                Single.just(SplashState(SplashState.Status.REQUIRE_UPDATE, it.data))
                            SplashFacade.UpdateStatus.UpdateType.SUGGEST ->
                                Single.just(SplashState(SplashState.Status.SUGGEST_UPDATE, it.data))
                            SplashFacade.UpdateStatus.UpdateType.NONE ->
                                buildStartupStream()
                        }
                    }
        } else {
            Single.just(SplashState(SplashState.Status.NO_NETWORK))
        }

        return stream.cacheOnMain()
    }

    private fun subscribe() =
            startupStream?.doOnSubscribe {
                // Reset on every subscription, so after a reload, routing waits for that stream's
                // first routable state.
                initialLoad = true
            }?.subscribeWithHandlers({ newState ->
                when (newState.status) {
                    SplashState.Status.NO_NETWORK -> view.showNoNetwork()
                    SplashState.Status.REQUIRE_UPDATE -> view.showUpdateRequired()
                    SplashState.Status.SUGGEST_UPDATE -> view.showSuggestUpdate()
                    else -> {
                        state = newState
                        initialLoad = false
                        newState.message?.let {
                            if (it.contains(TEST_COUNTRY, true)) {
                                updatePaused = true
                                view.setLoading(true)
                            } else {
                                if (route == null) {
                                    route = Uri.parse(it)
                                }
                            }
                        }
                        navigateToState()
                    }
                }
            }, {
                // Failures from the stream, including those rethrown by SplashZipCombiner, end in
                // the generic error view.
                view.showError()
            })

    interface View {
        fun setLoading(loading: Boolean)
        fun showError()
        fun showNoNetwork()
        fun showUpdateRequired()
        fun showSuggestUpdate()
    }

    interface Router {
        fun navigateToRoot()
        /**
         * isFirstSession defaults to false; only LOGIN_SUCCESS passes true.
         */
        fun navigateToHome(route: Uri?, isFirstSession: Boolean = false)
        fun navigateNext()
        fun navigateToLogin(route: Uri?)
        fun navigateToOnBoarding(route: Uri?)
        fun navigateToAuthFlow(route: Uri?, shouldShowHhe: Boolean, shouldSendOtp: Boolean)
        fun navigateToHheSubscription(route: Uri?)
        fun showLoading()
    }

    /**
     * message carries the facade's data, which subscribe may parse as a route when it holds a
     * routable status.
     */
    class SplashState(val status: Status, val message: String? = null) {
        enum class Status {
            NO_NETWORK,
            REQUIRE_UPDATE,
            SUGGEST_UPDATE,
            REQUIRE_AUTH,
            REQUIRE_ON_BOARDING,
            REQUIRE_LANGUAGE,
            REQUIRE_HHE,
            REQUIRE_OTP,
            SERVICE_UNAVAILABLE,
            HHE_SUCCESS,
            HHE_SUCCESS_SUB_REQUIRED,
            LOGIN_SUCCESS
        }
    }

    /**
     * Holds one load's outcome; each mapper shown sets either data or exception and leaves the
     * other null.
     */
    data class ZipStatus(val data: Any?, val exception: Throwable?)
}
