/*
 * Wraps content JSON that the server sends as a string in Value.
 */
package com.galraro.data.page.model

import com.google.gson.annotations.SerializedName

data class ContentContainer(
    @SerializedName("Value") var value: String
)
