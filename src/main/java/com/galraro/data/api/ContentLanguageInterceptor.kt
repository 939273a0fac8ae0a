/*
 * An OkHttp interceptor that adds the stored user's content-language codes to each request as a
 * ContentLanguage header. It leaves the request without that header when the user or the language
 * list is missing.
 */
package com.galraro.data.api

import android.content.Context
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.user.model.User
import okhttp3.Interceptor

class ContentLanguageInterceptor(context: Context) : Interceptor {

    private val appContext: Context = context
    private val preferences = EncryptedPreferencesFactory(appContext).openPreferences("_user_preferences")

    companion object {
        private const val KEY_CURRENT_USER = "current_user"
    }

    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        return try {

            // With no stored user, Gson returns null, and reading contentLanguages then throws;
            // the catch below sends the original request.
            val user = preferences.gson.fromJson(preferences.getValue(KEY_CURRENT_USER), User::class.java)

            // The default separator ", " is stripped of spaces, so the codes en and hi become
            // "en,hi".
            val contentLanguages = user.contentLanguages?.joinToString { it.code }?.replace(" ", "")

            if (contentLanguages == null) {
                chain.proceed(chain.request().newBuilder().build())
            } else {
                chain.proceed(chain.request().newBuilder()
                        .header("ContentLanguage", contentLanguages).build())
            }

        } catch (e: Exception) {
            // Any failure sends the unmodified request.
            chain.proceed(chain.request())
        }
    }
}
