/*
 * Describes one listed page item. Type names known ObjectType strings, yet type itself stays a raw
 * nullable String, and the tile URL accepts either key casing.
 */
package com.galraro.data.page.model

import com.google.gson.annotations.SerializedName
import com.galraro.data.util.LocalisedString

data class Page(
    @SerializedName("ObjectType") val type: String?,
    @SerializedName("ObjectId") val itemId: Int,
    @SerializedName("Title") val title: List<LocalisedString>,
    @SerializedName("Image") val image: List<LocalisedString>,
    @SerializedName(value = "TileUrl", alternate = ["TileURL"]) val tileUrl : String
) {
    enum class Type(val value: String) {
        STATION("station"),
        OTHER("other")
    }
}
