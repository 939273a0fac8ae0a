/*
 * Supplies data for the main screen. Station, artist and profile lookups go straight to their
 * services. Search takes its flags from cached user settings and app configuration. Terms status
 * and settings refresh both load the current user first.
 */
package com.galraro.adapter

import com.galraro.application.di.Configuration
import com.galraro.data.artist.model.Artist
import com.galraro.data.profile.model.Profile
import com.galraro.data.search.model.SearchResults
import com.galraro.data.station.model.Station
import com.galraro.data.terms.model.TermsAndConditions
import com.galraro.data.storage.ArtistService
import com.galraro.data.storage.ProfileService
import com.galraro.data.storage.SearchService
import com.galraro.data.storage.StationService
import com.galraro.data.storage.TermsService
import com.galraro.data.storage.UserService
import com.galraro.presentation.main.facade.MainDataProvider
import io.reactivex.functions.Function
import io.reactivex.Single

class MainDataProviderImpl(
    private val artistRepository: ArtistService,
    private val stationRepository: StationService,
    private val profileRepository:  ProfileService,
    private val searchRepository: SearchService,
    val userRepository: UserService,
    val termsAndConditionsRepository: TermsService,
    private val configuration: Configuration
) : MainDataProvider {

    override fun getStation(id: Int): Single<Station> {
        return stationRepository.get(id)
    }

    override fun getArtist(id: Int): Single<Artist> {
        return artistRepository.get(id)
    }

    override fun getProfile(id: Int): Single<Profile> {
        return profileRepository.getProfile(id)
    }

    override fun searchAll(query: String): Single<SearchResults> {
        val settings = userRepository.getSettings()
        // When no settings are cached, album navigation is treated as off.
        val allowAlbumNavigation = settings?.allowAlbumNavigation ?: false
        val searchOptionEnabled = configuration.isSearchOptionEnabled
        // The first three flags are always true, and allowAlbumNavigation is passed as both the
        // fifth and the seventh argument, so those two always match.
        return searchRepository.search( query, true,   true, true, allowAlbumNavigation, searchOptionEnabled, allowAlbumNavigation)
    }

    /**
     * Each read builds a new chain: it loads the current user, fetches terms for that user's id,
     * and maps them through TermsStateMapper.
     */
    override val termsStatus: Single<MainDataProvider.TermsState?>
        get() = userRepository.get().flatMap { u ->
            termsAndConditionsRepository.get(u.userId).map(Function<TermsAndConditions, MainDataProvider.TermsState> {
                TermsStateMapper.toTermsState(it)
            })
        }

    override fun refreshSettings(): Single<Any?> {
        // get(true) must succeed before fetchSettings starts; the user value it emits is ignored.
        return userRepository.get(true).flatMap {
            userRepository.fetchSettings()
        }
    }
}
