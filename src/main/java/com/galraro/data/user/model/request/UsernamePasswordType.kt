package com.galraro.data.user.model.request

import com.google.gson.annotations.SerializedName

/**
 * A login to add to the signed-in user; type is a LoginType value.
 */
data class UsernamePasswordType(
    @SerializedName("Username") val username: String,
    @SerializedName("Password") val password: String,
    @SerializedName("Type") val type: String
)
