package com.galraro.presentation.main.di

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.artist.model.Artist
import com.galraro.data.profile.model.Profile
import com.galraro.data.search.model.SearchResult
import com.galraro.data.search.model.SearchResults
import com.galraro.data.station.model.Station
import com.galraro.presentation.main.facade.MainDataProvider
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * Landing screen: search, opening a search result, the profile button and the terms prompt.
 */
class LandingViewModel(
    private val dataProvider: MainDataProvider,
    private val analytics: AnalyticsTracker
) : ActivityCallbacks {

    /**
     * Set by attach, which has to run before any lifecycle callback or user action, because every
     * handler reads them.
     */
    private lateinit var view: MainView
    private lateinit var navigator: MainNavigator

    /**
     * Each request stays non-null until its success or error handler clears it. A cleared request
     * makes the matching subscribe call return null, so onStop only subscribes what is still
     * pending.
     */
    private var searchRequest: Single<SearchResults>? = null
    private var searchSubscription: Disposable? = null
    private var termsRequest: Single<MainDataProvider.TermsState?>? = null
    private var termsSubscription: Disposable? = null
    private var stationRequest: Single<Station>? = null
    private var stationSubscription: Disposable? = null
    private var artistRequest: Single<Artist>? = null
    private var artistSubscription: Disposable? = null
    private var profileRequest: Single<Profile>? = null
    private var profileSubscription: Disposable? = null

    fun attach(view: MainView, navigator: MainNavigator) {
        this.view = view
        this.navigator = navigator
    }

    override fun onStart(state: Bundle?) {
        // Only a bundle carrying the flag triggers the settings refresh, and its result is not
        // used.
        if (state?.getBoolean("refresh_profile_and_setting") == true) {
            dataProvider.refreshSettings().subscribeWithSuccess { }
        }
        // The terms request is only built here; it is subscribed in onStop.
        termsRequest = dataProvider.termsStatus.cacheOnMain()
    }

    override fun onStop() {
        termsSubscription = subscribeTerms()
        searchSubscription = subscribeSearch()
        stationSubscription = subscribeStation()
        artistSubscription = subscribeArtist()
        profileSubscription = subscribeProfile()
    }

    override fun onDestroy() {
        termsSubscription?.dispose()
        searchSubscription?.dispose()
        stationSubscription?.dispose()
        artistSubscription?.dispose()
        profileSubscription?.dispose()
    }

    fun onProfileClick() = navigator.navigateNext()

    fun openSearch() = view.showSearchMode()

    fun closeSearch() {
        // The subscription is disposed and the request cleared, so a search still running cannot
        // show results after content mode returns.
        searchSubscription?.dispose()
        searchRequest = null
        view.showContentMode()
    }

    fun updateQuery(query: String) {
        view.showLoading()
    }

    fun search(query: String) {
        analytics.trackSearch(query)
        // The previous search is disposed first, so results for an older query never replace those
        // for the newer one.
        searchSubscription?.dispose()
        searchRequest = dataProvider.searchAll(query).cacheOnMain()
        searchSubscription = subscribeSearch()
    }

    fun openStation(id: Int) {
        // Each lookup shows its own progress dialog before requesting. Its error handler shows the
        // matching error, and success hands the result to the navigator.
        view.showDialog()
        stationRequest = dataProvider.getStation(id).cacheOnMain()
        stationSubscription = subscribeStation()
    }

    fun openArtist(id: Int) {
        view.showAlertDialog()
        artistRequest = dataProvider.getArtist(id).cacheOnMain()
        artistSubscription = subscribeArtist()
    }

    fun openProfile(id: Int) {
        view.showPopupDialog()
        profileRequest = dataProvider.getProfile(id).cacheOnMain()
        profileSubscription = subscribeProfile()
    }

    fun openAlbum(id: Int) = navigator.openAlbum(id)

    fun openPlaylist(id: Int) = navigator.openPlaylist(id)

    fun openSong(id: Int) = navigator.openSong(id)

    private fun subscribeSearch() = searchRequest?.subscribeWithHandlers(
        { results ->
            searchRequest = null
            // Results count as empty only when all six lists are null or empty. A single matching
            // song, with every other list empty, still shows results.
            if (listOf(results.stations, results.artists, results.profiles, results.albums,
                    results.playlists, results.songs).all { it.isNullOrEmpty() }) {
                view.showNoSearchResults()
            } else {
                view.showSearchResults(results, results.findTopResult())
            }
        },
        {
            searchRequest = null
            // A 404 from search means no results rather than an error.
            if (it is HttpException && it.code() == 404) view.showNoSearchResults() else view.showSearchError()
        }
    )

    /**
     * A failed terms load is silent: the request is cleared and no prompt shows.
     */
    private fun subscribeTerms() = termsRequest?.subscribeWithHandlers(
        {
            termsRequest = null
            // Only a PENDING state opens the terms dialog; a null state or ACCEPTED does nothing.
            if (it?.status == MainDataProvider.TermsState.TermsStatus.PENDING) view.openUrlDialog(it.terms)
        },
        { termsRequest = null }
    )

    /**
     * Both handlers clear the request before acting, so a later onStop does not subscribe it
     * again.
     */
    private fun subscribeStation() = stationRequest?.subscribeWithHandlers(
        {
            stationRequest = null
            navigator.openStation(it)
        },
        { stationRequest = null; view.showStationError() }
    )

    private fun subscribeArtist() = artistRequest?.subscribeWithHandlers(
        {
            artistRequest = null
            navigator.openArtist(it)
        },
        { artistRequest = null; view.showArtistError() }
    )

    private fun subscribeProfile() = profileRequest?.subscribeWithHandlers(
        {
            profileRequest = null
            navigator.openProfile(it)
        },
        { profileRequest = null; view.showProfileError() }
    )

    interface MainView {
        fun showLoading()
        fun showSearchResults(results: SearchResults, result: SearchResult?)
        fun showNoSearchResults()
        fun showSearchError()
        fun openUrlDialog(url: String)
        fun showDialog()
        fun showStationError()
        fun showAlertDialog()
        fun showArtistError()
        fun showPopupDialog()
        fun showProfileError()
        fun showSearchMode()
        fun showContentMode()
    }

    interface MainNavigator {
        fun navigateNext()
        fun openStation(station: Station)
        fun openArtist(artist: Artist)
        fun openProfile(profile: Profile)
        fun openAlbum(albumId: Int)
        fun openPlaylist(playlistId: Int)
        fun openSong(songId: Int)
    }
}
