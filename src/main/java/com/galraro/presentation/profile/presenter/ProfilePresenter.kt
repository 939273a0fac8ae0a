/*
 * Shows one profile and its follow state, and lets the user follow or unfollow it. onStart reads
 * the Bundle: a full Profile is shown at once, or a cached load by id or username is prepared that
 * stores its result in profile. It also reads the back-navigation and auto-follow flags. onStop
 * runs the pending load, or, once profile is known, tracks a view and loads whether it is
 * followed. toggleFollow changes the state optimistically and restores it on error. attachView
 * must precede onStart, which may call view.
 */
package com.galraro.presentation.profile.presenter

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.profile.model.Profile
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.ProfileFacade
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ProfilePresenter(
    private val facade: ProfileFacade,
    val analytics: AnalyticsTracker
) : ActivityCallbacks {

    private lateinit var view: ProfileView
    private lateinit var router: ProfileRouter
    /**
     * Non-null from its creation in onStart until a handler in subscribeProfile clears it.
     */
    private var profileSource: Single<Profile>? = null
    private var profileSubscription: Disposable? = null
    private var followSource: Single<Boolean>? = null
    private var followSubscription: Disposable? = null
    /**
     * Non-null while a save is in flight; toggleFollow ignores calls until one of its handlers
     * clears it.
     */
    private var followRequest: Single<Any>? = null
    private var profile: Profile? = null
    /**
     * Last known follow state; during a save it already holds the requested state.
     */
    private var following = false
    /**
     * Read from the Bundle and consumed once in bindFollowState.
     */
    private var followRequested = false
    /**
     * Chooses router.navigateBack over router.close in onBackPressed.
     */
    private var navigateBack = false

    override fun onResume() {
        super.onResume()
    }

    fun attachView(view: ProfileView, router: ProfileRouter) {
        this.view = view
        this.router = router
    }

    override fun onStart(savedInstanceState: Bundle?) {
        // With a null Bundle nothing is set, so profile stays null and onStop does nothing.
        savedInstanceState?.let {
            // Keys are checked in order, so PROFILE_KEY wins over the id, and the id over the
            // username.
            if (it.containsKey(PROFILE_KEY)) {
                profile = it.getParcelable(PROFILE_KEY)
                view.showProfile(profile!!)
            } else if (it.containsKey(PROFILE_ID_KEY)) {
                // doOnSuccess stores profile before the subscriber's handler runs, so
                // createFollowState there can rely on profile being set.
                profileSource =
                    facade.getProfileById(it.getInt(PROFILE_ID_KEY))
                            .doOnSuccess { profile = it }.cacheOnMain()
            } else if (it.containsKey(PROFILE_USERNAME_KEY)) {
                profileSource = facade.getProfileByName(it.getString(PROFILE_USERNAME_KEY)!!)
                        .doOnSuccess { profile = it }.cacheOnMain()
            }
            if (it.containsKey(NAVIGATE_BACK_KEY)) {
                navigateBack = it.getBoolean(NAVIGATE_BACK_KEY)
            }
            if (it.containsKey(PROFILE_FOLLOW_KEY)) {
                followRequested = it.getBoolean(PROFILE_FOLLOW_KEY)
            }
        }
    }

    override fun onDestroy() {
        profileSubscription?.dispose()
        followSubscription?.dispose()
    }

    override fun onStop() {
        // For a Bundle-supplied profile, profileSource is null and the block below does the
        // tracking and follow load. After a network load, the handler does this, and later onStop
        // calls take the block below.
        profileSubscription = subscribeProfile()
        profile?.let {
            analytics.trackProfileView(it)
            this.followSource = createFollowState()
            this.followSubscription = bindFollowState()
        }
    }

    fun onProfileClicked() {
        profile?.let {
            analytics.trackProfileShare(it.name, it.id)
            router.openProfile(it)
        }
    }

    fun onBackPressed() {
        if (navigateBack) {
            router.navigateBack()
        } else {
            router.close()
        }
    }

    fun toggleFollow() {
        if (followRequest == null) {
            // Kept so the error handler can restore the state from before the flip.
            val follow = following
            followRequest = facade.saveProfile(profile!!).observeOn(AndroidSchedulers.mainThread())
            // The follow state is flipped right away; the error handler restores it.
            followRequest!!.subscribeWithHandlers(
                {
                    // Only a resulting follow shows success; e.g. following false to true shows
                    // it, true to false does not.
                    if (following) view.showFollowSuccess()
                    followRequest = null
                }, {
                    following = follow
                    view.showFollowing(following)
                    view.showFollowError()
                    followRequest = null
                })
            following = !following
            view.showFollowing(following)
            if (following) {
                analytics.trackProfileFollow(profile!!.name, profile!!.id)
            } else {
                analytics.trackProfileUnfollow(profile!!.name, profile!!.id)
            }
        }
    }

    fun refreshFollowing() {
        view.showFollowing(following)
    }

    private fun subscribeProfile(): Disposable? {
        // Loading is shown each time the pending load gets a subscriber.
        return profileSource?.doOnSubscribe { view.showLoading() }
            ?.subscribeWithHandlers({
                profileSource = null
                view.showProfile(it)
                analytics.trackProfileView(it)
                followSource = createFollowState()
                followSubscription = bindFollowState()
            }, {
                profileSource = null
                view.showError()
            })
    }

    private fun createFollowState(): Single<Boolean> {
        // Requires profile to be set, either from the Bundle or by the doOnSuccess in onStart.
        return facade.loadFollowed(profile!!).cacheOnMain()
    }

    private fun bindFollowState(): Disposable? {
        return followSource?.subscribeWithHandlers({
            followSource = null
            following = it
            view.showFollowing(following)
            // Auto-follow fires only when not already following: e.g. followRequested true and
            // loaded false makes toggleFollow flip to true. The flag is then cleared so a reload
            // does not repeat it.
            if (!following && followRequested) {
                toggleFollow()
            }
            followRequested = false
        }, {
            // On error the follow state and followRequested stay as they were.
            followSource = null
        })
    }

    interface ProfileView {
        fun showProfile(profile: Profile)
        fun showLoading()
        fun showError()
        fun showFollowSuccess()
        fun showFollowError()
        fun showFollowing(following: Boolean)
    }

    interface ProfileRouter {
        fun openProfile(profile: Profile)
        fun navigateBack()
        fun close()
    }

    /**
     * Bundle keys read by onStart.
     */
    companion object {
        const val PROFILE_KEY = "profile_key"
        const val PROFILE_ID_KEY = "profile_id_key"
        const val PROFILE_USERNAME_KEY = "profile_username_key"
        const val NAVIGATE_BACK_KEY = "is_nested_key"
        const val PROFILE_FOLLOW_KEY = "profile_follow_key"
    }
}
