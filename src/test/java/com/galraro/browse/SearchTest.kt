package com.galraro.browse

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.data.station.model.Station
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.profile.view.ProfileActivity
import com.galraro.presentation.station.view.StationActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class SearchTest : BackendTest() {

    @Before
    fun login() = signIn()

    private fun search(activity: LandingActivity, query: String) {
        // submit is true, so the query runs at once, as if the user pressed search.
        activity.findViewById<SearchView>(R.id.searchView).setQuery(query, true)
    }

    /** Searches, then opens the first result row of the given heading and returns the screen it starts. */
    private fun openFirst(activity: LandingActivity, query: String, heading: String): android.content.Intent {
        search(activity, query)
        val results = activity.findViewById<RecyclerView>(R.id.searchResults)
        waitFor { results.visibility == View.VISIBLE && results.adapter!!.itemCount > 0 }
        // Every row is bound through row(), so headings and results are built whether or not they
        // are on screen.
        val rows = (0 until results.adapter!!.itemCount).map { row(results, it) }
        // Results are grouped under TextView heading rows, and a group's first result is the row
        // after its heading; if the heading is absent, indexOfFirst gives -1 and the click lands
        // on row 0.
        val at = rows.indexOfFirst { (it as? TextView)?.text?.toString() == heading }
        rows[at + 1].performClick()
        return nextStarted(activity)
    }

    @Test
    fun searchListsResultsByTypeAndOpensEachKind() {
        val activity = launch<LandingActivity>()
        val station = openFirst(activity, "pop", "Stations")
        assertEquals(StationActivity::class.java.name, station.component!!.className)
        assertEquals(1, station.getParcelableExtra<Station>("station_key")!!.id)
        assertEquals(ArtistActivity::class.java.name, openFirst(activity, "testers", "Artists").component!!.className)
        assertEquals(ProfileActivity::class.java.name, openFirst(activity, "alice", "Profiles").component!!.className)
        val album = openFirst(activity, "sample rate", "Albums")
        assertEquals(AlbumActivity::class.java.name, album.component!!.className)
        assertEquals(11, album.getIntExtra("album_id_key", 0))
        assertEquals(PlaylistActivity::class.java.name, openFirst(activity, "road", "Playlists").component!!.className)
        val song = openFirst(activity, "resampled", "Songs")
        assertEquals(1102, song.getIntExtra("song_id_key", 0))
    }

    @Test
    fun unknownTermShowsTheEmptyState() {
        val activity = launch<LandingActivity>()
        search(activity, "zzqqx")
        val empty = activity.findViewById<View>(R.id.noSearchResultsContainer)
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.searchResults).visibility)
        // The empty-state title must repeat the query.
        assertEquals(true, activity.findViewById<TextView>(R.id.noSearchResultsTitle).text.contains("zzqqx"))
    }

    @Test
    fun serverErrorShowsTheErrorState() {
        val activity = launch<LandingActivity>()
        // Set after launch so only the search below is affected.
        server.searchFails = true
        try {
            search(activity, "pop")
            val title = activity.findViewById<TextView>(R.id.noSearchResultsTitle)
            // Compared with the string resource, so the check holds whatever the wording.
            waitFor { title.text.toString() == activity.getString(R.string.search_results_error_title) }
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.noSearchResultsContainer).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.searchResults).visibility)
        } finally {
            server.searchFails = false
        }
    }
}
