package com.galraro.offline

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.browse.signIn
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.galraro.presentation.mydownloads.view.MyDownloadsAdapter
import com.galraro.service.music.offline.MediaDataSource
import com.galraro.service.sync.SyncServiceImpl
import com.galraro.data.stream.model.MediaAsset
import com.gd.musiccloud.mjamsmm.R
import com.google.android.exoplayer2.upstream.DataSpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

class DownloadTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication() as TunedApplication
    private val component get() = app.applicationComponent
    private val albumTracks = listOf(1001, 1002, 1003)

    /** As Android does on bindService: the sync service is created and its binder handed to the caller. */
    private fun syncServiceRunning() {
        val service = Robolectric.buildService(SyncServiceImpl::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SyncServiceImpl::class.java), service.onBind(null))
    }

    private fun downloadOnAlbumScreen(albumId: Int = 10, trackCount: Int = albumTracks.size) {
        val album = launch<AlbumActivity>(Intent(app, AlbumActivity::class.java).putExtra("album_id_key", albumId))
        val rows = album.findViewById<RecyclerView>(R.id.recyclerViewTracks)
        waitFor { (rows.adapter?.itemCount ?: 0) >= trackCount }
        album.findViewById<Button>(R.id.buttonSync).performClick()
    }

    private fun decrypted(trackId: Int): ByteArray {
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
            waitFor(20_000) { albumTracks.all { cache.getCacheKeyFor(it) != null } }
            val plain = URL("http://127.0.0.1:${server.port}/media/tracks/1001.wav").readBytes()
            val onDisk = File(Uri.parse(cache.getCacheKeyFor(1001)).path!!).readBytes()
            assertFalse(onDisk.size >= plain.size && onDisk.copyOfRange(0, plain.size).contentEquals(plain))
            assertArrayEquals(plain, decrypted(1001))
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
            downloadOnAlbumScreen(12, 1)
            waitFor(20_000) { cache.getCacheKeyFor(1201) != null }
            downloadOnAlbumScreen()
            waitFor(20_000) { albumTracks.all { cache.getCacheKeyFor(it) != null } }

            val downloads = launch<MyDownloadsActivity>()
            val list = downloads.findViewById<RecyclerView>(R.id.syncAlbumsList)
            val adapter = list.adapter as MyDownloadsAdapter
            // Newest download first, then sorted by title from the sort dialog.
            waitFor { adapter.releases.size == 2 }
            assertEquals(listOf("Testing Ground", "Loops"), adapter.releases.map { it.name })
            downloads.findViewById<View>(R.id.buttonSort).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.listView.performItemClick(null, 1, 1)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { adapter.releases.map { it.name } == listOf("Loops", "Testing Ground") }

            waitFor { list.childCount == 2 }
            list.getChildAt(0).performClick()
            assertEquals(12, nextStarted(downloads).getIntExtra("album_id_key", 0))
        } finally {
            server.offlineRights = false
        }
    }

    @Test
    fun downloadRefusedWithoutTheSyncRight() {
        signIn()
        syncServiceRunning()
        downloadOnAlbumScreen()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.feature_not_available_message), ShadowToast.getTextOfLatestToast())
        assertNull(component.getCacheStore().getCacheKeyFor(1002))
    }
}
