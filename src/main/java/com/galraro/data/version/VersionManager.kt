package com.galraro.data.version

import android.content.Context
import com.galraro.application.di.Configuration
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.config.model.VersionInfo
import com.galraro.data.storage.VersionService
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Version data comes from the server on each getVersionInfo call, while the last suggested version
 * is kept locally in encrypted preferences.
 */
class VersionManager(context: Context, retrofit: Retrofit, private val configuration: Configuration) : VersionService {

    companion object {}

    private val versionApi: VersionApi = retrofit.create(VersionApi::class.java)

    private val preferences = EncryptedPreferencesFactory(context).openPreferences("_version_preferences")

    override fun getVersionInfo(): Single<VersionInfo> = versionApi.getVersionInfo(configuration.applicationId)

    /**
     * Null until storeVersion has stored a value under the same key.
     */
    override fun getCurrentVersion(): String? = preferences.getValue("last_suggested_version")

    override fun storeVersion(version: String) {
        preferences.putValue("last_suggested_version", version)
    }

    private interface VersionApi {

        @GET("application/checkversion")
        fun getVersionInfo(@Query("ApplicationID") applicationId: Int): Single<VersionInfo>

    }
}
