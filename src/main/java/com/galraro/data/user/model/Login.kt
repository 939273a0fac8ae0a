package com.galraro.data.user.model

import com.google.gson.annotations.SerializedName

/**
 * One way the user can sign in; type is a LoginType or UserAccountType value.
 */
data class Login(
    @SerializedName("Type") val type: String,
    @SerializedName("Value") val value: String
)
