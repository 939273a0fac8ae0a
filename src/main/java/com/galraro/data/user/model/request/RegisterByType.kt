package com.galraro.data.user.model.request

import com.google.gson.annotations.SerializedName

/**
 * Registers a user by this device or by a phone number (loginType), with the device's details.
 */
data class RegisterByType(
    @SerializedName("Type") val type: String,
    @SerializedName("DisplayName") val displayName: String,
    @SerializedName("UniqueId") val uniqueId: String,
    @SerializedName("OperatingSystem") val operatingSystem: String,
    @SerializedName("OperatingSystemVersion") val operatingSystemVersion: String,
    @SerializedName("AppVersion") val appVersion: String,
    @SerializedName("Token") val token: String,
    @SerializedName("Country") val country: String,
    @SerializedName("Language") val language: String,
    @SerializedName("Manufacturer") val manufacturer: String,
    @SerializedName("ApplicationId") val applicationId: Int,
    @SerializedName("TimezoneOffset") val timezoneOffset: Int,
    @SerializedName("Carrier") val carrier: String,
    @SerializedName("Brand") val brand: String,
    @SerializedName("LoginType") val loginType: String
)
