package com.galraro.data.terms

import android.content.Context

import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.storage.TermsService
import com.galraro.data.terms.model.TermsAndConditions
import com.galraro.data.util.LocalisedString

import io.reactivex.Single

import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * This class provides a simple interface to the terms and conditions for services
 *
 * @param context The context to be used when persisting the last checked terms and conditions
 * @param retrofit The [Retrofit] instance to be used when making requests
 *
 * @property preferences This is used to store and retrieve the last checked terms and conditions
 * url.
 */
class TermsAndConditionsManager(private val context: Context, retrofit: Retrofit) : TermsService {
   private val termsApi = retrofit.create(TermsAndConditionsApi::class.java)
   /**
    * The terms URL is kept in this preferences file, so it persists across app restarts.
    */
   private val preferences = EncryptedPreferencesFactory(context).openPreferences(
      PREFERENCES_FILE_NAME)

   /**
    * This returns the server's answer to whether this user has accepted the terms; nothing is
    * cached.
    */
   override fun isTermsAccepted(userId: Int) = termsApi.acceptTerms(userId)

   /**
    * The cached value is reported as the latest terms, always labelled "en", whatever language the
    * server first returned. Only forceRefresh or a missing key reaches the network.
    */
   override fun get(userId: Int, forceRefresh: Boolean) = if (!forceRefresh &&
      preferences.hasKey(TERMS_KEY)) Single.just(
      TermsAndConditions(true, LocalisedString("en",
         preferences.getValue(TERMS_KEY)))
   )
   else termsApi.checkTerms(userId)
      .doOnSuccess { tcs -> preferences.putValue(TERMS_KEY, tcs.terms.value) }

   private interface TermsAndConditionsApi {
      @GET("users/{id}/acceptterms")
      fun acceptTerms(@Path("id") userId: Int): Single<Boolean>

      @GET("users/{id}/terms")
      fun checkTerms(@Path("id") userId: Int): Single<TermsAndConditions>
   }

   companion object {
      private const val PREFERENCES_FILE_NAME = "_tcs_preferences"
      private const val TERMS_KEY = "tcs_url"
   }
}
