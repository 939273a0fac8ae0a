/*
 * Enum of product kinds, each paired with its lowercase string value.
 */
package com.galraro.data.realm.model

enum class ProductType(val value: String) {
    STATION("station"),
    LOCAL_MIX("user"),
    ALBUM("album"),
    ARTIST("artist"),
    PLAYLIST("playlist"),
    SONGS("songs")
}
