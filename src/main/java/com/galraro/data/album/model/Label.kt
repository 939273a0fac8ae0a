package com.galraro.data.album.model

import com.google.gson.annotations.SerializedName

/**
 * Both fields are nullable, so a label may come with no id or name.
 */
data class Label(
    @SerializedName("Id") val id: Int?,
    @SerializedName("Name") val name: String?
)
