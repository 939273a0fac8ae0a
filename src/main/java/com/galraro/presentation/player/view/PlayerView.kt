/*
 * A bottom-sheet player container that cross-fades between a collapsed and an expanded
 * MediaControlLayout child as the sheet slides, and reacts to media controller callbacks by
 * showing scene, ad, error or premium dialogs. Dialog references and the list of attached player
 * views live in the companion object, so every PlayerView in the process shares them. Attaching a
 * view demotes the previously last-attached one, so only the first view still flagged for
 * auto-show supplies the context for companion dialogs. onAttachedToWindow registers the
 * controller callback, and detach must be called to remove the view from the shared list and
 * unregister it.
 */
package com.galraro.presentation.player.view

import android.app.Dialog
import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.Logger
import com.galraro.common.util.buildAlertDialog
import com.galraro.common.util.findView
import com.galraro.common.util.getStakkarType
import com.galraro.common.util.inflate2
import com.galraro.common.util.isHideDialog
import com.galraro.common.util.isStakkar
import com.galraro.common.util.openActivity
import com.galraro.common.util.showToast
import com.galraro.presentation.common.TunedBottomSheetBehaviour
import com.galraro.presentation.dialog.AdDialog
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.dialog.PlusDialogBase
import com.galraro.presentation.dialog.StakkarDialog
import com.galraro.service.music.factory.MusicMediaTypes
import javax.inject.Inject

class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Shared slot for the StakkarDialog or AdDialog currently tracked; replaced or cleared by
         * whichever attached view handles the event.
         */
        private var currentDialog: Dialog? = null

        /**
         * Kept in attachment order; entries are removed only by detach, not by the window detach
         * callback.
         */
        private val attachedViews = mutableListOf<PlayerView>()

        /**
         * Example: view A attaches, then view B; A is set to false and B is reset to true, so B's
         * context is used. When no view qualifies, the result is null and the companion dialogs
         * are silently not shown.
         */
        private fun findActiveContext() : Context? {
            return attachedViews.filter {
                it.shouldAutoShow
            }.firstOrNull()?.context
        }

        private var contentDialog: AlertDialog? = null

        /**
         * The dialog is kept in contentDialog so both controller callbacks can check isShowing
         * before building another one.
         */
        private fun showErrorDialog(mediaControllerCompat: MediaControllerCompat) {
            contentDialog =  findActiveContext()?.buildAlertDialog {
                setMessage(mediaControllerCompat.playbackState.errorMessage)
                setPositiveButton(R.string.playback_error_streaming_disabled_dialog_ok) { _, _ ->
                    context.openActivity(PlayerSettingActivity::class)
                }
                setNegativeButton(R.string.playback_error_streaming_disabled_dialog_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            }
        }

        private var sceneDialog : PlusDialogBase? = null

        /**
         * Stored in sceneDialog so repeated premium-required errors do not open a second dialog
         * while one is showing.
         */
        private fun showAdSceneDialog(config : Configuration) {
            findActiveContext()?.let {
                sceneDialog = AdSceneDialog(it).apply {
                    show()
                }
            }
        }

    }

    /**
     * Gates isAdContent and findActiveContext; cleared when a later view attaches and set again by
     * resetDialogs.
     */
    private var shouldAutoShow = true

    init {
        // Injection is skipped in the layout editor, so the lateinit fields stay uninitialized
        // there.
        if (!isInEditMode) {
            (context.applicationContext as TunedApplication)
                .buildInstanceComponent()
                .inject(this)
        }
    }

    @Inject
    lateinit var  analytics : AnalyticsTracker

    @Inject
    lateinit var  config : Configuration

    @Inject
    lateinit var  mediaSession: MediaSessionCompat

    private var  behaviour: TunedBottomSheetBehaviour<PlayerView>? = null

    /**
     * Resolved on first read, which happens in updateBottomSheetPeek once a controller reports
     * playback state and metadata.
     */
    private val collapsedPlayerHeightLazy = lazy {

        resources.getDimensionPixelSize(R.dimen.collapsed_player_height)
    }

    private val collapsedPlayerHeight by collapsedPlayerHeightLazy

    /**
     * Created once per instance so detach unregisters the exact object that onAttachedToWindow
     * registered.
     */
    private val  mediaControllerCallback = getMediaControllerCallback()

    override fun onAttachedToWindow() {

        super.onAttachedToWindow()

        // Only the most recently attached view is demoted; views attached earlier keep whatever
        // flag they already had.
        if(attachedViews.isNotEmpty()) {
            attachedViews.last().shouldAutoShow = false
        }
        attachedViews.add(this)
        // Dismisses dialogs left by other views and makes this view eligible for auto-show again.
        resetDialogs()
        behaviour = TunedBottomSheetBehaviour.from(this)

        // Collapse and expand events go to analytics, while every slide offset drives the child
        // cross-fade in applyAlphaForOffset.
        behaviour!!.setBottomSheetCallback(object : TunedBottomSheetBehaviour.BottomSheetCallback {
            override fun onStateChanged(state: Int) {

                if (state == TunedBottomSheetBehaviour.STATE_COLLAPSED) {
                    analytics.trackPlayerClose()
                } else if (state == TunedBottomSheetBehaviour.STATE_EXPANDED) {
                    analytics.trackPlayerOpen()
                }
            }

            override fun onSlide(slideOffset: Float) {
                applyAlphaForOffset(slideOffset)
            }
        })

        // Without a controller nothing is connected and no callback is registered, so this view
        // will not react to later metadata or state changes.
        mediaSession.controller?.run {

            updateBottomSheetPeek(this)

            getPlayerContentViews().forEach {

                it.onControllerConnected(this)
                it.onControllerDisconnected(this)
            }

            // The cast throws when the context is not an AppCompatActivity, and that exception is
            // discarded.
            try {
                (context as AppCompatActivity).supportStartPostponedEnterTransition()
            } catch (ex: Exception) {
            }

            // Live content is checked before ad content, so when both would match only the scene
            // dialog is shown.
            if (this.metadata != null) {
                if (isLiveContent(this)) {
                    showSceneDialogInternal()
                } else if (isAdContent(this)) {
                    showPlaceholderDialog()
                }
            }

            registerCallback(mediaControllerCallback)
        }

        setOnClickListener(PlayerViewClickListener {
            // behaviour is set only in onAttachedToWindow, so this listener and collapse rely on
            // the view having been attached first.
            if (behaviour!!.state == TunedBottomSheetBehaviour.STATE_COLLAPSED) {
                behaviour!!.state = TunedBottomSheetBehaviour.STATE_EXPANDED
            }
        })


    }

    /**
     * An already visible StakkarDialog is kept as is; anything else in currentDialog is replaced
     * by a new StakkarDialog, which is then shown.
     */
    private fun showSceneDialogInternal() {
        val currentDialogVal = currentDialog

        if (currentDialogVal != null && currentDialogVal is StakkarDialog && currentDialogVal.isShowing)
            return

        val newDialog = StakkarDialog(context)

        currentDialog = newDialog

        newDialog.show()
    }

    /**
     * Same teardown as resetDialogs, except that the children are told onShown and shouldAutoShow
     * is left unchanged.
     */
    fun dismissDialogs() {

        // One try covers all three dismissals, so an exception from one skips the rest; all three
        // references are still cleared afterwards.
        try {
            contentDialog?.run { dismiss() }

            sceneDialog?.run { dismiss() }
            currentDialog?.run { dismiss() }
        } catch (ex: Exception) {
            Logger.errorLogger.log(ex)
        }

        contentDialog = null
        sceneDialog = null
        currentDialog = null

        getPlayerContentViews().forEach { it.onShown() }
    }

    /**
     * Besides clearing the shared dialogs, it tells the children onHidden and re-enables auto-show
     * for this view.
     */
    fun resetDialogs() {

        try {

            contentDialog?.run { dismiss() }
            sceneDialog?.run { dismiss() }
            currentDialog?.run { dismiss() }
        } catch (ex: Exception) {
            Logger.errorLogger.log(ex)
        }

        contentDialog = null
        sceneDialog = null
        currentDialog = null

        getPlayerContentViews().forEach {it.onHidden()  }

        shouldAutoShow = true
    }

    /**
     * The flag of the view that was demoted when this one attached is not restored here.
     */
    fun detach() {
        attachedViews.remove(this)

        getPlayerContentViews().forEach { it.onRefresh() }

        mediaSession.controller?.unregisterCallback(mediaControllerCallback)


    }

    /**
     * Returns true only when the sheet was expanded and this call moved it to collapsed; any other
     * state returns false and changes nothing.
     */
    fun collapse() : Boolean {
        if (behaviour!!.state == TunedBottomSheetBehaviour.STATE_EXPANDED) {
            behaviour!!.state = TunedBottomSheetBehaviour.STATE_COLLAPSED
            return true
        }
        return false
    }

    private fun updateBottomSheetPeek(mediaControllerCompat: MediaControllerCompat) {
        if (mediaControllerCompat.playbackState != null && mediaControllerCompat.metadata != null) {
            behaviour!!.peekHeight = collapsedPlayerHeight
        } else {
            // A peek height of 0 keeps the collapsed sheet out of view until the controller has
            // both playback state and metadata.
            behaviour!!.peekHeight = 0
        }
    }


    private fun getMediaControllerCallback() : MediaControllerCompat.Callback =
        object : MediaControllerCompat.Callback() {

            // Update state and metadata of play view elements
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {

                // Reads the controller's current state rather than the callback argument; branches
                // are tried in order: hide flag, live, ad, streaming-disabled app error, premium
                // required.
                mediaSession.controller?.let {

                    updateBottomSheetPeek(it)

                    getPlayerContentViews().forEach { view ->
                        view.onControllerConnected(it) }

                    // A hide flag in the new metadata dismisses only currentDialog; contentDialog
                    // and sceneDialog stay open.
                    if(metadata != null && isHideDialog(metadata)) {
                        currentDialog?.dismiss()
                        currentDialog = null

                    } else if (isLiveContent(it)) {
                        showSceneDialogInternal()

                    } else if (isAdContent(it)) {

                        showPlaceholderDialog()

                    } else if(it.playbackState.state == PlaybackStateCompat.STATE_ERROR &&
                            it.playbackState.errorCode == PlaybackStateCompat.ERROR_CODE_APP_ERROR &&
                            !(contentDialog?.isShowing ?: false)) {

                        // The error dialog appears only when the message equals the
                        // streaming-disabled string exactly; other app errors are ignored.
                        if (it.playbackState.errorMessage == context.getString(R.string.playback_error_streaming_disabled)) {
                            showErrorDialog(it)
                        }

                    } else if(it.playbackState.state == PlaybackStateCompat.STATE_ERROR &&
                            it.playbackState.errorCode == PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED) {

                        if(sceneDialog?.isShowing != true) {
                            showAdSceneDialog(config)
                        }
                    }
                }
            }

            override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {

                // Uses the controller's current playbackState rather than the state argument.
                mediaSession.controller?.let {

                    updateBottomSheetPeek(it)

                    getPlayerContentViews().forEach { view ->
                        view.onControllerDisconnected(it)
                    }

                    if (it.playbackState.state == PlaybackStateCompat.STATE_ERROR) {

                        if (it.playbackState.errorCode == PlaybackStateCompat.ERROR_CODE_APP_ERROR &&
                                !(contentDialog?.isShowing ?: false)) {

                            if (it.playbackState.errorMessage == context.getString(R.string.playback_error_streaming_disabled)) {
                                showErrorDialog(it)
                            }

                        } else if(it.playbackState.errorCode == PlaybackStateCompat.ERROR_CODE_END_OF_QUEUE) {

                            // End of Queue
                            context.showToast(it.playbackState.errorMessage.toString())
                        } else if(it.playbackState.errorCode == PlaybackStateCompat.ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED) {

                            // Both the toast and the dialog are skipped while a scene dialog is
                            // showing, so a repeated error produces neither.
                            if(sceneDialog?.isShowing != true) {

                                it.playbackState.errorMessage?.let { errorMessage ->
                                    context.showToast(errorMessage.toString())
                                }

                                showAdSceneDialog(config)
                            }
                        }
                    }
                }
            }
        }

    private fun isAdContent(mediaControllerCompat: MediaControllerCompat) : Boolean {

        mediaControllerCompat.metadata?.run {

            // All four conditions must hold: this view may auto-show, the station type is AD, the
            // metadata is not flagged hidden and playback is not in error.
            if(shouldAutoShow && getStakkarType(this) == MusicMediaTypes.StationType.AD &&
                    !isHideDialog(this) &&
                    mediaControllerCompat.playbackState.state != PlaybackStateCompat.STATE_ERROR)
                return true
        }

        return false
    }

    /**
     * Unlike showSceneDialogInternal, this always replaces currentDialog, even when an AdDialog is
     * already showing.
     */
    private fun showPlaceholderDialog() {

        try {
            currentDialog?.dismiss()
        } catch (ex: Exception) {
            Logger.errorLogger.log(ex)
        }

        currentDialog = null

        AdDialog(context).apply {

            currentDialog = this
        }.show()
    }

    private fun isLiveContent(mediaControllerCompat: MediaControllerCompat) : Boolean {

        mediaControllerCompat.metadata?.run {

            // Unlike isAdContent, this does not check shouldAutoShow, so a demoted view can still
            // show the scene dialog.
            if(isStakkar(this) && !isHideDialog(this)
                && mediaControllerCompat.playbackState.state != PlaybackStateCompat.STATE_ERROR)
                return true
        }

        return false
    }

    // Performs animation for transitioning player views
    private fun applyAlphaForOffset(slideOffset : Float) {

        // Above 0.9 the expanded child is fully opaque and the collapsed child is removed.
        if (slideOffset > 0.9) {
            var expandedView = getPlayerContentViews().firstOrNull {
                // Matches the exact class, so a subclass of ExpandedPlayerContentView would not be
                // found here, whereas the lowest branch uses an is check.
                it.javaClass == ExpandedPlayerContentView::class.java
            }

            if (expandedView == null) {

                // A newly inflated layout is connected to the controller and has its close button
                // wired to collapse before it is added as a child.
                expandedView = inflate2(R.layout.scene_player_expanded, false) as MediaControlLayout
                mediaSession.controller?.run {
                    expandedView!!.onControllerConnected(this)
                    expandedView!!.onControllerDisconnected(this)
                }

                (expandedView as View).findView<ImageButton>(R.id.closeButton)?.setOnClickListener(PlayerViewClickListener {
                    collapse()
                })

                addView(expandedView)
            }

            (expandedView as View).alpha = 1f

            val collapsedView = getPlayerContentViews().find { it.javaClass == CollapsedPlayerContentView::class.java }

            if(collapsedView != null) {
                removeView(collapsedView as View)
            }

            return
        }

        if(slideOffset > 0.1) {

            // Maps 0.1..0.9 onto 0..1. Example: offset 0.5 gives (0.5 - 0.1) * 1.25 = 0.5, so both
            // children are half transparent; offset 0.9 gives 1.0, matching the top branch.
            val ratio = (slideOffset-0.1f)* 1.25f

            var expandedView = getPlayerContentViews().firstOrNull { it.javaClass == ExpandedPlayerContentView::class.java }

            if (expandedView == null) {

                expandedView = inflate2(R.layout.scene_player_expanded, false) as MediaControlLayout
                mediaSession.controller?.run {
                    expandedView!!.onControllerConnected(this)
                    expandedView!!.onControllerDisconnected(this)
                }

                (expandedView as View).findView<ImageButton>(R.id.closeButton)?.setOnClickListener(PlayerViewClickListener {
                    collapse()
                })

                addView(expandedView)
            }

            (expandedView as View).alpha = ratio

            var collapsedView = getPlayerContentViews().find { it.javaClass == CollapsedPlayerContentView::class.java }

            if (collapsedView == null) {

                collapsedView = inflate2(R.layout.scene_player_collapsed, false) as MediaControlLayout
                mediaSession.controller?.run {
                    collapsedView!!.onControllerConnected(this)
                    collapsedView!!.onControllerDisconnected(this)
                }

                (collapsedView as View).findView<ImageButton>(R.id.closeButton)?.setOnClickListener(PlayerViewClickListener {
                    collapse()
                })

                addView(collapsedView)
            }

            (collapsedView as View).alpha = (1f - ratio)

        } else {

            // At 0.1 or below the collapsed child is created if needed and made opaque, and the
            // expanded child is removed.
            var collapsedView = getPlayerContentViews().find { it.javaClass == CollapsedPlayerContentView::class.java }

            if (collapsedView == null) {

                collapsedView = inflate2(R.layout.scene_player_collapsed, false) as MediaControlLayout

                mediaSession.controller?.run {
                    collapsedView.onControllerConnected(this)
                    collapsedView.onControllerDisconnected(this)
                }

                (collapsedView as View).findView<ImageButton>(R.id.closeButton)?.setOnClickListener(PlayerViewClickListener {
                    collapse()
                })

                addView(collapsedView)
            }

            (collapsedView as View).alpha = 1f

            val expandedView = getPlayerContentViews().find { it is ExpandedPlayerContentView }

            if( expandedView != null) {
                removeView(expandedView as View)
            }
        }
    }

    /**
     * Only direct children that implement MediaControlLayout are returned. This list is empty
     * before the first content view has been added.
     */
    private fun getPlayerContentViews() = (0..childCount-1)
        .map { getChildAt(it) }
        .filterIsInstance<MediaControlLayout>()


}
