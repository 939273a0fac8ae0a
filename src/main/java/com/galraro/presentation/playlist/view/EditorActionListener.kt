/*
 * Adapts a lambda to TextView.OnEditorActionListener and returns its Boolean, where true means the
 * action was handled.
 */
package com.galraro.presentation.playlist.view

import android.view.KeyEvent
import android.widget.TextView

class EditorActionListener(private val action: (TextView?, Int, KeyEvent?) -> Boolean) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) =
        action(v, actionId, event)
}
