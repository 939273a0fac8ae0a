package com.galraro.player

import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.playlist.view.AddToPlaylistActivity
import com.galraro.presentation.playlist.view.CreatePlaylistActivity
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Test

class PlaylistTest : Playing() {

    private fun myPlaylists() = serverGet("collection/playlists").asJsonObject["Items"].asJsonArray.map { it.asJsonObject }

    @Test
    fun aCreatedPlaylistIsListedAndASongAddedToItLandsThere() {
        val create = launch<CreatePlaylistActivity>()
        create.findViewById<EditText>(R.id.editTextTitle).setText("Gym")
        create.findViewById<EditText>(R.id.editTextDescription).setText("Loud")
        create.findViewById<Button>(R.id.buttonSave).performClick()
        until { create.isFinishing }
        val gym = myPlaylists().single { it["Name"].asJsonArray[0].asJsonObject["Value"].asString == "Gym" }

        val add = launch<AddToPlaylistActivity>(Intent(app, AddToPlaylistActivity::class.java)
                .putExtra("track_id", 1002).putExtra("track_name", "Second Wind"))
        row(add.findViewById(R.id.recyclerViewPlaylists), "Gym").performClick()
        until { add.isFinishing }
        assertEquals(listOf(1002), serverGet("playlists/${gym["Id"].asInt}/tracks").asJsonArray.map { it.asJsonObject["Id"].asInt })
    }

    @Test
    fun aPlaylistShowsTheServersTracksIsFollowedAndPlaysFromATrack() {
        val activity = launch<PlaylistActivity>(Intent(app, PlaylistActivity::class.java).putExtra("playlist_id_key", 500))
        until { activity.findViewById<TextView>(R.id.playlistName).text.toString() == "Road Trip" }
        assertEquals("Alice", activity.findViewById<TextView>(R.id.textViewCreatorName).text.toString())
        val follow = activity.findViewById<Button>(R.id.buttonFollow)
        follow.performClick()
        until { follow.text.toString() == activity.getString(R.string.unfollow_button) }
        assertEquals(true, serverGet("playlists/500/context").asJsonObject["IsInCollection"].asBoolean)
        follow.performClick()
        until { follow.text.toString() == activity.getString(R.string.follow_button) }
        assertEquals(false, serverGet("playlists/500/context").asJsonObject["IsInCollection"].asBoolean)

        row(activity.findViewById(R.id.recyclerViewTracks), "Sampled").performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "500/1101")
        assertEquals(listOf(1001, 1101), service.getQueue().map { it.id })
    }

    @Test
    fun anAlbumShowsItsTracksAndPlaysThem() {
        val activity = launch<AlbumActivity>(Intent(app, AlbumActivity::class.java).putExtra("album_id_key", 10))
        until { activity.findViewById<TextView>(R.id.albumName).text.toString() == "Testing Ground" }
        row(activity.findViewById(R.id.recyclerViewTracks), "Third Time")
        activity.findViewById<Button>(R.id.buttonPlayAlbum).performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING)
        assertEquals(listOf(1001, 1002, 1003), service.getQueue().map { it.id }.sorted())
    }

    @Test
    fun anArtistShowsTopTracksAndIsFollowed() {
        val activity = launch<ArtistActivity>(Intent(app, ArtistActivity::class.java).putExtra("artist_id_key", 2))
        until { activity.findViewById<TextView>(R.id.artistName).text.toString() == "Sample Band" }
        row(activity.findViewById<RecyclerView>(R.id.popularTracksList), "Resampled")
        val follow = activity.findViewById<Button>(R.id.buttonFollow)
        follow.performClick()
        until { follow.text.toString() == activity.getString(R.string.unfollow_button) }
        assertEquals(true, serverGet("artists/2/context").asJsonObject["IsFollowing"].asBoolean)
        row(activity.findViewById<RecyclerView>(R.id.popularTracksList), "Resampled").performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "2/1102")
    }
}
