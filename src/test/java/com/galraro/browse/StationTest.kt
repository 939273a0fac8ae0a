package com.galraro.browse

import android.content.ComponentName
import android.content.Intent
import com.galraro.service.music.MusicPlayerServiceImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.data.station.model.Rating
import com.galraro.data.station.model.Station
import com.galraro.presentation.station.view.StationActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast

class StationTest : BackendTest() {

    @Before
    fun login() = signIn()

    /**
     * Each call looks the station service up again from the current component.
     */
    private fun stations() = component().getStationService()

    private fun open(extra: Pair<String, Any>): StationActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), StationActivity::class.java)
        // Only Station and Int values are put; any other type leaves the intent without the extra.
        when (val v = extra.second) { is Station -> intent.putExtra(extra.first, v); is Int -> intent.putExtra(extra.first, v) }
        val activity = launch<StationActivity>(intent)
        // Returning only once the name is shown means the station's details have loaded.
        waitFor { activity.findViewById<TextView>(R.id.textViewStationName).text.isNotEmpty() }
        return activity
    }

    private fun starred(activity: StationActivity): Boolean {
        val icon = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_favourite).icon
        // Robolectric's shadow records which resource the drawable was created from; only
        // ic_star_filled counts as starred.
        return shadowOf(icon).createdFromResId == R.drawable.ic_star_filled
    }

    @Test
    fun stationByObjectAddsToAndRemovesFromTheCollection() {
        val activity = open("station_key" to stations().get(1).blockingGet())
        assertEquals("Pop Hits", activity.findViewById<TextView>(R.id.textViewStationName).text.toString())
        // Station 1 must start outside the collection, both on the server and in the icon, before
        // the first toggle.
        waitFor { !stations().isStationFollowed(1).blockingGet() && !starred(activity) }
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_favourite))
        waitFor { stations().isStationFollowed(1).blockingGet() }
        assertTrue(starred(activity))
        // The toast confirms the add to the user, separately from the server state checked above.
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.station_collection_added) }
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_favourite))
        waitFor { !stations().isStationFollowed(1).blockingGet() }
        assertTrue(!starred(activity))
    }

    @Test
    fun stationByIdLoadsDetailsAndCollectionState() {
        open("station_id_key" to 2).onOptionsItemSelected(RoboMenuItem(R.id.action_favourite))
        waitFor { stations().isStationFollowed(2).blockingGet() }
        // The second opening has to read the collection state from the server, which shows as the
        // filled star.
        val again = open("station_id_key" to 2)
        assertEquals("Sample Band Radio", again.findViewById<TextView>(R.id.textViewStationName).text.toString())
        waitFor { starred(again) }
        // The station's own artists, not the ones the listener follows.
        val artists = again.findViewById<RecyclerView>(R.id.similarArtistsList)
        // Exactly one artist is expected, and it must be Sample Band.
        waitFor { artists.adapter!!.itemCount == 1 }
        assertEquals("Sample Band", row(artists, 0).findViewById<TextView>(R.id.artistName).text.toString())
    }

    @Test
    fun unknownStationShowsTheErrorAndCloses() {
        val activity = launch<StationActivity>(Intent(RuntimeEnvironment.getApplication(), StationActivity::class.java).putExtra("station_id_key", 99))
        waitFor { activity.isFinishing }
        assertEquals(activity.getString(R.string.loading_station_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playHandsTheStationToTheMusicService() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MusicPlayerServiceImpl::class.java).create().get()
        // Binding to MusicPlayerServiceImpl is routed to the built service's binder, so the
        // activity's bindService reaches a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicPlayerServiceImpl::class.java), service.onBind(null))
        val activity = open("station_key" to stations().get(2).blockingGet())
        activity.findViewById<View>(R.id.playStation).performClick()
        // The view binds the service, hands it the station and lets it go again.
        waitFor { shadowOf(app).unboundServiceConnections.isNotEmpty() }
    }

    @Test
    fun likedTracksListTheServersVotesAndRemoveOne() {
        // Track 1001 is liked and 1101 is disliked on station 1, so each tab has one row.
        stations().voteTrack(1, 1001, Rating.LIKED).blockingGet()
        stations().voteTrack(1, 1101, Rating.DISLIKED).blockingGet()
        val activity = open("station_key" to stations().get(1).blockingGet())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTracks)
        // Only the liked track is listed on the tab shown first.
        waitFor { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 1 }
        val liked = row(list, 0)
        assertEquals("First Light", liked.findViewById<TextView>(R.id.textViewSongTitle).text.toString())
        activity.findViewById<View>(R.id.buttonDislikes).performClick()
        waitFor { row(list, 0).findViewById<TextView>(R.id.textViewSongTitle).text.toString() == "Sampled" }
        activity.findViewById<View>(R.id.buttonLikes).performClick()
        waitFor { list.adapter!!.itemCount == 1 && row(list, 0).findViewById<TextView>(R.id.textViewSongTitle).text.toString() == "First Light" }
        row(list, 0).findViewById<View>(R.id.buttonRemove).performClick()
        waitFor { activity.findViewById<View>(R.id.layoutEmpty).visibility == View.VISIBLE }
        // After the removal, only the disliked vote is left on the server.
        assertEquals(listOf(Rating.DISLIKED), stations().getLikedTracks(1, 1).blockingGet().map { it.type })
        // The tab changes while a removal runs: the removal still ends and the lists follow it.
        activity.findViewById<View>(R.id.buttonDislikes).performClick()
        waitFor { list.visibility == View.VISIBLE && row(list, 0).findViewById<TextView>(R.id.textViewSongTitle).text.toString() == "Sampled" }
        row(list, 0).findViewById<View>(R.id.buttonRemove).performClick()
        activity.findViewById<View>(R.id.buttonLikes).performClick()
        waitFor { serverGetOrNull("stations/1/tracks") == null }
        activity.findViewById<View>(R.id.buttonDislikes).performClick()
        // Back on the dislikes tab, the empty layout shows and the list is hidden.
        waitFor { activity.findViewById<View>(R.id.layoutEmpty).visibility == View.VISIBLE && list.visibility != View.VISIBLE }
    }
}
