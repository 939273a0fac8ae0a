/*
 * Declares a search that maps query text to matching interest strings.
 */
package com.galraro.presentation.profile.facade

import io.reactivex.Single

interface SuggestionFacade {
    fun searchInterests(query: String): Single<List<String>>
}
