package com.galraro.data.api

import android.content.Context
import android.content.Intent
import com.galraro.data.EncryptedPreferences
import com.galraro.data.storage.DeviceStore
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor that stops network calls while a user is signed in and the device
 * repository reports the device as not registered, broadcasting a loss-of-network
 * event before failing the call.
 */

class ConnectivityInterceptor(private val context: Context, private val deviceRepository: DeviceStore) : Interceptor {

    /**
     * Preferences are reopened on every call, so a sign-in or sign-out takes effect on the next
     * request.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val preferences = EncryptedPreferences(context, context.packageName + "_user_preferences")
        if (preferences.hasKey("current_user") && !deviceRepository.isConnected()) {
            context.sendBroadcast(Intent("com.galraro.android.LOSS_OF_NETWORK"))
            throw NoConnectivityException()
        }
        return chain.proceed(chain.request())
    }

    /**
     * Extends IOException so OkHttp reports it as a normal call failure to the caller.
     */
    class NoConnectivityException : IOException() {
        override val message: String?
            get() = "No network connected"
    }
}
