/*
 * Holds a purchase response parsed by Gson: transaction id, response code and description.
 */
package com.galraro.data.packages.model.response

import com.google.gson.annotations.SerializedName

data class PurchaseCost(
    @SerializedName("TransactionId")
    var transactionId: String,
    @SerializedName("ResponseCode")
    var responseCode : String,
    @SerializedName("ResponseDescription")
    var message: String
)
