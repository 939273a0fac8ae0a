package com.galraro.data.authentication.model.response

import com.google.gson.annotations.SerializedName

/**
 * The body of a refused token request; errorCode holds a number as text.
 */
data class OAuthError(
    @SerializedName("error") val errorCode: String,
    @SerializedName("error_description") val errorDescription: String
)
