package com.galraro.data.util

import com.google.gson.annotations.SerializedName

/**
 * A text in one language; the default language is English.
 */
data class LocalisedString(
    @SerializedName("Language") val language: String = "en",
    @SerializedName("Value") val value: String?
)
