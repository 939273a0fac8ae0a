package com.galraro.data.search.model

/**
 * One hit of a search, of any category.
 */
interface SearchResult
