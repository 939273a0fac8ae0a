/*
 * Serves app translations from a one-day cache kept in encrypted preferences, and fetches them
 * over Retrofit when the cache is stale. The constructor restores the last saved list from stored
 * JSON. getTranslations returns that list while the saved timestamp is under a day old. Otherwise
 * the returned Single calls the API and, on success, updates the in-memory list, the timestamp and
 * the stored JSON.
 */
package com.galraro.data.translation

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galraro.data.EncryptedPreferences
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.storage.TranslationService
import com.galraro.data.translation.model.Translation
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

class TranslationManager(context: Context, servicesRetrofit: Retrofit) : TranslationService {

    private val preferences: EncryptedPreferences = EncryptedPreferencesFactory(context).openPreferences("_translation_preferences")
    private var translations: List<Translation>? = null
    private val translationsApi = servicesRetrofit.create(TranslationsServicesApi::class.java)

    init {
        // A missing stored list leaves translations null, which forces a fetch on the first call.
        preferences.getValue<String>(PREFS_TRANSLATIONS)?.let {
            val listType = object : TypeToken<List<Translation>>() {}.type
            translations = try {
                Gson().fromJson(it, listType)
            } catch (e: Exception) {
                // Stored data could not be parsed; drop it so it is fetched again
                preferences.removeKey(PREFS_TRANSLATIONS)
                null
            }
        }
    }

    override fun getTranslations(category: String, language: String?): Single<List<Translation>> {
        // A missing timestamp counts as 0, so the age is more than a day and a fetch follows.
        val lastUpdated = preferences.getValue<Long>(PREFS_TRANSLATIONS_LAST_UPDATED) ?: 0L
        val translations = this.translations
        // Cached translations are reused for one day
        return if (System.currentTimeMillis() - lastUpdated < 86400000 && translations != null) {
            Single.just(translations)
        } else {
            // Nothing is cached if the request fails. The error passes to the subscriber, and the
            // next call tries again.
            translationsApi.translations("app", null).doOnSuccess {
                this.translations = it
                preferences.putValue(PREFS_TRANSLATIONS_LAST_UPDATED, System.currentTimeMillis())
                preferences.putValue(PREFS_TRANSLATIONS, Gson().toJson(this.translations))
            }
        }
    }

    private companion object {

        const val PREFS_TRANSLATIONS = "translations"
        const val PREFS_TRANSLATIONS_LAST_UPDATED = "translations_last_updated"

    }

    private interface TranslationsServicesApi {

        @GET("application/translations")
        fun translations(@Query("category") category: String, @Query("language") language: String?): Single<List<Translation>>

    }

}
