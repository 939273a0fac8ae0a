/*
 * Lets a FrameLayout host LifecycleComponents. Their callbacks run only when the owner calls these
 * dispatch methods, and nothing here ties them to the view's own attach or detach.
 */
package com.galraro.presentation.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Simple representation of [FrameLayout] lifecycle pattern.
 */
open class LifecycleFrameLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    protected val lifecycleComponents = mutableListOf<LifecycleComponent>()

    open fun dispatchCreate(savedState: Bundle?) {
        // A non-null savedState is changed in place rather than copied.
        val finalSavedState = savedState ?: Bundle()

        (context as? AppCompatActivity)?.run {
            // Intent extras are put over the given state, so extras win when keys clash; if the
            // context is not an AppCompatActivity, only the given state is used.
            intent.extras?.run { finalSavedState.putAll(this) }
        }

        lifecycleComponents.forEach { it.onCreate(finalSavedState) }
    }

    open fun dispatchPause() {
        lifecycleComponents.forEach { it.onPause() }
    }

    open fun dispatchResume() {
        lifecycleComponents.forEach { it.onResume() }
    }

    open fun dispatchDestroy() {
        lifecycleComponents.forEach { it.onDestroy() }
    }
}
