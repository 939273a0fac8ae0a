/*
 * Abstract vertical LinearLayout base for player panels: subclasses must handle a
 * MediaControllerCompat connecting and disconnecting, and may override the empty onShown, onHidden
 * and onRefresh hooks.
 */
package com.galraro.presentation.player.view

import android.content.Context
import android.support.v4.media.session.MediaControllerCompat
import android.util.AttributeSet
import android.widget.LinearLayout

abstract class MediaControlLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
	: LinearLayout(context, attrs) {

	init {
		orientation = LinearLayout.VERTICAL
	}

	abstract fun onControllerConnected(mediaController: MediaControllerCompat)

	abstract fun onControllerDisconnected(mediaController: MediaControllerCompat)

	open fun onShown() {

	}

	open fun onHidden() {

	}

	open fun onRefresh() {

	}
}
