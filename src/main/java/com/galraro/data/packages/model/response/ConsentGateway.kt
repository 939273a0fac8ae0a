/*
 * Holds the consent gateway URL plus its success and failure redirect URLs, read from JSON by
 * Gson.
 */
package com.galraro.data.packages.model.response

import com.google.gson.annotations.SerializedName

data class ConsentGateway(
        @SerializedName("CGUrl")
        var consentUrl: String,
        @SerializedName("SuccessRedirectUrl")
        var successUrl: String,
        @SerializedName("FailureRedirectUrl")
        var failureUrl: String)
