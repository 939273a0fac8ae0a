/*
 * Supplies application-wide objects: the context, a media session, a translation cache, a Conceal
 * Crypto, an image downloader, an encrypted track downloader and a main-thread Handler. The media
 * session sends media buttons and transport controls to MediaSessionCallback, which turns each
 * control into an intent action passed to ToastUtils.sendServiceIntent with MusicPlayerServiceImpl
 * as the target. Playback itself is therefore handled by the service, not by the session.
 */
package com.galraro.di.providers

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaButtonReceiver
import android.support.v4.media.session.MediaSessionCompat
import com.facebook.android.crypto.keychain.AndroidConceal
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.Crypto
import com.facebook.crypto.CryptoConfig
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.ToastUtils
import com.galraro.data.download.EncryptedTrackDownloader
import com.galraro.data.download.ImageManager
import com.galraro.data.storage.CacheStore
import com.galraro.data.translation.TranslationCache
import com.galraro.service.music.MusicPlayerServiceImpl
import okhttp3.OkHttpClient

/**
 * getContext returns the context given to the constructor, not any of the contexts passed to the
 * other factory methods.
 */
class AppModule(private val applicationContext: Context) {

    fun getContext(): Context {
        return applicationContext
    }

    /**
     * Returns a session that is already active, with its callback and flags set, so callers do not
     * need to configure it further.
     */
    fun createMediaSession(context: Context): MediaSessionCompat {
        val mediaButtonReceiver = ComponentName(context, MediaButtonReceiver::class.java)
        // The explicit setClass target means the media-button broadcast goes only to
        // MediaButtonReceiver.
        val pendingIntent = PendingIntent.getBroadcast(context, 0,
                Intent(Intent.ACTION_MEDIA_BUTTON).setClass(context, MediaButtonReceiver::class.java), 0)
        val callback = MediaSessionCallback(context)
        val mediaSession = MediaSessionCompat(context, TunedApplication::class.java.simpleName, mediaButtonReceiver, pendingIntent)
        mediaSession.setCallback(callback)
        // Declares that the session handles media buttons and transport controls, which the
        // callback set above relies on.
        mediaSession.setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        // The session is activated last, so it only starts receiving events once its callback and
        // flags are in place.
        mediaSession.isActive = true

        return mediaSession
    }

    /**
     * Forwards transport controls of the [MediaSessionCompat] to [MusicPlayerServiceImpl]
     * as service intents.
     *
     * @see [MediaSessionCompat.Callback]
     */
    class MediaSessionCallback(
            private val context: Context
    ) : MediaSessionCompat.Callback() {

        /**
         * Each override sends one fixed action string, so changing a string here changes which
         * action the service receives.
         */
        override fun onPlay() {
            ToastUtils.sendServiceIntent(context, MusicPlayerServiceImpl::class) {
                action = "action_play"
            }
        }

        override fun onPause() {
            ToastUtils.sendServiceIntent(context, MusicPlayerServiceImpl::class) {
                action = "action_pause"
            }
        }

        override fun onSkipToNext() {
            ToastUtils.sendServiceIntent(context, MusicPlayerServiceImpl::class) {
                action = "action_next"
            }
        }

        override fun onSkipToPrevious() {
            ToastUtils.sendServiceIntent(context, MusicPlayerServiceImpl::class) {
                action = "action_previous"
            }
        }

        override fun onStop() {
            ToastUtils.sendServiceIntent(context, MusicPlayerServiceImpl::class) {
                action = "action_stop"
            }
        }

        override fun onSeekTo(position: Long) {
            ToastUtils.sendServiceIntent(context, MusicPlayerServiceImpl::class) {
                // The seek position from the session is in milliseconds and is stored as a Long
                // extra under the same key as the action.
                action = "action_seek"
                putExtra("action_seek", position)
            }
        }
    }

    fun createTranslationHelper(): TranslationCache {
        return TranslationCache()
    }

    /**
     * Keys are 256-bit and held in a SharedPreferences-backed key chain, so encrypted data can
     * only be read while those preferences persist.
     */
    fun createCrypto(context: Context): Crypto {
        return AndroidConceal.get()
                .createDefaultCrypto(SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256))
    }

    fun createDownloader(context: Context, httpClient: OkHttpClient, config: Configuration, cacheRepository: CacheStore): ImageManager {
        return ImageManager(context, httpClient, config, cacheRepository)
    }

    /**
     * The downloader receives the OkHttpClient.Builder itself rather than a built client.
     */
    fun createDownloadService(okHttpBuilder: OkHttpClient.Builder, crypto: Crypto): EncryptedTrackDownloader {
        return EncryptedTrackDownloader(okHttpBuilder, crypto)
    }

    /**
     * The Handler is bound to the main looper, so posted work runs on the UI thread whichever
     * thread calls this.
     */
    fun createMainHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
