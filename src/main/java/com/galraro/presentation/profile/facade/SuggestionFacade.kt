package com.galraro.presentation.profile.facade

import io.reactivex.w

/**
 * Facade that returns interest suggestions for a query.
 */
interface SuggestionFacade {
    fun searchInterests(query: String): w<List<String>>
}
