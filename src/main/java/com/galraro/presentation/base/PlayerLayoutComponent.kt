/*
 * Adds a PlayerView to the activity's content view after the first layout pass, then forwards
 * destroy, resume, pause and back press to it. The constructor postpones the activity's enter
 * transition, and onCreate registers the layout listener that adds the player.
 */
package com.galraro.presentation.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.app.AppCompatActivity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.findView
import com.galraro.presentation.player.view.PlayerView

/**
 * Attaches player layout
 */
class PlayerLayoutComponent(
        val activity: AppCompatActivity)
    : ViewTreeObserver.OnGlobalLayoutListener, LifecycleComponent {

    /**
     * Lazy, so the content view is looked up only on first use, after onCreate; the !! throws if
     * it is missing.
     */
    private val rootView: ViewGroup by lazy { activity.findView<ViewGroup>(android.R.id.content)!! }

    private var playerView: PlayerView? = null

    init {
        activity.supportPostponeEnterTransition()
    }

    override fun onCreate(arguments: Bundle) {
        rootView.viewTreeObserver.also { it.addOnGlobalLayoutListener(this) }
    }

    override fun onDestroy() {
        playerView?.detach()
    }

    override fun onResume() {
        playerView?.resetDialogs()
    }

    override fun onPause() {
        playerView?.dismissDialogs()
    }

    /**
     * Before the player is added, back press is not consumed and the activity handles it.
     */
    override fun handleBackPressed() = playerView?.collapse() ?: false

    @SuppressLint("InflateParams")
    override fun onGlobalLayout() {
        if (playerView == null) {
            // Prefers the first direct CoordinatorLayout child as parent and falls back to the
            // content view itself.
            val rootViews: List<CoordinatorLayout> = (0 until rootView.childCount).map { rootView.getChildAt(it) }
                    .filterIsInstance<CoordinatorLayout>()

            val parentView: ViewGroup = rootViews.firstOrNull() ?: rootView

            playerView = (ToastUtils.inflate(activity, R.layout.view_player, parentView, false) as PlayerView).also {
                parentView.addView(it)
            }
        }

        // The listener removes itself after its first call, and the null check keeps a repeated
        // call from adding a second player.
        rootView.viewTreeObserver.also { it.removeOnGlobalLayoutListener(this) }
    }
}
