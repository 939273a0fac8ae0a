package com.galraro.data.storage

import com.galraro.data.config.model.VersionInfo

import io.reactivex.w

/**
 * Version information; only getVersionInfo is deferred through w.
 */
interface VersionService {

    fun getVersionInfo(): w<VersionInfo>

    fun storeVersion(version: String)

    fun getCurrentVersion(): String

}
