/*
 * Tests playlists, albums, an artist and the song options sheet against the server. Each test
 * drives screens with clicks, typed text and picked results, then checks the server's JSON through
 * serverGet or serverGetOrNull, the service's queue or the intents a screen starts. ownPlaylist
 * makes a fresh playlist through the app's playlist service, and openEditor reaches its edit
 * screen through the playlist's options sheet. Drags and swipes are fed straight into the
 * adapter's ItemTouchHelper callback, read by reflection, with positions taken from the list as it
 * stands after each change.
 */
package com.galraro.player

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galraro.browse.row as rowAt
import com.galraro.presentation.actions.sheet.BottomSheetPicker
import com.galraro.presentation.actions.sheet.SongBottomSheet
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.playlist.view.AddToPlaylistActivity
import com.galraro.presentation.playlist.view.CreatePlaylistActivity
import com.galraro.presentation.playlist.view.EditPlaylistActivity
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.productlist.view.ProductListActivity
import com.galraro.presentation.profile.view.ProfileActivity
import com.galraro.presentation.track.DragDropTrackAdapter
import com.galraro.browse.signIn
import com.galraro.service.sync.SyncServiceImpl
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class PlaylistTest : Playing() {

    /** demo's own and followed playlists on the server. */
    private fun myPlaylists() = serverGetOrNull("collection/playlists")?.asJsonObject?.get("Items")?.asJsonArray?.map { it.asJsonObject }.orEmpty()

    @Test
    fun aCreatedPlaylistIsListedWithItsPickedCoverAndASongAddedToItLandsThere() {
        // With the playlists other tests made deleted, demo has none: Add to playlist shows its empty state.
        myPlaylists().forEach { app.applicationComponent.getPlaylistService().deletePlaylist(it["Id"].asInt).blockingGet() }
        val addSecondWind = Intent(app, AddToPlaylistActivity::class.java).putExtra("track_id", 1002).putExtra("track_name", "Second Wind")
        val none = launch<AddToPlaylistActivity>(addSecondWind)
        until { none.findViewById<View>(R.id.layoutEmpty).visibility == View.VISIBLE }

        val create = launch<CreatePlaylistActivity>()
        create.findViewById<EditText>(R.id.editTextTitle).setText("Gym")
        create.findViewById<EditText>(R.id.editTextDescription).setText("Loud")
        // The picker hands back a file the test wrote, which the app reads through its ContentResolver.
        val cover = ByteArray(300) { (it * 7).toByte() }
        create.findViewById<View>(R.id.playlistImage).performClick()
        // The picker's intent is answered with RESULT_OK and the URI of a file in cacheDir,
        // written with the cover bytes as it is made.
        shadowOf(create).receiveResult(shadowOf(create).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(File(create.cacheDir, "gym.png").apply { writeBytes(cover) })))
        create.findViewById<Button>(R.id.buttonSave).performClick()
        until { create.isFinishing }
        // Name comes as an array of objects holding Value; the first entry's Value is matched, and
        // single fails if Gym is absent or listed twice.
        val gym = myPlaylists().single { it["Name"].asJsonArray[0].asJsonObject["Value"].asString == "Gym" }
        // The uploaded bytes are looked up by the cover value the server stored for Gym and must
        // equal the picked file byte for byte.
        assertArrayEquals(cover, server.uploadedImages[gym["CoverImage"].asJsonArray[0].asJsonObject["Value"].asString])

        val add = launch<AddToPlaylistActivity>(addSecondWind)
        // Tapping Gym adds track 1002 from the launching intent, and the screen finishes once
        // done.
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
        // Follow is a toggle: each tap is checked on the button label, then on the server's
        // IsInCollection flag, ending unfollowed.
        follow.performClick()
        until { follow.text.toString() == activity.getString(R.string.unfollow_button) }
        assertEquals(true, serverGet("playlists/500/context").asJsonObject["IsInCollection"].asBoolean)
        follow.performClick()
        until { follow.text.toString() == activity.getString(R.string.follow_button) }
        assertEquals(false, serverGet("playlists/500/context").asJsonObject["IsInCollection"].asBoolean)

        row(activity.findViewById(R.id.recyclerViewTracks), "Sampled").performClick()
        // Media id 500/1101 is playlist 500, track 1101; the queue holds the playlist's two tracks
        // in server order.
        waitForState(PlaybackStateCompat.STATE_PLAYING, "500/1101")
        assertEquals(listOf(1001, 1101), service.getQueue().map { it.id })
        // A playlist goes back where a station likes.
        assertEquals(listOf("previous", "pause", "next"), shadowOf(service).lastForegroundNotification.actions.map { it.title.toString() })
        marksThePlayingTrackUntilPaused(activity.findViewById(R.id.recyclerViewTracks))

        // A playlist with no songs shows its empty state.
        val blank = launch<PlaylistActivity>(Intent(app, PlaylistActivity::class.java).putExtra("playlist_id_key", ownPlaylist("Blank Tape")))
        until { blank.findViewById<View>(R.id.playlistEmptySongs).visibility == View.VISIBLE }
    }

    @Test
    fun aPlaylistOpensItsCreatorsProfileAndItsDownloadIsRemovedAgain() {
        // offlineRights is on for this test only; the finally block turns it off and unfollows 500
        // again, since the download follows it and the playlist test above expects to start
        // unfollowed.
        server.offlineRights = true
        try {
            signIn()
            val library = app.applicationComponent.getLibraryStore()
            library.clear().blockingGet()
            val sync = Robolectric.buildService(SyncServiceImpl::class.java).create().get()
            // Registering the binder of the service Robolectric built makes the app's bindService
            // for SyncServiceImpl get this instance.
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SyncServiceImpl::class.java), sync.onBind(null))
            val activity = launch<PlaylistActivity>(Intent(app, PlaylistActivity::class.java).putExtra("playlist_id_key", 500))
            val creator = activity.findViewById<TextView>(R.id.textViewCreatorName)
            // Both the creator name and the two track rows must be loaded before the creator tap
            // and the download.
            until { creator.text.toString() == "Alice" && activity.findViewById<RecyclerView>(R.id.recyclerViewTracks).adapter!!.itemCount == 2 }
            creator.performClick()
            // Robolectric records started activities without starting them, so the profile is
            // launched from the recorded intent.
            val profile = launch<ProfileActivity>(nextStarted(activity))
            until { profile.findViewById<TextView>(R.id.textViewDisplayName).text.toString() == "Alice" }

            activity.findViewById<Button>(R.id.buttonSync).performClick()
            // getProduct can fail before the download has stored the product; runCatching turns
            // that failure into false so the wait goes on.
            waitFor(20_000) { runCatching { library.getProduct(500).blockingGet().lastSyncDate > 0 }.getOrDefault(false) }
            // Downloading follows the playlist; the screen opened again offers to remove the download, and does.
            assertEquals(true, serverGet("playlists/500/context").asJsonObject["IsInCollection"].asBoolean)
            // Relaunching with the same intent gives a fresh screen that reads the downloaded
            // state.
            val remove = launch<PlaylistActivity>(activity.intent).findViewById<Button>(R.id.buttonSync)
            until { remove.text.toString() == app.getString(R.string.remove_download_button) }
            remove.performClick()
            until { remove.text.toString() == app.getString(R.string.download_button) }
            // -1 is the lastSyncDate the store reports once the download is removed.
            assertEquals(-1L, library.getProduct(500).blockingGet().lastSyncDate)
        } finally {
            server.offlineRights = false
            app.applicationComponent.getPlaylistService().unfollowPlaylist(500).blockingGet()
        }
    }

    @Test
    fun anAlbumShowsItsTracksAndPlaysThem() {
        val activity = launch<AlbumActivity>(Intent(app, AlbumActivity::class.java).putExtra("album_id_key", 10))
        until { activity.findViewById<TextView>(R.id.albumName).text.toString() == "Testing Ground" }
        row(activity.findViewById(R.id.recyclerViewTracks), "Third Time")
        activity.findViewById<Button>(R.id.buttonPlayAlbum).performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING)
        // Sorted before comparing, so only which tracks are queued is checked, not their order.
        assertEquals(listOf(1001, 1002, 1003), service.getQueue().map { it.id }.sorted())
        marksThePlayingTrackUntilPaused(activity.findViewById(R.id.recyclerViewTracks))

        // Opened from the product list, an album the server lacks still goes back.
        val missing = launch<AlbumActivity>(Intent(app, AlbumActivity::class.java).putExtra("album_id_key", 999).putExtra("from_product_list_key", true))
        // 999 has no album on the server, so the error view is awaited before back is pressed.
        until { missing.findViewById<View>(R.id.textViewError).visibility == View.VISIBLE }
        missing.onBackPressed()
        assertTrue(missing.isFinishing)
    }

    @Test
    fun anArtistShowsTopTracksAndIsFollowed() {
        val activity = launch<ArtistActivity>(Intent(app, ArtistActivity::class.java).putExtra("artist_id_key", 2))
        until { activity.findViewById<TextView>(R.id.artistName).text.toString() == "Sample Band" }
        // The Resampled row is awaited before the follow tap, so the popular tracks have loaded.
        row(activity.findViewById<RecyclerView>(R.id.popularTracksList), "Resampled")
        val follow = activity.findViewById<Button>(R.id.buttonFollow)
        follow.performClick()
        until { follow.text.toString() == activity.getString(R.string.unfollow_button) }
        assertEquals(true, serverGet("artists/2/context").asJsonObject["IsFollowing"].asBoolean)
        row(activity.findViewById<RecyclerView>(R.id.popularTracksList), "Resampled").performClick()
        // Media id 2/1102 is artist 2, track 1102.
        waitForState(PlaybackStateCompat.STATE_PLAYING, "2/1102")
    }

    /** A playlist of demo's own, made through the app's playlist service. */
    private fun ownPlaylist(name: String, vararg tracks: Int): Int {
        // Two blocking calls: create the playlist, then pass the track ids with the new id to
        // getPlaylistForTracks; the id is returned for later lookups.
        val service = app.applicationComponent.getPlaylistService()
        val id = service.createPlaylist(name, "Mixed").blockingGet().id
        service.getPlaylistForTracks(tracks.toList(), id).blockingGet()
        return id
    }

    /**
     * The server's track ids for the playlist, in the server's order.
     */
    private fun serverTracks(id: Int) = serverGet("playlists/$id/tracks").asJsonArray.map { it.asJsonObject["Id"].asInt }

    /** One row marks the playing track; pausing takes the mark away. */
    private fun marksThePlayingTrackUntilPaused(list: RecyclerView) {
        // Counts rows whose current-track image is visible; rowAt reads a row by index, unlike
        // row, which finds one by title.
        fun marked() = (0 until list.adapter!!.itemCount).count { rowAt(list, it).findViewById<View>(R.id.imageViewCurrentTrack).visibility == View.VISIBLE }
        until { marked() == 1 }
        transport().onPause()
        waitForState(PlaybackStateCompat.STATE_PAUSED)
        until { marked() == 0 }
    }

    /**
     * Titles of every row, read by index up to the adapter's item count.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { rowAt(list, it).findViewById<TextView>(R.id.textViewSongTitle).text.toString() }

    /** Opens the playlist, then Edit from its options sheet, as the owner does. */
    private fun openEditor(id: Int): EditPlaylistActivity {
        val playlist = launch<PlaylistActivity>(Intent(app, PlaylistActivity::class.java).putExtra("playlist_id_key", id))
        // The follow button is gone on a playlist of one's own, so the wait ends only once the
        // owner's view and at least one track are loaded.
        until { playlist.findViewById<View>(R.id.buttonFollow).visibility == View.GONE && playlist.findViewById<RecyclerView>(R.id.recyclerViewTracks).adapter!!.itemCount > 0 }
        playlist.findViewById<View>(R.id.buttonMore).performClick()
        // The Edit row of the options sheet is found by its label and tapped; the editor is
        // launched from the intent the playlist screen starts.
        row((ShadowDialog.getLatestDialog() as BottomSheetPicker).findViewById(R.id.rvOptions)!!, playlist.getString(R.string.bottom_sheet_edit_label)).performClick()
        return launch(nextStarted(playlist))
    }

    @Test
    fun editingAPlaylistRenamesItAndAddsMovesAndRemovesSongsOnTheServer() {
        val id = ownPlaylist("Mix", 1001, 1002, 1003)
        val editor = openEditor(id)
        val songs = editor.findViewById<RecyclerView>(R.id.rvSongs)
        // ownPlaylist added 1001, 1002 and 1003 in that order, shown here by title.
        assertEquals(listOf("First Light", "Second Wind", "Third Time"), titles(songs))

        editor.findViewById<EditText>(R.id.editTextTitle).setText("Renamed")
        editor.findViewById<Button>(R.id.buttonSave).performClick()
        until { ShadowToast.getTextOfLatestToast() == editor.getString(R.string.playlist_setting_save_msg) }
        assertEquals("Renamed", serverGet("playlists/$id").asJsonObject["Name"].asJsonArray[0].asJsonObject["Value"].asString)

        val search = editor.findViewById<EditText>(R.id.etSearch)
        search.requestFocus()
        search.setText("round")
        // The search runs on IME_ACTION_SEARCH after focus and text are set; Round and Round
        // (1201) is added at the end.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        row(editor.findViewById(R.id.rvSongsSearch), "Round and Round").performClick()
        until { titles(songs).size == 4 }
        assertEquals(listOf(1001, 1002, 1003, 1201), serverTracks(id))

        // A drag of the last row to the top, and a swipe of the second row, as the touch helper reports them.
        val touch = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
                .get((songs.adapter as DragDropTrackAdapter).itemTouchHelper) as ItemTouchHelper.Callback
        row(songs, "Round and Round")
        val dragged = songs.findViewHolderForAdapterPosition(3)!!
        // Moving position 3 onto 0 puts 1201 first: 1001, 1002, 1003, 1201 becomes 1201, 1001,
        // 1002, 1003; after clearView ends the drag, the server's order is awaited.
        touch.onMove(songs, dragged, songs.findViewHolderForAdapterPosition(0)!!)
        touch.clearView(songs, dragged)
        until { serverTracks(id) == listOf(1201, 1001, 1002, 1003) }
        assertEquals(listOf("Round and Round", "First Light", "Second Wind", "Third Time"), titles(songs))

        row(songs, "First Light")
        // After the drag position 1 is First Light, so the swipe leaves 1201, 1002, 1003.
        touch.onSwiped(songs.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.END)
        until { titles(songs).size == 3 }
        assertEquals(listOf("Round and Round", "Second Wind", "Third Time"), titles(songs))
        assertEquals(listOf(1201, 1002, 1003), serverTracks(id))
        // Positions are read from the list as it now stands, so a second swipe there removes Second Wind.
        row(songs, "Second Wind")
        touch.onSwiped(songs.findViewHolderForAdapterPosition(1)!!, ItemTouchHelper.END)
        until { serverTracks(id) == listOf(1201, 1003) }
        assertEquals(listOf("Round and Round", "Third Time"), titles(songs))
    }

    @Test
    fun deletingAPlaylistAfterConfirmingRemovesItAndAFailedSaveOrDeleteRestoresOnlyItsOwnButton() {
        val id = ownPlaylist("Short-lived", 1001)
        val editor = openEditor(id)
        val save = editor.findViewById<Button>(R.id.buttonSave)
        val delete = editor.findViewById<Button>(R.id.buttonDelete)
        // Taps delete, then the positive button of the latest dialog, the confirmation.
        fun confirmDelete() {
            delete.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        confirmDelete()
        val home = nextStarted(editor)
        // After a delete the editor starts the product list with FAV_PLAYLISTS under
        // product_list_type_key.
        assertEquals(ProductListActivity::class.java.name, home.component!!.className)
        assertEquals("FAV_PLAYLISTS", home.getStringExtra("product_list_type_key"))
        assertFalse(myPlaylists().any { it["Id"].asInt == id })

        // The playlist is gone now: saving fails and gives back the save button, deleting again the delete one.
        save.performClick()
        // The save label coming back marks the failed save as finished; the hidden progress bar
        // and the generic error toast are checked after it.
        until { save.text.toString() == editor.getString(R.string.playlist_setting_button_save) }
        assertEquals(View.GONE, editor.findViewById<View>(R.id.progressBarSave).visibility)
        assertEquals(editor.getString(R.string.generic_error_message), ShadowToast.getTextOfLatestToast())
        confirmDelete()
        // For the failed delete, only the delete button's label and progress bar are checked to
        // come back.
        until { delete.text.toString() == editor.getString(R.string.playlist_setting_button_delete) }
        assertEquals(View.GONE, editor.findViewById<View>(R.id.progressBarDelete).visibility)
    }

    private fun songSheet(landing: LandingActivity): SongBottomSheet {
        // A long press on the Resampled search result opens the song's options sheet; the wait
        // covers its title and its option list.
        row(landing.findViewById(R.id.searchResults), "Resampled").performLongClick()
        val sheet = ShadowDialog.getLatestDialog() as SongBottomSheet
        until { sheet.findViewById<TextView>(R.id.tvTitle)!!.text.toString() == "Resampled" && sheet.findViewById<RecyclerView>(R.id.rvOptions)!!.adapter != null }
        return sheet
    }

    /**
     * The Share row is fetched first, then the labels of the list's attached child views are read
     * in screen order, so the options laid out on screen are listed.
     */
    private fun options(sheet: SongBottomSheet) = sheet.findViewById<RecyclerView>(R.id.rvOptions)!!.let { list ->
        row(list, app.getString(R.string.bottom_sheet_share_label))
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvLabel).text.toString() }
    }

    /**
     * Finds the option whose label is the given string resource and taps it.
     */
    private fun choose(sheet: SongBottomSheet, label: Int) = row(sheet.findViewById(R.id.rvOptions)!!, app.getString(label)).performClick()

    @Test
    fun theSongSheetStarsTheSongAndOpensItsArtistAlbumAndPlaylists() {
        // Picks starts with no tracks, so after Add to playlist it holds only 1102.
        val mine = ownPlaylist("Picks")
        val landing = launch<LandingActivity>()
        // setQuery with submit true runs the search for resampled.
        landing.findViewById<SearchView>(R.id.searchView).setQuery("resampled", true)

        var sheet = songSheet(landing)
        assertEquals("Sample Band", sheet.findViewById<TextView>(R.id.tvArtist)!!.text.toString())
        sheet.findViewById<View>(R.id.ivStar)!!.performClick()
        until { ShadowToast.getTextOfLatestToast() == app.getString(R.string.starred_song_added_message) }
        assertEquals(true, serverGet("tracks/1102/context").asJsonObject["IsInCollection"].asBoolean)
        sheet.findViewById<View>(R.id.ivStar)!!.performClick()
        until { !serverGet("tracks/1102/context").asJsonObject["IsInCollection"].asBoolean }

        // Nothing is playing: there is no queue to add to.
        assertEquals(listOf("Show artist", "Show album", "Add to playlist", "Share"), options(sheet))
        choose(sheet, R.string.bottom_sheet_show_artist_label)
        // getIntExtra falls back to 0, so a missing artist id fails against 2.
        assertEquals(2, nextStarted(landing).getIntExtra("artist_id_key", 0))

        // songSheet is called again for each option, opening a fresh sheet.
        choose(songSheet(landing), R.string.bottom_sheet_show_album_label)
        val album = launch<AlbumActivity>(nextStarted(landing))
        until { album.findViewById<TextView>(R.id.albumName).text.toString() == "Sample Rate" }

        choose(songSheet(landing), R.string.bottom_sheet_share_label)
        // Only the end of the share text is checked: the link for song 1102.
        assertEquals(true, nextStarted(landing).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/songs/1102"))

        choose(songSheet(landing), R.string.bottom_sheet_add_to_playlist_label)
        val add = launch<AddToPlaylistActivity>(nextStarted(landing))
        row(add.findViewById(R.id.recyclerViewPlaylists), "Picks").performClick()
        until { add.isFinishing }
        assertEquals(listOf(1102), serverTracks(mine))

        playAlbum()
        sheet = songSheet(landing)
        // Once an album plays, the sheet ends with Add to queue, after Share.
        assertEquals("Add to queue", options(sheet).last())
        choose(sheet, R.string.bottom_sheet_add_to_queue_label)
        // The song joins the end of the queue that plays.
        until { service.getQueue().map { it.id } == listOf(1001, 1002, 1003, 1102) }
        waitForState(PlaybackStateCompat.STATE_PLAYING, "10/1001")
    }
}
