/*
 * Keeps a settings view in step with the PlaybackControls facade, reading values into the view on
 * onStop and writing user changes back through the setter methods. The view is lateinit, so attach
 * must run before onStop, refreshView or seekTo. refreshUser stores the Single from loadUser in
 * pendingUser and subscribes to it, and onStop subscribes again while that request is unfinished.
 * The latest subscription is held in disposable and disposed in onDestroy.
 */
package com.galraro.presentation.player.contract

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.user.model.User
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.player.facade.PlaybackControls
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class PlayerSettingsPresenter(private val playerSettingFacade: PlaybackControls) : ActivityCallbacks {

    /**
     * Reading this before attach throws UninitializedPropertyAccessException.
     */
    private lateinit var view: View2
    private var router: Router? = null

    /**
     * Null means no user request is outstanding; both handlers in subscribeToUser reset it, so a
     * finished request is not resubscribed.
     */
    private var pendingUser: Single<User>? = null
    private var disposable: Disposable? = null

    override fun onStart(savedBundle: Bundle?) {
        super.onStart(savedBundle)
    }

    override fun onResume() {
        super.onResume()
    }

    fun attach(view: View2, router: Router) {
        this.view = view
        this.router = router
    }

    override fun onStop() {
        super.onStop()
        view.setNotificationsEnabled(playerSettingFacade.isMobileDataStreamingAllowed())
        view.setAutoPlay(playerSettingFacade.isAutoPlay())
        // The result arrives through a subscription, so the high-quality flag may update after the
        // other setters have run.
        playerSettingFacade.isHighAudioQuality().cacheOnMain().subscribeWithSuccess { view.setHighQuality(it) }
        view.setBitrate(playerSettingFacade.getCrossFadeDuration())
        view.setPosition(playerSettingFacade.getSleepTimerRemaining())
        // Returns null when no refreshUser request is pending, which onDestroy's safe call allows
        // for.
        disposable = subscribeToUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    fun setAutoPlay(value: Boolean) {
        playerSettingFacade.setAutoPlay(value)
    }

    fun setNotificationsEnabled(value: Boolean) {
        playerSettingFacade.setMobileDataStreamingAllowed(value)
    }

    fun refreshUser(allowRetry: Boolean) {
        // Stored before subscribing because subscribeToUser reads the field, not a parameter.
        pendingUser = loadUser(allowRetry)
        disposable = subscribeToUser()
    }

    fun setBitrate(value: Int) {
        playerSettingFacade.setCrossFadeDuration(value)
    }

    fun refreshView() {
        view.navigateNext()

    }

    fun seekTo(seek: Long) {
        playerSettingFacade.setSleepTimer(seek)
        // Reads the remaining time back from the facade instead of echoing seek, so the view shows
        // whatever the facade reports.
        view.setPosition(playerSettingFacade.getSleepTimerRemaining())
    }

    fun loadUser(allowRetry: Boolean): Single<User> {
        return playerSettingFacade.setHighAudioQuality(allowRetry).cacheOnMain()
    }

    // Subscribes to the pending user request, if any, and clears it once it completes
    fun subscribeToUser(): Disposable? {
        return pendingUser?.subscribeWithHandlers({
                pendingUser = null
                // Only the exact string "high" turns the flag on; "High" or any other value turns
                // it off.
                view.setHighQuality(it.audioQuality == "high")
            }, {
                pendingUser = null
            })
    }

    interface View2 {

        fun setAutoPlay(checked: Boolean)

        fun setNotificationsEnabled(checked: Boolean)

        fun setHighQuality(checked: Boolean)

        fun navigateNext()

        fun setBitrate(bitrate: Int)

        fun setPosition(seek: Long)
    }

    interface Router {
    }

}
