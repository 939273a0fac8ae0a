/*
 * Drives a screen that shows the current user and uploads a profile or background image through
 * UserImageFacade, sending results to a ProfileImageView and navigation to a ProfileImageRouter.
 * attachView must run before onStop or any other method that touches view or router, since both
 * are lateinit. Each upload is kept as a cached Single observed on the main thread, next to the
 * Disposable of its current subscriber. onStop reloads the user and reattaches to any upload that
 * has no subscriber. Because cache() shares a single upstream run, reattaching receives the same
 * result without uploading again.
 */
package com.galraro.presentation.profile.presenter

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.data.util.LocalisedString
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.UserImageFacade
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ProfileImagePresenter(private val myProfileFacade: UserImageFacade) : ActivityCallbacks {

    private lateinit var view: ProfileImageView
    private lateinit var router: ProfileImageRouter
    /**
     * Set by loadUser in onStop and cleared by either handler in subscribeUser, so it is non-null
     * only while a load is outstanding.
     */
    private var userSource: Single<User>? = null
    private var userSubscription: Disposable? = null
    /**
     * Null means no profile upload is pending; each handler in subscribeProfileImage clears it so
     * a finished result is not replayed.
     */
    private var profileImageUpload: Single<LocalisedString>? = null
    /**
     * Null whenever nothing is subscribed to profileImageUpload; onStop uses this to decide
     * whether to reattach.
     */
    private var profileImageSubscription: Disposable? = null
    private var backgroundImageUpload: Single<LocalisedString>? = null
    private var backgroundImageSubscription: Disposable? = null

    override fun onStart(savedInstanceState: Bundle?) {
        super.onStart(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    fun attachView(view: ProfileImageView, router: ProfileImageRouter) {
        this.view = view
        this.router = router
    }

    override fun onStop() {
        super.onStop()

        view.showLoading()
        userSource = loadUser()
        userSubscription = subscribeUser()

        // Reattach only when no subscriber exists; if no upload is pending, subscribeProfileImage
        // returns null and the field stays null.
        if (profileImageSubscription == null) {
            profileImageSubscription = subscribeProfileImage()
        }
        if (backgroundImageSubscription == null) {
            backgroundImageSubscription = subscribeBackgroundImage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        userSubscription?.dispose()
        profileImageSubscription?.dispose()
        backgroundImageSubscription?.dispose()

        // Clearing these lets the next onStop reattach to an upload still in flight, since the
        // cached Single outlives the disposed subscription.
        profileImageSubscription = null
        backgroundImageSubscription = null
    }

    fun uploadProfileImage(byteArray: ByteArray, imagePath: String) {
        // A new call replaces any pending profile upload and its subscription field.
        profileImageUpload =
            myProfileFacade.uploadImage(byteArray, imagePath, UserImageType.PROFILE)
                .observeOn(AndroidSchedulers.mainThread())
                .cache()
        profileImageSubscription = subscribeProfileImage()
    }

    fun uploadBackgroundImage(byteArray: ByteArray, imagePath: String) {
        backgroundImageUpload =
            myProfileFacade.uploadImage(byteArray, imagePath, UserImageType.BACKGROUND)
                .observeOn(AndroidSchedulers.mainThread())
                .cache()
        backgroundImageSubscription = subscribeBackgroundImage()
    }

    fun pickProfileImage() {
        router.openImagePicker(UserImageType.PROFILE)
    }

    fun close() {
        router.close()
    }

    /**
     * Returns the facade's currentUser wrapped by cacheOnMain; onStop calls this before
     * subscribeUser, which reads userSource.
     */
    private fun loadUser(): Single<User> {
        val userSource = myProfileFacade.currentUser
        return userSource.cacheOnMain()
    }

    private fun subscribeUser(): Disposable? {
        return userSource?.subscribeWithHandlers({
            userSource = null
            view.showUser(it)
        }, {
            userSource = null
        })
    }

    private fun subscribeProfileImage(): Disposable? {
        // Both handlers clear the Single and the subscription field, so a later onStop neither
        // replays this result nor skips a new upload; the success value must be non-null.
        return profileImageUpload?.subscribeWithHandlers({
            profileImageUpload = null
            view.showProfileImage(it.value!!)
            profileImageSubscription = null
        }, {
            profileImageUpload = null
            view.showUploadError()
            profileImageSubscription = null
        })
    }

    private fun subscribeBackgroundImage(): Disposable? {
        return backgroundImageUpload?.subscribeWithHandlers({
            backgroundImageUpload = null
            view.showBackgroundImage(it.value!!)
            backgroundImageSubscription = null
        }, {
            backgroundImageUpload = null
            view.showUploadError()
            backgroundImageSubscription = null
        })
    }


    /**
     * Callbacks the presenter uses to render user data, loading state, uploaded image URLs and
     * upload failures.
     */
    interface ProfileImageView {
        fun showUser(profile: User)
        fun showLoading()
        fun showProfileImage(imageUrl: String)
        fun showBackgroundImage(imageUrl: String)
        fun showUploadError()
    }

    /**
     * Navigation targets; only PROFILE is passed to openImagePicker here.
     */
    interface ProfileImageRouter {
        fun openImagePicker(imageType: UserImageType)
        fun close()
    }
}
