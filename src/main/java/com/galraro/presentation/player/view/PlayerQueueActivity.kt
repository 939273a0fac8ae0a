/*
 * Shows the music service's play queue in a reorderable list and keeps it in step with playback.
 * Injected dependencies are filled in during onCreate, which also builds the list and its adapter.
 * The adapter's tap, move and remove callbacks go straight to the bound service and are reported
 * to the presenter. Binding happens in onStart, and the first connection loads the queue and
 * registers a media controller callback. onStop undoes both, and the presenter reaches the list
 * back through the view methods below, which edit the adapter's tracks in place.
 */
package com.galraro.presentation.player.view

import android.support.v4.app.ActivityCompat
import android.content.ComponentName
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds
import com.galraro.application.TunedApplication
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.bindService
import com.galraro.common.util.getMediaIdFirstPart
import com.galraro.common.util.getMediaIdLastPart
import com.galraro.data.track.model.Track
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.presentation.player.contract.PlaybackPresenter
import com.galraro.presentation.player.contract.PlaybackPresenter.PlaybackRouter
import com.galraro.presentation.player.contract.PlaybackPresenter.PlaybackView
import com.galraro.presentation.track.DragDropTrackAdapter
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import javax.inject.Inject

class PlayerQueueActivity : LifecycleActivity(), PlaybackRouter, PlaybackView {

    @Inject
    lateinit var presenter: PlaybackPresenter
    @Inject
    lateinit var mediaSession: MediaSessionCompat

    private var musicService: MusicPlayerService? = null
    private var serviceConnection: ServiceConnection? = null
    private var mediaCallback: MediaControllerCompat.Callback? = null
    /**
     * Last playback state seen from the controller; -1 until the first state arrives, so the first
     * real state counts as a change.
     */
    private var lastPlaybackState: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_queue)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        // Setting the toolbar as the application bar
        setSupportActionBar(findViewById<View>(ResourceIds.Id.toolbar) as Toolbar)
        (findViewById<View>(ResourceIds.Id.toolbar) as Toolbar).applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val dividerItemDecoration = DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL)
        val divider = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.separator)
        dividerItemDecoration.setDrawable(divider!!)
        val rvTracks = findViewById<View>(ResourceIds.Id.rvTracks) as RecyclerView
        rvTracks.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The three adapter lambdas assume musicService is non-null, which holds only between
        // onServiceConnected and onStop.
        rvTracks.adapter = DragDropTrackAdapter(
                { poition ->
                    musicService!!.seekTo(poition)
                },
                { fromPosition, toPosition ->
                    val finalPosition = if (toPosition<(rvTracks.adapter as DragDropTrackAdapter).tracks.size){
                            toPosition
                        }else{
                            (rvTracks.adapter as DragDropTrackAdapter).tracks.size-1
                        }
                    musicService!!.moveQueueItem(fromPosition, finalPosition)
                    presenter.onBufferProgress(fromPosition, finalPosition)
                },
                { itemIndex ->
                    musicService!!.removeFromQueue(itemIndex)
                    presenter.showCurrentTrack(itemIndex)
                },
                false
        )
        rvTracks.addItemDecoration(dividerItemDecoration)
        (rvTracks.adapter as DragDropTrackAdapter).itemTouchHelper.attachToRecyclerView(rvTracks)

        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun onStart() {
        super.onStart()
        // A fresh connection is created on every start because onStop clears the previous one
        // after unbinding.
        serviceConnection = object :
                MediaServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
                super.onServiceDisconnected(name)
            }

            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                musicService = (binder as MusicPlayerService.LocalBinder).getService()
                val rvTracks = findViewById<View>(ResourceIds.Id.rvTracks) as RecyclerView
                (rvTracks.adapter as DragDropTrackAdapter).setTracks(musicService!!.getQueue()
                        ?: emptyList())
                // The initial state is pushed only when the controller has both a playback state
                // and metadata; the callback is still registered if either is missing, but nothing
                // is registered without a controller.
                mediaSession.controller?.let { controller ->
                    controller.playbackState?.let { pb ->
                        controller.metadata?.let { md ->
                            presenter.onPlaybackStateChanged(md.getMediaIdFirstPart(), md.getMediaIdLastPart(), pb.state)
                            lastPlaybackState = pb.state
                        }
                    }
                    mediaCallback = createMediaCallback()
                    controller.registerCallback(mediaCallback!!)
                }
            }

        }
        // BIND_AUTO_CREATE starts the service if it is not running, and BIND_IMPORTANT raises its
        // priority to that of this client.
        bindService(MusicPlayerServiceImpl::class, serviceConnection!!, BIND_AUTO_CREATE or BIND_IMPORTANT)
    }

    override fun onStop() {
        // The callback is unregistered before unbinding so it stops reporting to the presenter
        // once the activity is no longer started.
        mediaCallback?.let {
            mediaSession.controller?.unregisterCallback(it)
        }
        serviceConnection?.let {
            unbindService(it)
        }
        musicService = null
        serviceConnection = null
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false
        when (item.itemId) {
            android.R.id.home -> {
                ActivityCompat.finishAfterTransition(this)
                handled = true
            }
            else -> {
                /* No-op */
            }
        }
        // Only the Up button is consumed here; every other item falls through to the superclass.
        return handled || super.onOptionsItemSelected(item)
    }

    /**
     * A null index is passed to the adapter as -1.
     */
    override fun showPlayingIndex(index: Int?) {
        (findViewById<View>(ResourceIds.Id.rvTracks) as RecyclerView).let {
            (it.adapter as DragDropTrackAdapter).setPlayingIndex(index ?: -1)
        }
    }

    override fun showBufferedRange(from: Int, to: Int) {
        (findViewById<View>(ResourceIds.Id.rvTracks) as RecyclerView).let {
            // Moves the track at from to to inside the adapter's list; the cast relies on tracks
            // actually being a mutable list, and no notify call is made here.
            val track = ((it.adapter as DragDropTrackAdapter).tracks as MutableList<Track>).removeAt(from)
            ((it.adapter as DragDropTrackAdapter).tracks as MutableList<Track>).add(to, track)
        }
    }

    /**
     * Removes one row and notifies the adapter so only that item animates out.
     */
    override fun showPosition(position: Int) {
        (findViewById<View>(ResourceIds.Id.rvTracks) as RecyclerView).let {
            ((it.adapter as DragDropTrackAdapter).tracks as MutableList<Track>).removeAt(position)
            (it.adapter as DragDropTrackAdapter).notifyItemRemoved(position)
        }
    }

    private fun createMediaCallback() = object : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            // Repeated callbacks with an unchanged state are dropped; the presenter receives the
            // controller's current state and metadata, not the callback argument.
            if (state.state != lastPlaybackState) {
                mediaSession.controller?.let {
                    it.metadata?.let { md ->
                        presenter.onPlaybackStateChanged(
                                md.getMediaIdFirstPart(),
                                md.getMediaIdLastPart(),
                                it.playbackState.state
                        )
                    }
                }
            }
            // Recorded even when nothing was forwarded, so the next comparison is against the
            // newest state.
            lastPlaybackState = state.state
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Fires only for non-null metadata, but the values passed on are read back from the
            // controller rather than from the argument.
            mediaSession.controller?.let { mediaController ->
                metadata?.let {
                    presenter.onPlaybackStateChanged(
                            mediaController.metadata.getMediaIdFirstPart(),
                            mediaController.metadata.getMediaIdLastPart(),
                            mediaController.playbackState.state
                    )
                }
            }
        }
    }
}
