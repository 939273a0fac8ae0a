/*
 * Adapts a lambda into a click listener for player controls, dropping whatever the lambda returns.
 */
package com.galraro.presentation.player.view

import android.view.View

/**
 * Each click hands the clicked view to the action; its result is discarded.
 */
class PlayerControlClickListener(private val action: (View) -> Any) : View.OnClickListener {

    override fun onClick(v: View) {
        action(v)
    }
}
