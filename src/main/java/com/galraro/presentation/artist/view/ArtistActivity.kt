package com.galraro.presentation.artist.view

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
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.page.model.Content
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import com.galraro.presentation.actions.sheet.BottomSheetPicker
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.album.view.AlbumAdapter
import com.galraro.presentation.artist.actions.ArtistPresenter
import com.galraro.presentation.base.InterstitialAdComponent
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.presentation.station.view.StationActivity
import com.galraro.presentation.station.view.StationAdapter
import com.galraro.presentation.track.TrackAdapter
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import com.google.android.gms.ads.InterstitialAd
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_artist.*

/**
 * An artist (extra "artist_key" or "artist_id_key"): top tracks, albums and releases, stations,
 * similar artists; play the artist shuffle, a track or the artist's station, follow, share.
 */
class ArtistActivity : LifecycleActivity(), ArtistPresenter.ArtistView, ArtistPresenter.ArtistRouter {

    @Inject
    lateinit var presenter: ArtistPresenter
    @Inject
    lateinit var imageLoader: ImageManager
    @Inject
    lateinit var adView: InterstitialAd
    @Inject
    lateinit var analytics: AnalyticsTracker
    @Inject
    lateinit var config: Configuration
    @Inject
    lateinit var mediaSession: MediaSessionCompat

    private var topTracks: List<Track> = emptyList()

    private val mediaCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) = updatePlaybackState()
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = updatePlaybackState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_artist)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // This runs after injection because presenter is lateinit, and reading it any earlier
        // throws UninitializedPropertyAccessException.
        presenter.attach(this, this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        popularTracksList.layoutManager = LinearLayoutManager(this)
        // With nested scrolling off, this list does not scroll on its own inside the page and
        // passes no scrolls to a parent.
        popularTracksList.isNestedScrollingEnabled = false
        popularTracksList.adapter = TrackAdapter(this, { track, position -> presenter.playTrack(track, position) })
        albumsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        albumsList.adapter = AlbumAdapter(imageLoader) { presenter.openAlbum(it) }
        appearsOnAlbumsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        appearsOnAlbumsList.adapter = AlbumAdapter(imageLoader) { presenter.openAlbum(it) }
        similarArtistsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        similarArtistsList.adapter = ArtistAdapter(imageLoader) { presenter.openArtist(it) }
        stationsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        stationsList.adapter = StationAdapter(imageLoader) { presenter.openStation(it) }

        buttonPlayArtist.setOnClickListener { presenter.playArtist() }
        buttonPlayStation.setOnClickListener { presenter.playStation() }
        buttonMore.setOnClickListener { presenter.openMenu() }
        buttonFollow.setOnClickListener { presenter.toggleCollection() }
        buttonErrorPopularTracksRetry.setOnClickListener { presenter.reloadTopTracks() }
        albumsRetryButton.setOnClickListener { presenter.reloadAlbums() }
        appearsOnAlbumsRetryButton.setOnClickListener { presenter.reloadNewReleases() }
        similarArtistsErrorRetryButton.setOnClickListener { presenter.reloadSimilarArtists() }
        retryButton.setOnClickListener { presenter.reloadStations() }

        // Order matters for back presses: onBackPressed asks these components in turn and stops at
        // the first one that handles it.
        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
        lifecycleComponents.add(InterstitialAdComponent(adView, analytics))
    }

    override fun onStart() {
        super.onStart()
        // The callback is registered only between onStart and onStop, so playback changes are not
        // reported while the screen is hidden.
        mediaSession.controller.registerCallback(mediaCallback)
    }

    override fun onStop() {
        // This is unregistered before super.onStop, mirroring the registration after
        // super.onStart.
        mediaSession.controller.unregisterCallback(mediaCallback)
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up button takes the same path as Back, through the presenter rather than the
        // framework.
        if (item.itemId == android.R.id.home) {
            presenter.navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // super.onBackPressed is never called. If no component handles Back, the presenter
        // decides, and its navigateBack finishes the activity.
        if (lifecycleComponents.none { it.handleBackPressed() }) presenter.navigateBack()
    }

    private fun updatePlaybackState() {
        val controller = mediaSession.controller
        // This is called from both the controller callback and showArtist. It reports only once
        // metadata, playback state, a media id and the artist tag all exist, so it reports after
        // whichever of these arrives last.
        val metadata = controller.metadata ?: return
        val state = controller.playbackState ?: return
        if (metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == null || artistName.tag == null) return
        // This passes the first and last parts of the media id and the raw PlaybackStateCompat
        // state int.
        presenter.updatePlaybackState(metadata.getMediaIdFirstPart(), metadata.getMediaIdLastPart(), state.state)
    }

    // This binds just for one action. The action runs only when the service connects, which may be
    // after this returns, and BIND_AUTO_CREATE starts the service if it is not running.
    private fun withPlayer(action: (MusicPlayerService) -> Unit) {
        bindService(MusicPlayerServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                action((binder as MusicPlayerService.LocalBinder).getService())
                // Unbinding right after the action means the binding lives only for that one call.
                unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
    }

    // Exactly one of the three views is visible for LOADING, ERROR or SHOWN, and NONE hides all
    // three. The surrounding container is never touched here.
    private fun showSection(progress: View, error: View, list: View, state: Int) {
        progress.visibility = if (state == LOADING) View.VISIBLE else View.GONE
        error.visibility = if (state == ERROR) View.VISIBLE else View.GONE
        list.visibility = if (state == SHOWN) View.VISIBLE else View.GONE
    }

    // ArtistView

    override fun showArtist(artist: Artist) {
        // The tag marks the artist as known, after which playback updates can be compared with it.
        artistName.tag = artist.id
        artistName.text = artist.name
        supportActionBar?.title = artist.name
        artist.image?.let {
            imageLoader.with(artistArt).load(it).size(resources.getDimensionPixelSize(R.dimen.player_image_size)).into(artistArt)
        }
        // The tag is now set, so this picks up playback that was already reported before the
        // artist was known.
        updatePlaybackState()
    }

    /** A tap on the station already playing pauses it. */
    override fun showStationPlaying() {
        startService(MusicPlayerServiceImpl::class) { action = "action_pause" }
    }

    override fun showStationShuffling() {
        progressBarStation.visibility = View.GONE
        buttonPlayStation.setText(R.string.pause_button)
    }

    override fun showStationPaused() {
        progressBarStation.visibility = View.GONE
        buttonPlayStation.setText(R.string.play_station_button)
    }

    override fun showStationLoading() {
        progressBarStation.visibility = View.VISIBLE
    }

    override fun showStationReady() {
        buttonPlayStation.visibility = View.VISIBLE
    }

    override fun showStation(station: Station) {
        withPlayer { it.playStation(station) }
    }

    /** A tap on the artist already playing pauses it. */
    override fun showArtistPlaying() {
        startService(MusicPlayerServiceImpl::class) { action = "action_pause" }
    }

    override fun showArtistShuffling() {
        progressBarShuffle.visibility = View.GONE
        buttonPlayArtist.setText(R.string.pause_button)
    }

    override fun showArtistPaused() {
        progressBarShuffle.visibility = View.GONE
        buttonPlayArtist.setText(R.string.shuffle_button)
    }

    override fun showArtistLoading() {
        progressBarShuffle.visibility = View.VISIBLE
    }

    override fun playArtistShuffle(artist: Artist, position: Int, shuffle: Boolean) {
        // The list is read now because withPlayer runs its action only after the service connects,
        // and by then showTopTracks may have replaced topTracks. It is empty if the top tracks
        // have not loaded yet.
        val tracks = topTracks
        withPlayer { it.playArtist(artist, tracks, position, shuffle) }
    }

    override fun showStationsLoading() = showSection(stationsProgressBar, stationsError, stationsList, LOADING)

    override fun showStations(stations: List<Station>) {
        showSection(stationsProgressBar, stationsError, stationsList, SHOWN)
        (stationsList.adapter as StationAdapter).setStations(stations)
    }

    // NONE hides the spinner, error and list, but unlike the other "not found" cases the stations
    // container stays visible.
    override fun showStationsNotFound() = showSection(stationsProgressBar, stationsError, stationsList, NONE)

    override fun showStationsError() = showSection(stationsProgressBar, stationsError, stationsList, ERROR)

    override fun showSimilarArtistsLoading() = showSection(similarArtistsProgressBar, similarArtistsError, similarArtistsList, LOADING)

    override fun showSimilarArtists(artists: List<Artist>) {
        showSection(similarArtistsProgressBar, similarArtistsError, similarArtistsList, SHOWN)
        (similarArtistsList.adapter as ArtistAdapter).setArtists(artists)
    }

    override fun showSimilarArtistsNotFound() {
        // This hides the whole container. Later showSection calls change only its children, so the
        // section stays hidden.
        similarArtistsContainer.visibility = View.GONE
    }

    override fun showSimilarArtistsError() = showSection(similarArtistsProgressBar, similarArtistsError, similarArtistsList, ERROR)

    override fun showSignInPrompt() {
        showToast(R.string.login_required_message)
    }

    override fun showInCollection(inCollection: Boolean) {
        buttonFollow.setText(if (inCollection) R.string.unfollow_button else R.string.follow_button)
    }

    override fun showMenu() {
        BottomSheetPicker(this, { sheet, option ->
            sheet.dismiss()
            presenter.onOptionSelected(option)
        }, presenter.getMenuOptions()).show()
    }

    override fun showCollectionError() {
        showToast(R.string.collection_error_message)
    }

    override fun showStationError() {
        buttonPlayStation.visibility = View.GONE
    }

    override fun showArtistError() {
        textViewError.visibility = View.VISIBLE
    }

    override fun showAddedToCollection() {
        showToast(R.string.added_to_collection_message)
    }

    override fun showLoginRequired() {
        showToast(R.string.login_required_message)
    }

    override fun showTopTracksLoading() = showSection(progressBarPopularTracks, popularTracksError, popularTracksList, LOADING)

    override fun showTopTracks(tracks: List<Track>) {
        // This is kept for playArtistShuffle, which hands these tracks to the player.
        topTracks = tracks
        showSection(progressBarPopularTracks, popularTracksError, popularTracksList, SHOWN)
        (popularTracksList.adapter as TrackAdapter).items = tracks
    }

    override fun showTopTracksError() = showSection(progressBarPopularTracks, popularTracksError, popularTracksList, ERROR)

    override fun showTopTracksNotFound() {
        popularTracksContainer.visibility = View.GONE
    }

    // A null id is passed as -1.
    override fun highlightTrack(trackId: Int?) {
        (popularTracksList.adapter as TrackAdapter).setCurrentTrackId(trackId ?: -1)
    }

    override fun showNewReleases(albums: List<Album>) {
        showSection(appearsOnAlbumsProgressBar, appearsOnAlbumsError, appearsOnAlbumsList, SHOWN)
        (appearsOnAlbumsList.adapter as AlbumAdapter).albums = albums
    }

    override fun showNewReleasesLoading() = showSection(appearsOnAlbumsProgressBar, appearsOnAlbumsError, appearsOnAlbumsList, LOADING)

    override fun showNewReleasesError() = showSection(appearsOnAlbumsProgressBar, appearsOnAlbumsError, appearsOnAlbumsList, ERROR)

    override fun showNewReleasesNotFound() {
        appearsOnAlbumsContainer.visibility = View.GONE
    }

    override fun showAlbums(albums: List<Album>) {
        showSection(albumsProgressBar, albumsError, albumsList, SHOWN)
        (albumsList.adapter as AlbumAdapter).albums = albums
    }

    override fun showAlbumsLoading() = showSection(albumsProgressBar, albumsError, albumsList, LOADING)

    override fun showAlbumsError() = showSection(albumsProgressBar, albumsError, albumsList, ERROR)

    override fun showAlbumsNotFound() {
        albumsContainer.visibility = View.GONE
    }

    override fun showVoteCleared() {
        showToast(R.string.votes_cleared_message)
    }

    override fun showVoteError() {
        showToast(R.string.generic_error_message)
    }

    override fun showContent(content: Content) {
        // Whether or not there is content, all that changes here is that the dynamic-content
        // spinner is hidden.
        dynamicContentProgressBar.visibility = View.GONE
    }

    override fun showNoContent() {
        dynamicContentProgressBar.visibility = View.GONE
    }

    // ArtistRouter

    override fun navigateBack() {
        finish()
    }

    override fun openArtistShare(artist: Artist) {
        shareText(getString(R.string.share_artist_title, artist.name), "https://${getString(R.string.route_host)}/artists/${artist.id}")
    }

    override fun openStation(station: Station) {
        startActivity(StationActivity::class) { putExtraPairs("station_key" to station) }
    }

    override fun openAlbum(album: Album) {
        startActivity(AlbumActivity::class) { putExtraPairs("album_id_key" to album.id) }
    }

    /** Back to the product list this artist was opened from. */
    override fun openProductList(id: Int) {
        finish()
    }

    override fun openArtist(artist: Artist) {
        // This stacks a new ArtistActivity above this one rather than reusing it.
        startActivity(ArtistActivity::class) { putExtraPairs("artist_key" to artist) }
    }

    // These are section states for showSection.
    companion object {
        private const val NONE = 0
        private const val LOADING = 1
        private const val ERROR = 2
        private const val SHOWN = 3
    }
}
