/*
 * Base SurfaceTextureListener with empty defaults, so subclasses override only the callbacks they
 * need.
 */
package com.galraro.presentation.common

import android.graphics.SurfaceTexture
import android.view.TextureView

abstract class BaseSurfaceTextureListener : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    /**
     * Returning true lets the TextureView release the SurfaceTexture itself after this call.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture) = true
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {}
}
