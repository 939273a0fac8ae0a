/*
 * Holds one playlist match in flat form, with images given per language, and implements
 * SearchResult so it can be used wherever that type is expected.
 */
package com.galraro.data.search.model.response

import com.galraro.data.search.model.SearchResult
import com.galraro.data.util.LocalisedString

data class PlaylistSearchResult(val id: Int,
                           val name: String,
                           val image: List<LocalisedString>,
                           val trackCount: Int,
                           val wilsonScore: Float) : SearchResult
