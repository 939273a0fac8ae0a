/*
 * Kotlin extensions for Android views, dialogs, toolbars and loading indicators cover layout
 * inflation, view lookup, click and visibility shortcuts, soft keyboard control, toolbar title
 * fonts, reading text, and alpha fades. The lookup helpers that return non-null types use !!, so
 * an id that is not found throws NullPointerException rather than returning null. The two fades
 * animate the view's "alpha" property with a decelerating curve and cancel any earlier animator on
 * the same property, so calling one while the other runs hands over cleanly.
 */
package com.galraro.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.os.Handler
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.TextView
import com.galraro.common.AppTypefaces
import com.wang.avi.AVLoadingIndicatorView
import org.jetbrains.anko.inputMethodManager

fun ViewGroup.inflate(layoutRes: Int, attachToRoot: Boolean = true): View = inflate2(layoutRes, attachToRoot)

fun ViewGroup.inflateLayout(layoutRes: Int): View = inflate2(layoutRes)

/**
 * Both inflate and inflateLayout end up here; with attachToRoot true, LayoutInflater returns this
 * group, not the newly inflated child.
 */
fun ViewGroup.inflate2(layoutRes: Int, attachToRoot: Boolean = true): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)!!
}

fun <T : View> Activity.findView(id: Int): T {
    return findViewById<T>(id)!!
}

fun <T : View> View.findView(id: Int): T {
    return findViewById<T>(id)!!
}

fun <T : View> View.findViewByTag(tag: String): T? {
    return findViewWithTag(tag) as T?
}

fun <T : View> Dialog.findView(id: Int): T {
    return findViewById<T>(id)!!
}

/**
 * Unlike findView, this returns null when the id is absent, for views a dialog layout may not
 * contain.
 */
fun <T : View> Dialog.findOptional(id: Int): T? = findViewById(id)

fun Dialog.findOptionalView(id: Int): View? = findViewById(id)

fun View.onClick(action: (View) -> Unit) = setOnClickListener(action)

fun View.gone() {
    visibility = View.GONE
}

fun View.focusAndShowKeyboard() {
    requestFocus()
    // The soft keyboard is only requested when the configuration reports no physical keyboard.
    if (!hasHardKeyboard()) {
        context.inputMethodManager.showSoftInput(this, 1)
    }
}

fun View.hideKeyboard() {
    clearFocus()
    context.inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

private fun View.hasHardKeyboard() = resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS

fun Toolbar.applyTitleTypeface() {
    val typeface = AppTypefaces.getTypeface()
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        if (view !is TextView) {
            continue
        }
        // Toolbar does not expose its title view, so a child TextView is matched by text equal to
        // the title; a subtitle with identical text would be restyled too.
        if (view.text == title) {
            view.typeface = typeface
        }
    }
}

fun EditText.getText2(): String = text.toString()

fun TextView.textValue(): String = text.toString()

fun TextView.getTextString(): String = text.toString()

fun AVLoadingIndicatorView.hideLoadingIndicator() {
    // The Handler binds to the calling thread's Looper, so hiding happens after the current
    // message finishes; the caller needs a Looper thread.
    val handler = Handler()
    handler.post { visibility = View.GONE }
}

@JvmName("hideIndicator")
fun hideLoadingIndicator(view: AVLoadingIndicatorView) = view.hideLoadingIndicator()

fun View.fadeIn(duration: Long = 500, startAlpha: Float = 0f) {
    val animator = ObjectAnimator.ofFloat(this, "alpha", startAlpha, 1f)
    animator.setDuration(duration)
    animator.interpolator = DecelerateInterpolator()
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            // Setting VISIBLE at start lets a GONE or INVISIBLE view appear from startAlpha
            // instead of animating unseen.
            visibility = View.VISIBLE
        }
    })
    animator.setAutoCancel(true)
    animator.start()
}

fun View.fadeOut(duration: Long = 500, endAlpha: Float = 0f) {
    val animator = ObjectAnimator.ofFloat(this, "alpha", this.alpha, endAlpha)
    animator.setDuration(duration)
    animator.interpolator = DecelerateInterpolator()
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Example: with endAlpha 0 a visible view ends INVISIBLE with alpha back at 1, so a
            // later plain show is opaque; with endAlpha 0.5 it stays visible at 0.5.
            if (visibility == View.VISIBLE) {
                if (endAlpha == 0f) {
                    visibility = View.INVISIBLE
                    alpha = 1f
                }
            } else {
                // If visibility changed during the fade, alpha is reset to 1 for the next show.
                alpha = 1f
            }
        }
    })
    animator.setAutoCancel(true)
    animator.start()
}
