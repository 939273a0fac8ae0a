/*
 * Declares one search call that takes a query and six Boolean flags and emits a single
 * SearchResults.
 */
package com.galraro.data.storage

import com.galraro.data.search.model.SearchResults

import io.reactivex.Single

interface SearchService {

    fun search(query: String, id: Boolean, page: Boolean, size: Boolean, code: Boolean, received: Boolean, date: Boolean): Single<SearchResults>

}
