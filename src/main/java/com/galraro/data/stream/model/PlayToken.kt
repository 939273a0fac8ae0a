package com.galraro.data.stream.model

import com.google.gson.annotations.SerializedName

/**
 * This is the token to be used when streaming content
 * @param token The actual token
 */
data class PlayToken(@SerializedName("Token") var token: String)
