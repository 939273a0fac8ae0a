package com.galraro.data.device.model

/**
 * What the server is told about this device; type is the normalised model name.
 */
data class Device(
    val displayName: String,
    val uniqueId: String,
    val token: String,
    val type: String,
    val operatingSystem: String,
    val operatingSystemVersion: String,
    val appVersion: String,
    val country: String,
    val language: String,
    val manufacturer: String,
    val timezoneOffset: Int,
    val carrier: String,
    val brand: String,
    val referrer: String?
)
