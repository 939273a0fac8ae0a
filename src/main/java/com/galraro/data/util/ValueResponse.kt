package com.galraro.data.util

import com.google.gson.annotations.SerializedName

/**
 * A response that wraps a single value.
 */
data class ValueResponse<T>(@SerializedName("Value") val value: T)
