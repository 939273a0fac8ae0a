package com.galraro.data.user.model

import com.google.gson.annotations.SerializedName

/**
 * A language music can be filtered by; localDisplayName is its name in that language.
 */
data class ContentLanguage(
    @SerializedName("Code") val code: String,
    @SerializedName("LocalDisplayName") val localDisplayName: String
)
