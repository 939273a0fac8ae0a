/*
 * Describes one price option of a package as Gson reads it from the costs endpoint. costId matches
 * the costId path value used by the purchase and consent calls.
 */
package com.galraro.data.packages.model.response

import com.google.gson.annotations.SerializedName
import com.galraro.data.util.LocalisedString

data class PackageCost(
        @SerializedName("CostId")
        var costId: Int,
        @SerializedName("Currency")
        var currency: String,
        @SerializedName("Cost")
        var cost: String,
        @SerializedName("MerchantCode")
        var merchantCode: String,
        @SerializedName("MerchantId")
        var merchantId: Int,
        @SerializedName("Merchant")
        var merchant: Merchant,
        @SerializedName("IsAutoRenew")
        var isAutoRenew: Boolean,
        @SerializedName("DurationType")
        var durationType: String,
        @SerializedName("DurationLength")
        var durationLength: Int,

        @SerializedName("Name")
        var name: List<LocalisedString>)
