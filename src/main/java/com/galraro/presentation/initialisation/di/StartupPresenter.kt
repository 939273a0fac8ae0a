/*
 * Drives the startup screen: it requests content languages and starts a background registration
 * process when started, creates a user on demand, and reports each result to a bound view or
 * router. Each request is held as a Single until its subscription delivers a result, and both
 * handlers reset the field to null, so a finished request is not subscribed again. bind must run
 * before any lifecycle callback or public method, since view and router are lateinit.
 * Subscriptions are attached in onStop and in register, and disposed in onDestroy.
 */
package com.galraro.presentation.initialisation.di

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.user.model.ContentLanguage
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User
import com.galraro.presentation.registration.ActivityPresenter
import com.galraro.presentation.initialisation.facade.OnboardingFacade
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.disposables.Disposable
import io.reactivex.Single

class StartupPresenter(
    private val onboardingFacade: OnboardingFacade,
    private val backgroundRegistrationProcess: ActivityPresenter
) : ActivityCallbacks {

    /**
     * Set only by bind; reading view or router before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: StartupView
    private lateinit var router: StartupRouter

    /**
     * Non-null exactly while a user creation is pending, which is how register detects a request
     * already in progress.
     */
    private var userRequest: Single<User>? = null
    private var userSubscription: Disposable? = null

    private var languagesRequest: Single<List<ContentLanguage>>? = null
    private var languagesSubscription: Disposable? = null


    override fun onResume() {
        super.onResume()
    }

    fun bind(view: StartupView, router: StartupRouter) {
        this.view = view
        this.router = router
    }

    override fun onStart(savedInstanceState: Bundle?) {
        super.onStart(savedInstanceState)
        // Only the request is built here; its result reaches the view once subscribeLanguages
        // runs.
        languagesRequest = fetchLanguages()
        // 1: forced update, 2: suggested update, 3: background registration flag
        backgroundRegistrationProcess.start("RBD") { type, data ->
            when (type) {
                // Codes other than 1, 2 and 3 fall through the when with no effect.
                1 -> view.showForceUpdate()
                2 -> view.showSuggestUpdate()
                3 -> view.setBackgroundRegistration(data)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Each helper returns null when its request has already completed and been cleared.
        userSubscription = subscribeUser()
        languagesSubscription = subscribeLanguages()
    }


    override fun onDestroy() {
        super.onDestroy()
        userSubscription?.dispose()
        languagesSubscription?.dispose()
    }

    fun startBackgroundRegistration() {
        backgroundRegistrationProcess.retry()
    }

    fun proceed() {
        router.navigateNext()
    }

    fun register(gender: Gender?, age: Int?, interests: List<String>?, languages: List<ContentLanguage>?) {
        // The run block executes only when no request is pending, so a repeated call during
        // creation does nothing.
        userRequest ?: run {
            view.showLoading()
            userRequest = createUserRequest(gender, age, interests, languages)
            userSubscription = subscribeUser()
        }
    }

    fun selectLanguage(localeCode: String) {
        view.showSelectedLanguage(localeCode)
    }

    private fun createUserRequest(
        gender: Gender?,
        age: Int?,
        interests: List<String>?,
        languages: List<ContentLanguage>?
    ): Single<User> {
        // Age is passed on as text, so 25 becomes "25", while a null age stays null.
        return onboardingFacade.createUser(gender, age?.toString(), interests, languages).cacheOnMain()
    }

    private fun subscribeUser(): Disposable? {
        // Clearing the request on either outcome lets a later register call start a new attempt
        // after an error.
        return userRequest?.subscribeWithHandlers(
            onSuccess = {
                userRequest = null
                router.navigateNext()
            },
            onError = {
                userRequest = null
                view.showError()
            }
        )
    }

    private fun fetchLanguages() = onboardingFacade.getContentLanguages().cacheOnMain()

    /**
     * A null or empty list is handled like an error: both cases show the language selection.
     */
    private fun subscribeLanguages() = languagesRequest?.subscribeWithHandlers(onSuccess = {
        languagesRequest = null
        if (it.isNullOrEmpty()) {
            view.showLanguageSelection()
        } else {
            view.showLanguages(it)
        }
    }, onError = {
        languagesRequest = null
        view.showLanguageSelection()
    })

    interface StartupView {
        fun showError()
        fun showLoading()
        fun showLanguages(data: List<ContentLanguage>)
        fun showSelectedLanguage(localeCode: String)
        fun showForceUpdate()
        fun showSuggestUpdate()
        fun setBackgroundRegistration(backgroundRegistration: Boolean)
        fun showLanguageSelection()

    }

    interface StartupRouter {
        fun navigateNext()
    }
}
