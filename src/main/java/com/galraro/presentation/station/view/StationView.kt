package com.galraro.presentation.station.view

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.bindToService
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.getScreenWidth
import com.galraro.common.util.getMediaId
import com.galraro.common.util.inflate
import com.galraro.common.util.openUrl
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.startActivity
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.artist.view.ArtistAdapter
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.HorizontalSpacingDecoration
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.presentation.station.factory.StationOverviewPresenter
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.sync.SyncService
import com.galraro.service.sync.SyncServiceImpl
import com.galraro.service.sync.model.ErrorStrategy
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_station.view.*

/**
 * The station overview page: play, download for offline, artists and similar stations.
 */
class StationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LifecycleFrameLayout(context, attrs), StationOverviewPresenter.StationOverviewView,
    StationOverviewPresenter.StationOverviewRouter {

    @Inject
    lateinit var presenter: StationOverviewPresenter

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var mediaSession: MediaSessionCompat

    @Inject
    lateinit var configuration: Configuration

    // The playing station is the first part of the session's media id, "<station id>/<track id>".
    private val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            // Media id "12/345" gives station 12. Without a '/', the whole id is parsed. No
            // metadata or a non-numeric part returns without telling the presenter.
            val stationId = mediaSession.controller.metadata?.getMediaId()?.substringBefore('/')?.toIntOrNull() ?: return
            // A null state is passed on as STATE_NONE.
            presenter.onPlaybackStateChanged(stationId, state?.state ?: PlaybackStateCompat.STATE_NONE)
        }

        // A new track can change the station while the playback state stays the same, so it is
        // checked again.
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) = onPlaybackStateChanged(mediaSession.controller.playbackState)
    }

    init {
        inflate(R.layout.view_station)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        playStation.setOnClickListener { presenter.play() }
        buttonSync.setOnClickListener { presenter.onRetry() }
        buttonOffline.setOnClickListener { presenter.removeOffline() }
        stationBanner.setOnClickListener { presenter.openBanner() }

        // Artists and similar stations scroll sideways, each with its own spinner, error and
        // retry.
        similarArtistsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        similarArtistsList.adapter = ArtistAdapter(imageManager) { presenter.onArtistClicked(it) }
        similarArtistsList.addItemDecoration(HorizontalSpacingDecoration())
        similarArtistsErrorRetryButton.setOnClickListener { presenter.reloadArtists() }

        similarList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        similarList.adapter = StationAdapter(imageManager) { presenter.onStationClicked(it) }
        similarList.addItemDecoration(HorizontalSpacingDecoration())
        similarErrorRetryButton.setOnClickListener { presenter.reloadSimilarStations() }

        lifecycleComponents += PresenterComponent(presenter)
    }

    override fun dispatchResume() {
        super.dispatchResume()
        mediaSession.controller.registerCallback(controllerCallback)
        // Brings the play button in line with anything that changed while paused.
        controllerCallback.onPlaybackStateChanged(mediaSession.controller.playbackState)
    }

    override fun dispatchPause() {
        // Unregisters before super, the reverse of dispatchResume.
        mediaSession.controller.unregisterCallback(controllerCallback)
        super.dispatchPause()
    }

    override fun showArtistsLoading() {
        similarArtistsProgressBar.visibility = View.VISIBLE
        similarArtistsError.visibility = View.GONE
        similarArtistsList.visibility = View.GONE
    }

    override fun showSimilarLoading() {
        similarProgressBar.visibility = View.VISIBLE
        similarError.visibility = View.GONE
        similarList.visibility = View.GONE
    }

    override fun showArtists(artists: List<Artist>) {
        similarArtistsProgressBar.visibility = View.GONE
        similarArtistsList.visibility = View.VISIBLE
        (similarArtistsList.adapter as ArtistAdapter).setArtists(artists)
    }

    override fun showSimilarStations(stations: List<Station>) {
        similarProgressBar.visibility = View.GONE
        similarList.visibility = View.VISIBLE
        (similarList.adapter as StationAdapter).setStations(stations)
    }

    override fun showArtistsError() {
        similarArtistsProgressBar.visibility = View.GONE
        similarArtistsError.visibility = View.VISIBLE
    }

    override fun showSimilarError() {
        similarProgressBar.visibility = View.GONE
        similarError.visibility = View.VISIBLE
    }

    override fun showSimilarNotFound() {
        // Hides the whole section; only showStation makes it visible again.
        similarContainer.visibility = View.GONE
    }

    override fun showArtistsNotFound() {
        similarArtistsContainer.visibility = View.GONE
    }

    override fun showPlaybackStarted() {
        playStation.setImageResource(R.drawable.ic_pause)
    }

    override fun showPlaybackStopped() {
        playStation.setImageResource(R.drawable.ic_play)
    }

    override fun showPlaybackPaused() {
        // Paused shows the disabled play icon, unlike stopped, which shows the normal one.
        playStation.setImageResource(R.drawable.ic_play_disabled)
    }

    // Shows the same pause icon as showPlaybackStarted.
    override fun showPlaying() = showPlaybackStarted()

    override fun showStation(station: Station) {
        similarArtistsContainer.visibility = View.VISIBLE
        similarContainer.visibility = View.VISIBLE
    }

    override fun showStationHeader(station: Station) {
        station.bannerImage.getLocalisedValue(context)?.let {
            // The banner is only made visible when there is an image for the locale, loaded at
            // screen width.
            stationBanner.visibility = View.VISIBLE
            imageManager.with(stationBanner).load(it).resize(getScreenWidth(context)).into(stationBanner)
        }
    }

    override fun showOffline(station: Station) {
        // Offline, the banner and both similar sections are hidden.
        stationBanner.visibility = View.GONE
        similarArtistsContainer.visibility = View.GONE
        similarContainer.visibility = View.GONE
    }

    override fun showPlayOptions() = showHint(R.string.station_play_options)

    override fun showSingleArtistHint() = showHint(R.string.station_single_artist_hint)

    override fun showOnlineAvailable() = showHint(R.string.station_online_available)

    override fun showOfflineUnavailable() {
        // Both the download and the remove button are hidden, leaving only the hint.
        buttonSync.visibility = View.GONE
        buttonOffline.visibility = View.GONE
        showHint(R.string.station_offline_unavailable)
    }

    private fun showHint(textRes: Int) {
        textViewPlayMusicDescription.setText(textRes)
        textViewPlayMusicDescription.visibility = View.VISIBLE
    }

    override fun startPlayback(station: Station, trackHash: String?) = withPlayer { it.playStation(station, trackHash) }

    override fun startOfflinePlayback(station: Station, tracks: List<Track>) = withPlayer { it.playStationQueue(station, tracks) }

    // Binds the music service for one call and lets it go again.
    private fun withPlayer(call: (MusicPlayerService) -> Unit) {
        // Binding is asynchronous: call runs once connected, then the connection is released in
        // the same callback. BIND_AUTO_CREATE starts the service if needed.
        context.bindToService(MusicPlayerServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                call((service as MusicPlayerService.LocalBinder).getService())
                context.unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE)
    }

    override fun showDownloadStarted() {
        buttonSync.visibility = View.GONE
        syncProgress.visibility = View.VISIBLE
    }

    // After removal only the download button remains of the five sync views.
    override fun showSyncRemoved() {
        syncProgress.visibility = View.GONE
        syncPending.visibility = View.GONE
        syncCompleted.visibility = View.GONE
        buttonOffline.visibility = View.GONE
        buttonSync.visibility = View.VISIBLE
    }

    override fun showSyncComplete() {
        // A finished download shows the completed mark and the remove button, and hides the rest.
        syncProgress.visibility = View.GONE
        syncPending.visibility = View.GONE
        buttonSync.visibility = View.GONE
        syncCompleted.visibility = View.VISIBLE
        buttonOffline.visibility = View.VISIBLE
    }

    override fun showSyncStatus() {
        syncProgress.visibility = View.GONE
        buttonSync.visibility = View.GONE
        syncPending.visibility = View.VISIBLE
    }

    // The saved station's tracks are downloaded by the sync service.
    override fun showStationId(id: Int) {
        // The service is bound only to start the sync and is released right after.
        context.bindToService(SyncServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                (service as SyncService.LocalBinder).service.startProductSync(id, false, ErrorStrategy.SKIP_TRACK)
                context.unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE)
    }

    override fun openUri(uri: Uri) {
        openUrl(context, uri)
    }

    override fun openArtist(artist: Artist) {
        // "is_nested_key" marks the screen as opened from within another one.
        context.startActivity(ArtistActivity::class) { putExtraPairs("artist_key" to artist, "is_nested_key" to true) }
    }

    override fun openStation(station: Station) {
        context.startActivity(StationActivity::class) { putExtraPairs("station_key" to station, "is_nested_key" to true) }
    }
}
