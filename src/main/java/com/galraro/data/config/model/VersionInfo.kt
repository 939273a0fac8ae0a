package com.galraro.data.config.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each field from the capitalised JSON key named in its annotation; versions and update
 * size are kept as strings.
 */
data class VersionInfo(
    @SerializedName("CurrentVersion")
    val currentVersion: String,
    @SerializedName("MinVersion")
    val minVersion: String,
    @SerializedName("MinOSVersion")
    val minOperatingSystemVersion: String,
    @SerializedName("UpdateURL")
    val updateURL: String,
    @SerializedName("UpdateSizeMB")
    val updateSizeMB: String
)
