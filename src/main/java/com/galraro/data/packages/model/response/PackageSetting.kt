/*
 * Carries package-level settings from the settings endpoint: four optional SMS and description
 * texts, then four flags.
 */
package com.galraro.data.packages.model.response

import com.google.gson.annotations.SerializedName

data class PackageSetting(
        @SerializedName("SmsDescriptionKey")
        var smsDescriptionKey: String?,
        @SerializedName("SmsDestination")
        var smsDestination: String?,
        @SerializedName("SmsText")
        var smsText: String?,
        @SerializedName("PackageDescriptionKey")
        var packageDescriptionKey: String?,

        @SerializedName("CGHtmlRequired")
        var useWebviewConsent: Boolean = false,
        @SerializedName("CGHtmlWifiAllowed")
        var allowWifiConsent: Boolean = false,
        @SerializedName("ShowPrices")
        var showPrices: Boolean = true,
        @SerializedName("AllowSinglePayment")
        var singlePayment: Boolean = false)
