/*
 * Album search hit whose wilsonScore competes in SearchResults.findTopResult.
 */
package com.galraro.data.search.model

import com.galraro.data.artist.model.Artist

data class AlbumSearchResult(

    val id: Int,

    val name: String,

    val image: String,

    val artists: List<Artist>,

    val wilsonScore: Float

) : SearchResult {

    /**
     * Artist names joined in list order, e.g. "A, B" for two artists.
     */
    val artistNames: String
        get() = artists.map { it.name }.joinToString(", ")
}
