package com.galraro.data.storage

import com.galraro.data.config.model.VersionInfo

import io.reactivex.Single

/**
 * Version information; only getVersionInfo is deferred through Single.
 */
interface VersionService {

    fun getVersionInfo(): Single<VersionInfo>

    fun storeVersion(version: String)

    fun getCurrentVersion(): String?

}
