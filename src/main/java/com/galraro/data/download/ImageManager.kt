package com.galraro.data.download

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.galraro.application.di.Configuration
import com.galraro.data.storage.CacheStore
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables
import okhttp3.OkHttpClient
import java.io.IOException

/**
 * Loads images with Glide. Once the thumbor URL is known, a resized request asks thumbor for the
 * image at that size instead of the original.
 */
class ImageManager(context: Context, private val okHttpClient: OkHttpClient,
                   private val config: Configuration, private val cacheStore: CacheStore) {

    fun with(context: Context) = Request(Glide.with(context))

    fun with(view: View) = Request(Glide.with(view))

    /** Other names callers use for with. */
    fun requestFor(context: Context) = with(context)
    fun load(context: Context) = with(context)
    fun load(view: View) = with(view)
    fun from(view: View) = with(view)

    /** The thumbor URL this build is configured with. */
    fun retrieveThumbUrl(): Single<String> = Single.fromCallable { config.thumborUrl }

    /**
     * One image request. As a Single it emits the loaded bitmap.
     */
    class Request(private val glide: RequestManager) : Single<Bitmap>() {

        /**
         * Builder state; each call of into reads it when the URL is built.
         */
        private var path: String? = null
        private var width = 0
        private var height = 0
        private var scaleMode: String? = null

        /**
         * A null path loads nothing through Glide and fails a bitmap subscription.
         */
        fun load(path: String?) = apply { this.path = path }

        /** A height of 0 keeps the aspect ratio; scaleMode "smart" lets thumbor pick the crop. */
        fun resize(width: Int, height: Int = 0, scaleMode: String? = null) = apply {
            this.width = width
            this.height = height
            this.scaleMode = scaleMode
        }

        fun into(view: ImageView) {
            glide.load(url).into(view)
        }

        /** Tells onDone whether the image loaded, just before it is shown. */
        fun into(view: ImageView, onDone: (Boolean) -> Unit) {
            glide.load(url).listener(object : RequestListener<Drawable> {
                // Returning false lets Glide go on and show the error or the image as usual.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) =
                    false.also { onDone(false) }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?,
                                             isFirstResource: Boolean) = false.also { onDone(true) }
            }).into(view)
        }

        /** Hands over the bitmap once loaded; a failed load is dropped. */
        fun into(onLoaded: (Bitmap) -> Unit) {
            subscribe({ onLoaded(it) }, { })
        }

        /** Other names callers use for the steps above. */
        fun fetch(path: String?) = load(path)
        /**
         * Keeps height 0 and no scale mode, so thumbor keeps the aspect ratio.
         */
        fun size(width: Int) = resize(width)
        fun show(view: ImageView) = into(view)
        fun fetch(onLoaded: (Bitmap) -> Unit) = into(onLoaded)
        fun intoBitmap(onLoaded: (Bitmap) -> Unit) = into(onLoaded)
        fun onLoaded(onLoaded: (Bitmap) -> Unit) = into(onLoaded)
        fun subscribe(onLoaded: (Bitmap) -> Unit) = into(onLoaded)

        /**
         * Each subscription starts its own Glide load. Glide calls its targets on the main thread.
         */
        override fun subscribeActual(observer: SingleObserver<in Bitmap>) {
            observer.onSubscribe(Disposables.empty())
            glide.asBitmap().load(url).into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = observer.onSuccess(resource)

                override fun onLoadFailed(errorDrawable: Drawable?) = observer.onError(IOException("Image not loaded: $path"))
            })
        }

        /** The thumbor URL for the requested size, e.g. <thumbor>unsafe/200x0/smart/<path>. */
        private val url: String?
            get() {
                val thumbor = thumborUrl
                // Falls back to the plain path while the thumbor URL is unknown, or when no
                // positive width was set. The thumbor URL is joined without a separator, so it
                // must end in a slash. For example, width 200, height 0 and no scale mode give
                // <thumbor>unsafe/200x0/<path>.
                return if (thumbor == null || width <= 0 || path == null) path
                else "${thumbor}unsafe/${width}x$height/${scaleMode?.let { "$it/" } ?: ""}$path"
            }
    }

    companion object {
        /** Set once the thumbor URL has been retrieved; images load unresized until then. */
        var thumborUrl: String? = null
    }
}
