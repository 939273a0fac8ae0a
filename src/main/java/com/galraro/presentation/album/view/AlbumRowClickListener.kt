/*
 * Adapts a lambda to View.OnClickListener; AlbumAdapter uses it for album row clicks.
 */
package com.galraro.presentation.album.view

import android.view.View

class AlbumRowClickListener(private val clickAction: (view: View) -> Unit) : View.OnClickListener {

    override fun onClick(view: View) {
        clickAction.invoke(view)
    }

}
