package com.galraro.offline

import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.support.v4.view.ViewPager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.browse.signIn
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.galraro.presentation.mydownloads.view.MyDownloadsAdapter
import com.galraro.presentation.mydownloads.view.PlaylistsAdapter
import com.galraro.presentation.mydownloads.view.StationAdapter
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.station.view.StationActivity
import com.galraro.service.music.offline.MediaDataSource
import com.galraro.service.sync.SyncService
import com.galraro.service.sync.SyncServiceImpl
import com.galraro.service.sync.model.ErrorStrategy
import com.galraro.service.sync.model.SyncStatus
import com.galraro.data.realm.model.ProductType
import com.galraro.data.stream.model.MediaAsset
import com.gd.musiccloud.mjamsmm.R
import com.google.android.exoplayer2.upstream.DataSpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import javax.inject.Provider

/**
 * Tests that grant server.offlineRights reset it in finally, so the right ends with the test
 * whether its assertions pass or fail.
 */
class DownloadTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication() as TunedApplication
    private val component get() = app.applicationComponent
    private val albumTracks = listOf(1001, 1002, 1003)

    /** As Android does on bindService: the sync service is created and its binder handed to the caller. */
    private fun syncServiceRunning(): SyncServiceImpl {
        // Registering the binder makes the app's own bindService for SyncServiceImpl reach this
        // instance; the instance is returned so a test can add listeners and start syncs on it
        // directly.
        val service = Robolectric.buildService(SyncServiceImpl::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SyncServiceImpl::class.java), service.onBind(null))
        return service
    }

    /** Whether the product's download has finished: it carries its sync date. */
    private fun synced(productId: Int) = runCatching { component.getLibraryStore().getProduct(productId).blockingGet().lastSyncDate > 0 }.getOrDefault(false)

    /** The library store outlives a test here (its files do not): start each test with no downloads recorded. */
    @Before
    fun noDownloadsRecorded() {
        component.getLibraryStore().clear().blockingGet()
    }

    /**
     * Waits until the track list holds trackCount rows before tapping sync, so the album is loaded
     * when its download starts. Album 12 has the single track 1201, hence the call with (12, 1).
     */
    private fun downloadOnAlbumScreen(albumId: Int = 10, trackCount: Int = albumTracks.size) {
        val album = launch<AlbumActivity>(Intent(app, AlbumActivity::class.java).putExtra("album_id_key", albumId))
        val rows = album.findViewById<RecyclerView>(R.id.recyclerViewTracks)
        // The adapter may not be set yet, which counts as zero rows.
        waitFor { (rows.adapter?.itemCount ?: 0) >= trackCount }
        album.findViewById<Button>(R.id.buttonSync).performClick()
    }

    /**
     * Reads a cached track back through MediaDataSource with the app's crypto, the path playback
     * uses, in 4096-byte chunks until read returns a negative count at end of input.
     */
    private fun decrypted(trackId: Int): ByteArray {
        // Precondition: the track is already cached, otherwise the !! throws.
        val location = component.getCacheStore().getCacheKeyFor(trackId)!!
        val source = MediaDataSource.Factory(Provider { component.getHttpClientBuilder() }, component.getCrypto())
                .createDataSource(MediaAsset(trackId, location))
        source.open(DataSpec(Uri.parse(location)))
        val out = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (true) {
            val n = source.read(buffer, 0, buffer.size)
            if (n < 0) break
            out.write(buffer, 0, n)
        }
        source.close()
        return out.toByteArray()
    }

    @Test
    fun albumDownloadIsStoredEncryptedAndPlaysBackDecrypted() {
        server.offlineRights = true
        try {
            signIn()
            syncServiceRunning()
            downloadOnAlbumScreen()
            val cache = component.getCacheStore()
            // Downloads run in the sync service, so the wait is longer than the default.
            waitFor(20_000) { albumTracks.all { cache.getCacheKeyFor(it) != null } }
            // The unencrypted bytes, fetched straight from the test server for comparison.
            val plain = URL("http://127.0.0.1:${server.port}/media/tracks/1001.wav").readBytes()
            val onDisk = File(Uri.parse(cache.getCacheKeyFor(1001)).path!!).readBytes()
            // The file must not begin with the plain audio. The size check comes first because
            // copyOfRange throws when plain is longer than the file.
            assertFalse(onDisk.size >= plain.size && onDisk.copyOfRange(0, plain.size).contentEquals(plain))
            assertArrayEquals(plain, decrypted(1001))
            // Album 10's download is recorded as product 100, whose track list must cover all
            // three tracks.
            waitFor { component.getLibraryStore().getProduct(100).blockingGet().trackIds.containsAll(albumTracks) }
        } finally {
            server.offlineRights = false
        }
    }

    @Test
    fun myDownloadsListsSortsAndOpensDownloadedAlbums() {
        server.offlineRights = true
        try {
            signIn()
            syncServiceRunning()
            val cache = component.getCacheStore()
            // Album 12 is downloaded first and album 10 second, so album 10 ("Testing Ground") is
            // the newest and listed first.
            downloadOnAlbumScreen(12, 1)
            waitFor(20_000) { cache.getCacheKeyFor(1201) != null && synced(120) }
            downloadOnAlbumScreen()
            waitFor(20_000) { albumTracks.all { cache.getCacheKeyFor(it) != null } && synced(100) }

            val downloads = launch<MyDownloadsActivity>()
            val list = downloads.findViewById<RecyclerView>(R.id.syncAlbumsList)
            val adapter = list.adapter as MyDownloadsAdapter
            // Newest download first, then sorted by title from the sort dialog.
            waitFor { adapter.releases.size == 2 }
            assertEquals(listOf("Testing Ground", "Loops"), adapter.releases.map { it.name })
            downloads.findViewById<View>(R.id.buttonSort).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Picks the second choice of the sort dialog, the title order; "Loops" then comes
            // before "Testing Ground".
            dialog.listView.performItemClick(null, 1, 1)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { adapter.releases.map { it.name } == listOf("Loops", "Testing Ground") }

            // Rows must be laid out before child 0, now "Loops" (album 12), can be tapped.
            waitFor { list.childCount == 2 }
            list.getChildAt(0).performClick()
            val open = nextStarted(downloads)
            assertEquals(12, open.getIntExtra("album_id_key", 0))
            // The album screen finds its download (recorded under the album's release) and removes it.
            val album = launch<AlbumActivity>(open)
            val sync = album.findViewById<Button>(R.id.buttonSync)
            waitFor { sync.text.toString() == app.getString(R.string.remove_download_button) }
            sync.performClick()
            // Product 120 is album 12's download record.
            waitFor { !synced(120) }
        } finally {
            server.offlineRights = false
        }
    }

    @Test
    fun stationAndPlaylistDownloadsShowProgressAreListedOnTheirTabsAndRemoved() {
        server.offlineRights = true
        try {
            signIn()
            val sync = syncServiceRunning()
            // Only reports made from here on are compared, whatever the server already holds.
            val reportsBefore = server.downloadReports.size
            val shown = mutableListOf<String>()
            sync.addListener(object : SyncService.SyncListener {
                override fun onDownloadProgress(downloaded: Long, total: Long, syncStatus: SyncStatus) {
                    // Records the foreground notification's text at each progress callback; one of
                    // them must be a percentage.
                    shown += shadowOf(sync).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT)!!
                }
            })
            val station = launch<StationActivity>(Intent(app, StationActivity::class.java).putExtra("station_id_key", 2))
            val playlist = launch<PlaylistActivity>(Intent(app, PlaylistActivity::class.java).putExtra("playlist_id_key", 500))
            // Both screens must have loaded (station name shown, playlist's two tracks listed)
            // before their sync buttons are tapped.
            waitFor { station.findViewById<TextView>(R.id.textViewStationName).text.isNotEmpty() &&
                    playlist.findViewById<RecyclerView>(R.id.recyclerViewTracks).adapter!!.itemCount == 2 }
            station.findViewById<View>(R.id.buttonSync).performClick()
            playlist.findViewById<View>(R.id.buttonSync).performClick()
            val cache = component.getCacheStore()
            // Station 2 carries tracks 1101 and 1102, playlist 500 tracks 1001 and 1101; 1101 is
            // shared.
            waitFor(20_000) { listOf(1101, 1102, 1001).all { cache.getCacheKeyFor(it) != null } && synced(2) && synced(500) }
            // Each product is reported to the server as it starts.
            assertEquals(setOf(listOf(1101, 1102), listOf(1001, 1101)), server.downloadReports.drop(reportsBefore).toSet())
            // The collected texts are the failure message, so a failing run shows what the
            // notification said.
            assertTrue(shown.toString(), shown.any { it.matches(Regex("\\d+%")) })
            waitFor { shadowOf(sync).lastForegroundNotification.extras.getString(Notification.EXTRA_TEXT) == app.getString(R.string.notification_auto_sync_completed) }

            val downloads = launch<MyDownloadsActivity>()
            val mixes = downloads.findViewById<RecyclerView>(R.id.syncMixesList)
            waitFor { (mixes.adapter as StationAdapter).getStations().map { it.id } == listOf(2) }
            // Page 2 is the playlists tab; its list may not exist until the page is built, hence
            // the null-safe lookup.
            downloads.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
            waitFor { downloads.findViewById<RecyclerView>(R.id.syncPlaylistsList)?.let { (it.adapter as PlaylistsAdapter).playlists.map { p -> p.id } } == listOf(500) }

            // Opened from its tab, the station shows its download; removing it takes it off the tab.
            waitFor { mixes.childCount == 1 }
            mixes.getChildAt(0).performClick()
            val opened = launch<StationActivity>(nextStarted(downloads))
            // On the station screen the remove control is buttonOffline, shown only once the
            // download is found.
            val remove = opened.findViewById<View>(R.id.buttonOffline)
            waitFor { remove.visibility == View.VISIBLE }
            remove.performClick()
            waitFor { !synced(2) }
            // A new My Downloads screen reads the store afresh and shows the empty state for
            // mixes.
            val after = launch<MyDownloadsActivity>()
            waitFor { after.findViewById<View>(R.id.syncMixesEmpty).visibility == View.VISIBLE }
        } finally {
            server.offlineRights = false
        }
    }

    @Test
    fun productQueuedBehindAnotherIsStartedAndDownloadedToo() {
        server.offlineRights = true
        try {
            signIn()
            val sync = syncServiceRunning()
            val store = component.getLibraryStore()
            // The store is given products 110 and 120 with their tracks before startProductSync is
            // called with only their ids.
            store.getProductByCode(110, ProductType.ALBUM.value, listOf(1101, 1102), System.currentTimeMillis()).blockingGet()
            store.getProductByCode(120, ProductType.ALBUM.value, listOf(1201), System.currentTimeMillis()).blockingGet()
            val reportsBefore = server.downloadReports.size
            val statuses = mutableListOf<SyncStatus>()
            sync.addListener(object : SyncService.SyncListener {
                override fun onDownloadProgress(downloaded: Long, total: Long, syncStatus: SyncStatus) { statuses += syncStatus }
            })
            sync.startProductSync(110, false, ErrorStrategy.SKIP_TRACK)
            // Started while product 110 may still be running, so 120 has to be queued and picked
            // up.
            sync.startProductSync(120, false, ErrorStrategy.SKIP_TRACK)
            waitFor(20_000) { synced(110) && synced(120) }
            // One run of two products, each reported to the server as it starts.
            assertTrue(statuses.any { it.productIndex == 1 })
            assertEquals(setOf(listOf(1101, 1102), listOf(1201)), server.downloadReports.drop(reportsBefore).toSet())
            assertNotNull(component.getCacheStore().getCacheKeyFor(1201))
        } finally {
            server.offlineRights = false
        }
    }

    @Test
    fun downloadRefusedWithoutTheSyncRight() {
        // offlineRights stays false here, so the album's sync is refused.
        signIn()
        syncServiceRunning()
        downloadOnAlbumScreen()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.feature_not_available_message), ShadowToast.getTextOfLatestToast())
        // Nothing is cached for the album's tracks after the refusal.
        assertNull(component.getCacheStore().getCacheKeyFor(1002))
    }
}
