package com.galraro.data.version

import android.content.Context
import com.galraro.application.di.Configuration2
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.config.model.VersionInfo
import com.galraro.data.storage.VersionService
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Version data comes from the server on each read of versionInfo, while the last suggested version
 * is kept locally in encrypted preferences.
 */
class VersionManager(context: Context, retrofit: Retrofit, private val configuration: Configuration2) : VersionService {

    companion object

    private val versionApi: VersionApi = retrofit.create(VersionApi::class.java)

    private val preferences = EncryptedPreferencesFactory(context).openPreferences("_version_preferences")

    override val versionInfo: Single<VersionInfo>
        get() = versionApi.getVersionInfo(configuration.applicationIdProperty)

    /**
     * Null until setCurrentVersion has stored a value under the same key.
     */
    override val currentVersion: String?
        get () = preferences.getValue("last_suggested_version")

    override fun setCurrentVersion(version: String) {
        preferences.putValue("last_suggested_version", version)
    }

    private interface VersionApi {

        @GET("application/checkversion")
        fun getVersionInfo(@Query("ApplicationID") applicationId: Int): Single<VersionInfo>

    }
}
