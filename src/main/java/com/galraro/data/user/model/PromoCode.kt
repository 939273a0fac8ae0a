package com.galraro.data.user.model

import com.google.gson.annotations.SerializedName

/**
 * The answer to a redeemed promo code: what the app does next.
 */
data class PromoCode(@SerializedName("Action") val action: String)
