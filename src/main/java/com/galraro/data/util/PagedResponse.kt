package com.galraro.data.util

import com.google.gson.annotations.SerializedName

/**
 * One page of a listing.
 */
data class PagedResponse<T>(@SerializedName("Items") val items: List<T>)
