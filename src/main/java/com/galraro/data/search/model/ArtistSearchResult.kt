/*
 * Artist search hit; its wilsonScore is weighed in SearchResults.findTopResult.
 */
package com.galraro.data.search.model

data class ArtistSearchResult(

    val id: Int,

    val name: String,

    val image: String,

    val wilsonScore: Float

) : SearchResult
