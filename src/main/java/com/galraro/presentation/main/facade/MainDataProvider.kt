package com.galraro.presentation.main.facade

import com.galraro.data.artist.model.Artist
import com.galraro.data.profile.model.Profile
import com.galraro.data.search.model.SearchResults
import com.galraro.data.station.model.Station
import io.reactivex.Single

/**
 * Search, search-result lookups and the terms state for the landing screen.
 */
interface MainDataProvider {
    fun getStation(id: Int): Single<Station>

    fun getArtist(id: Int): Single<Artist>

    fun getProfile(id: Int): Single<Profile>

    fun searchAll(query: String): Single<SearchResults>

    /**
     * The state may be null, and the landing screen then shows no terms prompt.
     */
    val termsStatus: Single<TermsState?>

    fun refreshSettings(): Single<Any?>

    /**
     * terms defaults to an empty string; for a PENDING state the landing screen passes it to
     * openUrlDialog as the URL.
     */
    data class TermsState(val status: TermsStatus, val terms: String = "") {
        enum class TermsStatus { PENDING, ACCEPTED }
    }
}
