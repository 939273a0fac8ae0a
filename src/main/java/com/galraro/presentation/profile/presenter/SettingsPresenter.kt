/*
 * Drives the settings screen, pushing values from UserSessionFacade into a SettingsView and
 * handing navigation to a SettingsRouter. bindViewAndRouter must run first, because every other
 * method reads the lateinit view or router. Each onStop call shows the auto-sync flag, requests
 * the cache and download sizes, and reattaches any pending language update. A language change is
 * held in userRequest until one of its handlers resets it, so repeated selections share one
 * request. Most subscriptions go into disposables, which onDestroy clears.
 */
package com.galraro.presentation.profile.presenter

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.user.model.User
import com.galraro.presentation.bottomsheet.BottomSheetOption
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.UserSessionFacade
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class SettingsPresenter constructor(private val settingsFacade: UserSessionFacade) : ActivityCallbacks {

    override fun onStart(bundle: Bundle?) = super.onStart(bundle)
    override fun onResume() = super.onResume()
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Collects the subscriptions made by loadCacheSize, loadDownloadSize and the language flow;
     * clearing it in onDestroy stops their callbacks from reaching the view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Non-null only while a language update is pending; both handlers in subscribeLanguage set it
     * back to null, which lets the next selectLanguage build a fresh request.
     */
    private var userRequest: Single<User>? = null
    private var languageSubscription: Disposable? = null

    interface SettingsView {

        fun showDownloadSizeLoading()

        fun showDownloadCleared()
        fun showDownloadError()
        fun setLanguage(language: String)

        fun showDownloadSize(size: Long)

        fun showCacheSizeLoading()

        fun showCacheCleared()
        fun showCacheError()

        fun showCacheSize(size: Long)

        fun showSettingsMessage()

        fun showLoading()

        fun hideLoading()

        fun showLanguageError()

        fun setMobileStreamingAllowed(allowed: Boolean)
    }

    interface SettingsRouter {

        fun openHome()

        fun openCacheSettings()

        fun openAboutScreen()

        fun openLicenses()

        fun openLanguageScreen()
    }

    lateinit var view: SettingsView
    lateinit var router: SettingsRouter

    /**
     * Must precede onStop and every other call, because view and router are lateinit and reading
     * them unset throws UninitializedPropertyAccessException.
     */
    fun bindViewAndRouter(view: SettingsView, router: SettingsRouter) {
        this.view = view
        this.router = router
    }

    override fun onStop() {
        super.onStop()

        // The view is refreshed from the facade on each call, so the switch reflects the stored
        // value rather than its own last state.
        view.setMobileStreamingAllowed(settingsFacade.isAutoSync())

        loadCacheSize()

        loadDownloadSize()

        // Reattaches to a pending language update, if there is one; this is null when no update
        // is pending.
        languageSubscription = subscribeLanguage()?.also { disposables.add(it) }
    }

    fun goBack() = router.openCacheSettings()

    fun openAbout() = router.openAboutScreen()

    fun setMobileStreaming(allowed: Boolean) {
        settingsFacade.setAutoSync(allowed)
    }

    /**
     * The value from getLastSyncTime is what the view receives as the cache size; the loading
     * state appears at subscription time and results are delivered on the main thread for the
     * view.
     */
    fun loadCacheSize() {
        val cacheSizeRequest = settingsFacade.getLastSyncTime()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showCacheSizeLoading() }
        disposables.add(cacheSizeRequest.subscribeWithSuccess { view.showCacheSize(it) })
    }

    /**
     * The view shows the cache loading state when sync is subscribed, then either the cleared
     * state or the cache error.
     */
    fun clearCache() {
        val cacheRemoval = settingsFacade.sync()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showCacheSizeLoading() }
        cacheRemoval.subscribeWithHandlers({ view.showCacheCleared() }, { view.showCacheError() })
    }

    fun loadDownloadSize() {
        val downloadSizeRequest = settingsFacade.getSyncInterval()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showDownloadSizeLoading() }
        disposables.add(downloadSizeRequest.subscribeWithSuccess { view.showDownloadSize(it) })
    }

    /**
     * Mirrors clearCache for downloads: the loading state, then the cleared state or the download
     * error.
     */
    fun clearDownloads() {
        val downloadRemoval = settingsFacade.clearCache()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showDownloadSizeLoading() }
        downloadRemoval.subscribeWithHandlers({ view.showDownloadCleared() }, { view.showDownloadError() })
    }

    fun refreshView() {
        view.showSettingsMessage()
    }

    fun openCacheHelp() {
        router.openLicenses()
    }

    fun openProfile() {
        router.openHome()
    }

    /**
     * An option with a null languageCode requests "en". While an earlier update is still pending,
     * the new language is not used: the pending request is kept and only resubscribed.
     */
    fun selectLanguage(languageOption: BottomSheetOption) {
        var language = languageOption.languageCode ?: "en"
        // A pending update is reused, only the subscription is renewed
        if (userRequest == null) {
            userRequest = requestLanguageUpdate(language)
        }
        languageSubscription = subscribeLanguage()?.also { disposables.add(it) }
    }

    /**
     * The loading indicator is shown when the request is subscribed, not when it is built.
     */
    private fun requestLanguageUpdate(language: String): Single<User> = settingsFacade.getUserByToken(language)
            .doOnSubscribe { view.showLoading() }
            .cacheOnMain()

    /**
     * Yields null when no update is pending. Both handlers first clear userRequest, then hide
     * loading. On success, a user with a null language shows as "en" before the language screen
     * opens.
     */
    private fun subscribeLanguage() = userRequest?.subscribeWithHandlers(
            {
                userRequest = null
                view.hideLoading()
                view.setLanguage(it.language ?: "en")
                router.openLanguageScreen()
            },
            {
                userRequest = null
                view.hideLoading()
                view.showLanguageError()
            }
    )
}
