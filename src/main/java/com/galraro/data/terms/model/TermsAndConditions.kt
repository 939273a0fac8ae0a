package com.galraro.data.terms.model

import com.google.gson.annotations.SerializedName
import com.galraro.data.util.LocalisedString

/**
 * The current terms and conditions
 * @param isLatest Are these the latest terms?
 * @param terms The localised url point to web page terms and conditions
 */
data class TermsAndConditions(@SerializedName("IsLatest") var isLatest: Boolean,
                              @SerializedName("Terms") var terms: LocalisedString)
