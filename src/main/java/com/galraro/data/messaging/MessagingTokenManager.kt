/*
 * Keeps the device messaging token in encrypted preferences and registers it with the server
 * through a Retrofit PUT. The token, and a flag saying whether the server accepted it, are loaded
 * in init and mirrored in fields, and set() writes both places together.
 */
package com.galraro.data.messaging

import android.content.Context

import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.storage.PreferenceService

import io.reactivex.Single
import io.reactivex.functions.Function

import retrofit2.Retrofit
import retrofit2.http.PUT
import retrofit2.http.Query

class MessagingTokenManager(context: Context, retrofit: Retrofit) : PreferenceService {
 private val api = retrofit.create(MessagingApi::class.java)
 private val preferences = EncryptedPreferencesFactory(context).openPreferences("_token_preferences")
 private var token: String? = null
 /**
  * Reset to false whenever a new token arrives; only a successful PUT makes it true.
  */
 private var tokenSet: Boolean = false

 init {
  token = preferences.getValue(PREF_TOKEN)
  // A missing value, or any text but "true" in any case, reads as false.
  tokenSet = preferences.getValue(PREF_TOKEN_SET)?.toBoolean() ?: false
 }

 // Stores a new token and sends it to the server unless it was already registered.
 override fun set(id: Int?, token: String?): Single<Any> {
  // A null or empty token keeps the stored one, so the call only retries a pending registration.
  if (!token.isNullOrEmpty()) {
   preferences.putValue(PREF_TOKEN, token!!)
   this.token = token
   preferences.putValue(PREF_TOKEN_SET, false.toString())
   tokenSet = false
  }
  // Needs an id. For example, set(5, null) after a failed send resends the stored token with
  // deviceId 5.
  return if (!tokenSet && this.token != null && id != null) {
   api.setMessageToken(id, this.token!!).doOnSuccess {
    preferences.putValue(PREF_TOKEN_SET, true.toString())
    tokenSet = true
   }.map(ResponseMapper).onErrorReturn {
    preferences.putValue(PREF_TOKEN_SET, false.toString())
    tokenSet = false
    Any()
   }
  } else {
   Single.just(Any())
  }
 }

 /**
  * Drops the server's Boolean, since doOnSuccess has already marked the token as set for any value
  * it carries.
  */
 private object ResponseMapper : Function<Boolean, Any> {
  override fun apply(it: Boolean): Any {
   return Any()
  }
 }

 private interface MessagingApi {
  @PUT("users/setdevicemessagetoken")
  fun setMessageToken(@Query("deviceId") deviceId: Int, @Query("token") token: String): Single<Boolean>
 }

 companion object {
  private const val PREF_TOKEN = "token"
  private const val PREF_TOKEN_SET = "token_set"
 }

}
