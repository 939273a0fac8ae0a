package com.galraro.presentation.album.view

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.bindService
import com.galraro.common.util.getMediaIdFirstPart
import com.galraro.common.util.getMediaIdLastPart
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.shareText
import com.galraro.common.util.showToast
import com.galraro.common.util.startActivity
import com.galraro.common.util.startService
import com.galraro.data.album.model.Album
import com.galraro.data.download.ImageManager
import com.galraro.data.track.model.Track
import com.galraro.presentation.actions.sheet.BottomSheetPicker
import com.galraro.presentation.album.actions.AlbumPresenter
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.base.InterstitialAdComponent
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.galraro.presentation.track.TrackAdapter
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.sync.SyncService
import com.galraro.service.sync.SyncServiceImpl
import com.galraro.service.sync.model.ErrorStrategy
import com.google.android.gms.ads.InterstitialAd
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_album.*

/**
 * An album (extra "album_id_key", or "song_id_key" for the album of a song): its tracks and
 * similar albums; play, download for offline, collect, share, open the artist.
 */
class AlbumActivity : LifecycleActivity(), AlbumPresenter.AlbumView, AlbumPresenter.AlbumRouter {

    @Inject
    lateinit var presenter: AlbumPresenter
    @Inject
    lateinit var imageLoader: ImageManager
    @Inject
    lateinit var adView: InterstitialAd
    @Inject
    lateinit var analytics: AnalyticsTracker
    @Inject
    lateinit var mediaSession: MediaSessionCompat
    @Inject
    lateinit var config: Configuration

    private var tracks: List<Track> = emptyList()
    private var inCollection = false
    private var synced = false

    private val mediaCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = updatePlaybackState()
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = updatePlaybackState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // Injection must come before attach, or the lateinit presenter throws.
        presenter.attach(this, this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerViewTracks.layoutManager = LinearLayoutManager(this)
        // The outer scrolling container takes the scroll, so the track list moves with the rest of
        // the page.
        recyclerViewTracks.isNestedScrollingEnabled = false
        recyclerViewTracks.adapter = TrackAdapter(this, { _, position -> presenter.onTrackClicked(position) })
        similarList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        similarList.adapter = AlbumAdapter(imageLoader) { presenter.openAlbum(it) }

        buttonPlayAlbum.setOnClickListener { presenter.onDownloadClicked() }
        // synced is set only by showSynced and showNotSynced, so the button follows the last state
        // the presenter reported.
        buttonSync.setOnClickListener { if (synced) presenter.removeFromSync() else presenter.onSyncClicked() }
        buttonMore.setOnClickListener {
            BottomSheetPicker(this, { sheet, option ->
                sheet.dismiss()
                presenter.onOptionSelected(option)
            }, presenter.getMenuItems()).show()
        }
        albumArtistName.setOnClickListener { presenter.openArtist() }
        similarErrorRetryButton.setOnClickListener { presenter.loadSimilarAlbums() }
        buttonErrorTracksRetry.setOnClickListener { presenter.onRefresh() }

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
        lifecycleComponents.add(InterstitialAdComponent(adView, analytics))
    }

    override fun onStart() {
        super.onStart()
        // Callbacks come only between onStart and onStop. The immediate update picks up changes
        // made while the screen was stopped.
        mediaSession.controller.registerCallback(mediaCallback)
        updatePlaybackState()
    }

    override fun onStop() {
        // Unregistered before super.onStop, mirroring the order in onStart.
        mediaSession.controller.unregisterCallback(mediaCallback)
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            presenter.handleNavigation()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updatePlaybackState() {
        val controller = mediaSession.controller
        // Nothing is reported until the session has metadata, a playback state and a media id.
        val metadata = controller.metadata ?: return
        val state = controller.playbackState ?: return
        if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null) return
        presenter.onPlaybackStateChanged(metadata.getMediaIdFirstPart(), metadata.getMediaIdLastPart(), state.state)
    }

    private fun withPlayer(action: (MusicPlayerService) -> Unit) {
        // Each call binds, runs the action once connected, and unbinds, so the binding lasts only
        // for that action. BIND_AUTO_CREATE starts the service if needed, and BIND_IMPORTANT
        // raises its priority.
        bindService(MusicPlayerServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                action((binder as MusicPlayerService.LocalBinder).getService())
                unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
    }

    // AlbumView

    override fun setInCollectionState(isInCollection: Boolean) {
        inCollection = isInCollection
    }

    override fun setCurrentTrack(trackId: Int?) {
        (recyclerViewTracks.adapter as TrackAdapter).setCurrentTrackId(trackId ?: -1)
    }

    override fun playAlbum(album: Album, position: Int, shuffle: Boolean, isOffline: Boolean) {
        // The tracks last shown by showTracks. This list is empty until they load.
        val queue = tracks
        withPlayer { it.playAlbum(album, queue, position, shuffle, false) }
    }

    override fun pausePlayback() {
        // Pausing goes as an intent action to the service, without binding.
        startService(MusicPlayerServiceImpl::class) { action = "action_pause" }
    }

    override fun showLoginRequired() {
        showToast(R.string.login_required_message)
    }

    override fun showAlbumDetails(album: Album) {
        supportActionBar?.title = album.name
        albumName.text = album.name
        albumArtistName.text = album.primaryRelease.artistString
        // Loaded at the player_image_size dimension, in pixels.
        imageLoader.with(albumArt).load(album.primaryRelease.image)
                .size(resources.getDimensionPixelSize(R.dimen.player_image_size)).into(albumArt)
    }

    override fun showOfflineAlbum(album: Album) {
        similarContainer.visibility = View.VISIBLE
    }

    override fun showTracks(tracks: List<Track>, startId: Int) {
        // Kept so playAlbum queues exactly the list on screen.
        this.tracks = tracks
        progressBarTracks.visibility = View.GONE
        layoutTracksError.visibility = View.GONE
        (recyclerViewTracks.adapter as TrackAdapter).apply {
            setHighlightedTrackId(startId)
            items = tracks
        }
    }

    override fun showError() {
        textViewError.visibility = View.VISIBLE
        progressBarTracks.visibility = View.GONE
    }

    override fun showAddToCollectionError() {
        showToast(R.string.collection_error_message)
    }

    /** Called as the tracks request starts: shows the loading state. */
    override fun showTracksError() {
        progressBarTracks.visibility = View.VISIBLE
        layoutTracksError.visibility = View.GONE
    }

    override fun showTracksFailed() {
        progressBarTracks.visibility = View.GONE
        layoutTracksError.visibility = View.VISIBLE
    }

    override fun showSimilarAlbumsError() {
        similarProgressBar.visibility = View.GONE
        similarError.visibility = View.VISIBLE
    }

    override fun showSimilarAlbums(similarAlbums: List<Album>) {
        similarProgressBar.visibility = View.GONE
        similarError.visibility = View.GONE
        similarList.visibility = View.VISIBLE
        (similarList.adapter as AlbumAdapter).albums = similarAlbums
    }

    override fun showNoSimilarAlbums() {
        similarContainer.visibility = View.GONE
    }

    override fun showSimilarAlbumsLoading() {
        similarProgressBar.visibility = View.VISIBLE
        similarError.visibility = View.GONE
    }

    override fun showPlaying() {
        progressBarPlay.visibility = View.GONE
        buttonPlayAlbum.setText(R.string.pause_button)
    }

    override fun showStopped() {
        progressBarPlay.visibility = View.GONE
        buttonPlayAlbum.setText(R.string.play_button)
    }

    override fun showLoading() {
        progressBarPlay.visibility = View.VISIBLE
    }

    override fun showAlbumSaved() {
        showToast(R.string.download_started_message)
    }

    /** The album has been stored for offline use: its tracks are downloaded by the sync service. */
    override fun showAlbumId(albumId: Int) {
        // The binding is dropped as soon as the sync is started.
        bindService(SyncServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                (binder as SyncService.LocalBinder).service.startProductSync(albumId, false, ErrorStrategy.SKIP_TRACK)
                unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE)
        // Started as well as bound, so the service keeps running after unbindService.
        startService(SyncServiceImpl::class)
    }

    override fun showNotSynced() {
        // Sets the flag read by the sync button.
        synced = false
        buttonSync.setText(R.string.download_button)
    }

    override fun showSignIn() {
        showToast(R.string.login_required_message)
    }

    override fun showNotAvailable() {
        showToast(R.string.feature_not_available_message)
    }

    override fun showSyncedAlbum(album: Album) {
        similarContainer.visibility = View.GONE
    }

    override fun showSynced() {
        // Sets the flag read by the sync button.
        synced = true
        buttonSync.setText(R.string.remove_download_button)
    }

    override fun showRemoved() {
        buttonSync.visibility = View.GONE
    }

    override fun showAddedToCollection() {
        showToast(R.string.added_to_collection_message)
    }

    override fun showNotDownloaded() {
        buttonSync.visibility = View.GONE
    }

    override fun showRefreshing() {
        // Reloads both lists, as the retry button does for the tracks.
        presenter.loadTracks()
        presenter.loadSimilarAlbums()
    }

    override fun showSyncing() {
        buttonPlayAlbum.isEnabled = false
    }

    // AlbumRouter

    override fun navigateToArtist(artistId: Int) {
        startActivity(ArtistActivity::class) { putExtraPairs("artist_id_key" to artistId) }
    }

    override fun navigateToAlbum(album: Album) {
        // Opens a new AlbumActivity on top of this one, keyed by album_id_key.
        startActivity(AlbumActivity::class) { putExtraPairs("album_id_key" to album.id) }
    }

    override fun navigateToDownloads() {
        startActivity(MyDownloadsActivity::class)
        // Finished so Back from downloads doesn't return here.
        finish()
    }

    /** Back to the product list this album was opened from. */
    override fun navigateToProduct(albumId: Int) {
        finish()
    }

    override fun navigateToShare(album: Album) {
        // The link is https, then the route_host string, then /albums/ and the id. For id 42 it
        // ends in /albums/42.
        shareText(getString(R.string.share_album_title, album.name), "https://${getString(R.string.route_host)}/albums/${album.id}")
    }

    override fun navigateBack() {
        finish()
    }

    override fun onBackPressed() {
        // Lifecycle components get Back first. The presenter decides only if none handles it, and
        // super.onBackPressed is never called.
        if (lifecycleComponents.none { it.handleBackPressed() }) presenter.handleNavigation()
    }
}
