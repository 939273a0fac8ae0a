package com.galraro.data.productlist.model

/**
 * The kinds of product list a screen can show.
 */
enum class ProductListType {
    TAGGED_STATIONS,
    TRENDING_STATIONS,
    SUGGESTED_STATIONS,
    TAGGED_ARTISTS,
    TRENDING_ARTISTS,
    TAGGED_ALBUMS,
    TRENDING_ALBUMS,
    NEW_RELEASES,
    TAGGED_PLAYLISTS,
    TRENDING_PLAYLISTS,
    FAV_STATIONS,
    FOLLOWED_ARTISTS,
    FAV_ALBUMS,
    FAV_PLAYLISTS,
    FAV_SONGS,
    /**
     * The constants carry no server value. Only their names and order identify them.
     */
    UNSUPPORTED
}
