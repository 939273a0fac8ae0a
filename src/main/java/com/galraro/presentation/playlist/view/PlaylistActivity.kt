package com.galraro.presentation.playlist.view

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
import com.galraro.common.util.bindService
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.getMediaIdFirstPart
import com.galraro.common.util.getMediaIdLastPart
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.shareText
import com.galraro.common.util.showToast
import com.galraro.common.util.startActivity
import com.galraro.common.util.startService
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.track.model.Track
import com.galraro.presentation.actions.sheet.BottomSheetPicker
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.presentation.profile.view.ProfileActivity
import com.galraro.presentation.track.TrackAdapter
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.sync.SyncService
import com.galraro.service.sync.SyncServiceImpl
import com.galraro.service.sync.model.ErrorStrategy
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_playlist.*

/**
 * A playlist (extra "playlist_id_key"): its tracks; play all or from a track, follow, share,
 * download for offline and undo, open the creator, edit when it is the user's own.
 */
class PlaylistActivity : LifecycleActivity(), PlaylistPresenter.PlaylistView, PlaylistPresenter.PlaylistRouter {

    @Inject
    lateinit var presenter: PlaylistPresenter
    @Inject
    lateinit var imageManager: ImageManager
    @Inject
    lateinit var mediaSession: MediaSessionCompat

    // The tracks last shown; the play queue is taken from here.
    private var tracks: List<Track> = emptyList()
    // Decides what the sync button does: true removes the download, false saves for offline. It is
    // set together with the button label.
    private var downloaded = false

    // Any playback or metadata change re-checks which track is playing.
    private val mediaCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = updatePlaybackState()
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = updatePlaybackState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlist)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerViewTracks.layoutManager = LinearLayoutManager(this)
        recyclerViewTracks.isNestedScrollingEnabled = false
        // Clicks pass only the position; the presenter resolves the track.
        recyclerViewTracks.adapter = TrackAdapter(this, { _, position -> presenter.onTrackClick(position) }, false)

        buttonPlayPlaylist.setOnClickListener { presenter.playPlaylist() }
        buttonSync.setOnClickListener { if (downloaded) presenter.removeOffline() else presenter.onSaveClick() }
        buttonFollow.setOnClickListener { presenter.togglePlaylistCollection() }
        buttonMore.setOnClickListener { presenter.onOptionsClick() }
        textViewCreatorName.setOnClickListener { presenter.loadProfile() }
        buttonErrorTracksRetry.setOnClickListener { presenter.loadTracks() }

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
    }

    override fun onStart() {
        super.onStart()
        // The callback is registered in onStart and removed in onStop, so updates arrive only
        // while visible. The immediate call picks up changes made while stopped.
        mediaSession.controller.registerCallback(mediaCallback)
        updatePlaybackState()
    }

    override fun onStop() {
        mediaSession.controller.unregisterCallback(mediaCallback)
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updatePlaybackState() {
        val controller = mediaSession.controller
        // Nothing is reported until metadata, a playback state and a media ID all exist.
        val metadata = controller.metadata ?: return
        val state = controller.playbackState ?: return
        if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null) return
        // The media ID is passed split into its first and last parts.
        presenter.updatePlaybackState(metadata.getMediaIdFirstPart(), metadata.getMediaIdLastPart(), state.state)
    }

    // PlaylistView

    override fun showPlaylist(playlist: Playlist) {
        val name = playlist.name.getLocalisedValue(this)
        supportActionBar?.title = name
        playlistName.text = name
        playlistDescription.text = playlist.description.getLocalisedValue(this)
        textViewCreatorName.text = playlist.creatorName
        // trackCount both picks the plural form and fills in the number.
        playlistTrackCount.text = resources.getQuantityString(R.plurals.playlist_track_count, playlist.trackCount, playlist.trackCount)
        // With no cover for the locale, playlistArt is left as it was.
        playlist.coverImage.getLocalisedValue(this)?.let {
            imageManager.with(playlistArt).load(it).size(resources.getDimensionPixelSize(R.dimen.player_image_size)).into(playlistArt)
        }
    }

    override fun showOnlinePlaylist(playlist: Playlist) {
        buttonFollow.visibility = View.VISIBLE
    }

    /** Offline, the playlist plays from its downloads and cannot be followed. */
    override fun showOfflinePlaylist(playlist: Playlist) {
        buttonFollow.visibility = View.GONE
    }

    override fun showPlaylistError() {
        textViewError.visibility = View.VISIBLE
        progressBarTracks.visibility = View.GONE
    }

    override fun showTracks(tracks: List<Track>) {
        this.tracks = tracks
        progressBarTracks.visibility = View.GONE
        layoutTracksError.visibility = View.GONE
        playlistEmptySongs.visibility = View.GONE
        (recyclerViewTracks.adapter as TrackAdapter).items = tracks
    }

    override fun showTracksLoading() {
        progressBarTracks.visibility = View.VISIBLE
        layoutTracksError.visibility = View.GONE
    }

    override fun showTracksNotFound() {
        progressBarTracks.visibility = View.GONE
        playlistEmptySongs.visibility = View.VISIBLE
    }

    override fun showTracksError() {
        progressBarTracks.visibility = View.GONE
        layoutTracksError.visibility = View.VISIBLE
    }

    override fun showCollectionState(inCollection: Boolean) {
        buttonFollow.setText(if (inCollection) R.string.unfollow_button else R.string.follow_button)
    }

    /** The playlist is the user's own: it can be edited rather than followed. */
    override fun showInCollection() {
        buttonFollow.visibility = View.GONE
    }

    override fun showNotInCollection() {
        buttonFollow.visibility = View.VISIBLE
    }

    /** The playlist has been stored for offline use: its tracks are downloaded by the sync service. */
    override fun showSavedPlaylist(id: Int) {
        // The bind is only used to hand the playlist to the sync service, then it unbinds.
        // startService keeps the sync running after the unbind.
        bindService(SyncServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                (binder as SyncService.LocalBinder).service.startProductSync(id, false, ErrorStrategy.SKIP_TRACK)
                unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE)
        startService(SyncServiceImpl::class)
        showToast(R.string.download_started_message)
    }

    override fun showPlaylistTracks(playlist: Playlist, trackIndex: Int, reset: Boolean, offline: Boolean) {
        // Captured now, so the queue is the list shown at the click even if showTracks runs before
        // the service connects.
        val queue = tracks
        bindService(MusicPlayerServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                (binder as MusicPlayerService.LocalBinder).getService().playPlaylist(playlist, queue, trackIndex, reset, false)
                unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
    }

    override fun showPlaying() {
        progressBarPlay.visibility = View.GONE
        buttonPlayPlaylist.setText(R.string.pause_button)
    }

    override fun showPlayButton() {
        progressBarPlay.visibility = View.GONE
        buttonPlayPlaylist.setText(R.string.play_button)
    }

    override fun showPlayButtonLoading() {
        progressBarPlay.visibility = View.VISIBLE
    }

    /** A tap while this playlist plays pauses it. */
    override fun showPaused() {
        startService(MusicPlayerServiceImpl::class) { action = "action_pause" }
    }

    // A null position passes -1 to the adapter.
    override fun highlightTrack(position: Int?) {
        (recyclerViewTracks.adapter as TrackAdapter).setCurrentTrackId(position ?: -1)
    }

    override fun showCollectionError() {
        showToast(R.string.collection_error_message)
    }

    override fun reloadTracks() {
        presenter.loadTracks()
    }

    override fun showProfileLoading() {
        progressBarUserProfile.visibility = View.VISIBLE
    }

    override fun showProfileError() {
        progressBarUserProfile.visibility = View.GONE
        showToast(R.string.generic_error_message)
    }

    override fun showShareOptions() {
        // The sheet is dismissed before the option is handled.
        BottomSheetPicker(this, { sheet, option ->
            sheet.dismiss()
            presenter.onOptionSelected(option)
        }, presenter.getShareOptions()).show()
    }

    override fun showPermissionRequired() {
        showToast(R.string.feature_not_available_message)
    }

    override fun requestPermissions() {
        showToast(R.string.feature_not_available_message)
    }

    override fun showNotDownloaded() {
        downloaded = false
        buttonSync.setText(R.string.download_button)
    }

    override fun refreshPlaylistState() {
        presenter.reloadPlaylist()
    }

    override fun showDownloaded() {
        downloaded = true
        buttonSync.setText(R.string.remove_download_button)
    }

    override fun showAuthorizationRequired() {
        // Without authorisation the download button is hidden, not disabled.
        buttonSync.visibility = View.GONE
    }

    override fun showPermissionDenied() {
        // As with missing authorisation, the download button is hidden.
        buttonSync.visibility = View.GONE
    }

    // PlaylistRouter

    override fun navigateToProfile(profile: Profile) {
        // The profile progress is hidden before leaving the screen.
        progressBarUserProfile.visibility = View.GONE
        startActivity(ProfileActivity::class) { putExtraPairs("profile_key" to profile) }
    }

    override fun navigateToEditor(playlist: Playlist, tracks: List<Track>) {
        startActivity(EditPlaylistActivity::class) {
            // The playlist and tracks travel as Gson JSON strings under PlaylistSongsPresenter's
            // keys. The editor must parse them back with the same models.
            putExtraPairs(PlaylistSongsPresenter.PLAYLIST_KEY to Gson().toJson(playlist),
                    PlaylistSongsPresenter.TRACKS_KEY to Gson().toJson(tracks))
        }
    }

    override fun navigateToShare(playlist: Playlist) {
        shareText(getString(R.string.share_playlist_title, playlist.name.getLocalisedValue(this)),
                "https://${getString(R.string.route_host)}/playlists/${playlist.id}")
    }
}
