/*
 * Drives the edit-profile screen. It loads the current user through the facade, submits edited
 * details, reports results to a view and navigates through a router. Each request is held in a
 * nullable Single field that is set when it starts and cleared by both its success and error
 * handlers, so a non-null field means the request is still in flight. onStop subscribes again to
 * any Single still stored and replaces the saved Disposable, and onDestroy disposes both. attach
 * must run before any lifecycle callback or handler, because view and router are lateinit.
 */
package com.galraro.presentation.profile.presenter

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.UserDetailsFacade
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class EditProfilePresenter(
        editProfileFacade: UserDetailsFacade,
        analytics: AnalyticsTracker
) : ActivityCallbacks {

    private lateinit var view: EditProfileView
    private lateinit var router: EditProfileRouter

    private val editProfileFacade = editProfileFacade

    private var profileSingle: Single<User>? = null
    private var loadDisposable: Disposable? = null

    private var updateSingle: Single<User>? = null
    private var updateDisposable: Disposable? = null

    private val analytics = analytics

    fun attach(
            view: EditProfileView,
            router: EditProfileRouter
    ) {
        this.view = view
        this.router = router
    }

    override fun onStart(bundle: Bundle?) {
        // This only builds the load request and nothing subscribes to it here, so showProfile is
        // reached only once subscribeProfile runs from onStop.
        profileSingle = loadProfile()
    }

    override fun onStop() {
        analytics.trackEditProfileView()

        // Observe already fired observables
        loadDisposable = subscribeProfile()
        updateDisposable = subscribeUpdate()
    }

    override fun onDestroy() {
        loadDisposable?.dispose()
        updateDisposable?.dispose()
    }

    fun updateProfile(
            firstName: String?,
            lastName: String?,
            username: String?,

            email: String?,
            gender: Gender?,

            city: String?,
            country: String?,

            profileImage: ByteArray?,

            website: String?,
            backgroundImage: ByteArray?
    ) {
        // A null updateSingle means no update is pending; while one is, further calls return
        // without touching the facade.
        if (updateSingle == null) {
            updateSingle = editProfileFacade.updateUserDetails(
                    firstName,
                    lastName,
                    username,
                    email,
                    gender,
                    city,
                    country,
                    profileImage,
                    website,
                    backgroundImage).cacheOnMain()

            // Subscribing right away triggers showLoading through doOnSubscribe in
            // subscribeUpdate.
            updateDisposable = subscribeUpdate()
        }
    }

    fun pickProfileImage() {
        router.openImagePicker(UserImageType.PROFILE)
    }

    fun pickBackgroundImage() {
        router.openImagePicker(UserImageType.BACKGROUND)
    }

    private fun loadProfile() = editProfileFacade.getUser().cacheOnMain()

    /**
     * Returns null when no load is stored. Both handlers clear profileSingle, so later onStop
     * calls skip a finished load, and a load error is dropped without any view change.
     */
    private fun subscribeProfile() = profileSingle?.subscribeWithHandlers(
            onSuccess = {
                profileSingle = null

                view.showProfile(it)
            },
            onError = {
                profileSingle = null

                // Do nothing
            }
    )

    /**
     * doOnSubscribe shows loading on every subscription, including the one made from onStop. On
     * success, loading is hidden and the router moves on. Errors split into UpdateException, which
     * is shown as a validation error, and everything else, which is shown as the generic error.
     */
    private fun subscribeUpdate() = updateSingle
            ?.doOnSubscribe { view.showLoading() }
            ?.subscribeWithHandlers(
                    onSuccess = {
                        updateSingle = null

                        view.hideLoading()
                        router.navigateNext()
                    },
                    onError = {
                        updateSingle = null

                        if (it is UserDetailsFacade.UpdateException) {
                            view.showValidationError()
                        } else {
                            view.showError()
                        }
                    }
            )

    /**
     * Screen-side callbacks that the presenter invokes from its handlers.
     */
    interface EditProfileView {
        fun showProfile(user: User)
        fun showLoading()
        fun hideLoading()
        fun showError()
        fun showValidationError()
    }

    /**
     * Navigation target, which leaves the screen after a successful update or opens an image
     * picker for the chosen image type.
     */
    interface EditProfileRouter {
        fun navigateNext()
        fun openImagePicker(imageType: UserImageType)
    }
}
