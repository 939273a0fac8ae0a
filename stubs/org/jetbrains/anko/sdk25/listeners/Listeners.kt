// Stand-in for Anko's sdk25 listeners (org.jetbrains.anko.sdk25.listeners): textChangedListener with its DSL.
package org.jetbrains.anko.sdk25.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

fun TextView.textChangedListener(init: __TextWatcher.() -> Unit) {
    addTextChangedListener(__TextWatcher().apply(init))
}

@Suppress("ClassName")
class __TextWatcher : TextWatcher {
    private var on: ((CharSequence?, Int, Int, Int) -> Unit)? = null
    private var after: ((Editable?) -> Unit)? = null

    fun onTextChanged(listener: (CharSequence?, Int, Int, Int) -> Unit) { on = listener }
    fun afterTextChanged(listener: (Editable?) -> Unit) { after = listener }

    /**
     * No listener can be set here, unlike Anko's beforeTextChanged DSL.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { on?.invoke(s, start, before, count) }
    override fun afterTextChanged(s: Editable?) { after?.invoke(s) }
}
