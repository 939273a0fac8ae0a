package com.galraro.data.user.model

import com.galraro.data.util.LocalisedString
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A package the user subscribed to.
 */
data class Subscription(
    @SerializedName("Name") val name: List<LocalisedString>,
    @SerializedName("RenewalCostTitle") val renewalCostTitle: List<LocalisedString>,
    @SerializedName("EndDate") val endDate: Date,
    @SerializedName("IsAutoRenew") val isAutoRenew: Boolean
)
