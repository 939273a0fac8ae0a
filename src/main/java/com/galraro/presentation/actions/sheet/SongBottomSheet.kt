/*
 * Shows a bottom-sheet dialog of actions for the song given by songId. Creation injects
 * dependencies and attaches the sheet to the presenter as both router and listener. It then binds
 * once to the music player service to build the option list, which depends on the playlist setting
 * and whether the queue has tracks. Each start passes the song id to the presenter. The listener
 * callbacks fill in the song header, the errors and the star state, and the router callbacks open
 * screens, share a link or bind to the service again.
 */
package com.galraro.presentation.actions.sheet

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.bindService
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.putPairs
import com.galraro.common.util.shareText
import com.galraro.common.util.showToast
import com.galraro.common.util.startActivity
import com.galraro.data.download.ImageManager
import com.galraro.data.track.model.Track
import com.galraro.presentation.bottomsheet.BottomSheetOption
import com.galraro.presentation.actions.menu.BottomSheetPresenter
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.common.MediaServiceConnection
import com.galraro.presentation.playlist.view.AddToPlaylistActivity
import com.galraro.service.music.MusicPlayerService
import com.galraro.service.music.MusicPlayerServiceImpl
import javax.inject.Inject
import kotlinx.android.synthetic.main.dialog_bottom_sheet_song.*

class SongBottomSheet(context: Context,
                      private val songId: Int,
                      val isHideArtist: Boolean = false,
                      val isHideAlbum: Boolean = false)
    : BottomSheetDialog(context), BottomSheetPresenter.SongOptionsRouter, BottomSheetPresenter.SongOptionsListener {

    @Inject
    lateinit var presenter: BottomSheetPresenter

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var config: Configuration

    // Everything the option list needs is set up inside the one-shot service callback, so the list
    // stays empty until the service connects.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bottom_sheet_song)
        // A null window skips the flag and size changes entirely.
        window?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Injection must run before the next line, because each lateinit field throws if read
        // while still unset.
        val appComponent = (context.applicationContext as TunedApplication)
            .buildInstanceComponent()
        appComponent.inject(this)

        presenter.attach(this, this)
        context.bindService(MusicPlayerServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                // With playlists disabled and an empty queue this yields SHOW_ARTIST, SHOW_ALBUM
                // and SHARE. With both enabled it yields five options, ending in ADD_TO_QUEUE.
                val options  = mutableListOf(BottomSheetOption.SHOW_ARTIST, BottomSheetOption.SHOW_ALBUM,
                    BottomSheetOption.ADD_TO_PLAYLIST, BottomSheetOption.SHARE)
                if (!config.isPlaylistsEnabled) options.remove(BottomSheetOption.ADD_TO_PLAYLIST)
                // The cast throws ClassCastException if the bound service hands back any other
                // binder type.
                val localBinder = binder as MusicPlayerService.LocalBinder
                if (localBinder.getService().getQueue().isNotEmpty()) {
                    options += BottomSheetOption.ADD_TO_QUEUE
                }
                rvOptions.apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(this@SongBottomSheet.context, LinearLayoutManager.VERTICAL, false)
                    // With isHideAlbum true, tapping SHOW_ALBUM skips the presenter. Every tap,
                    // forwarded or not, ends by dismissing the sheet.
                    adapter = OptionsAdapter {
                        // Hidden options only close the sheet
                        if ((!isHideAlbum || it != BottomSheetOption.SHOW_ALBUM)
                            && (!isHideArtist || it != BottomSheetOption.SHOW_ARTIST)) {
                            presenter.onOptionSelected(it)
                        }
                        dismiss()
                    }
                    isNestedScrollingEnabled = false
                }
                (rvOptions.adapter as OptionsAdapter).options = options
                // The title spinner shows and the song details stay invisible but keep their
                // layout space until showTrack reveals them.
                progressBarTitle.visibility = View.VISIBLE
                songInfoContainer.visibility = View.INVISIBLE

                ivStar.setOnClickListener(ActionClickListener{
                    presenter.toggleVote()
                })
                // The connection is needed only once to read the queue, so it unbinds as soon as
                // the options are built.
                context.unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
    }

    override fun onStart() {
        super.onStart()
        // The id is sent on every start, so a sheet that stops and starts again hands it to the
        // presenter again.
        presenter.onStart(Bundle().putPairs("song_id" to songId))
    }

    override fun onStop() {
        super.onStop()
        // Stopping the dialog, including on dismiss, ends the presenter's work through onDestroy.
        presenter.onDestroy()
    }

    // Replaces the spinner with the song header and loads the artwork scaled to the dimension
    // resource size.
    override fun showTrack(track: Track) {
        songInfoContainer.visibility = View.VISIBLE
        progressBarTitle.hideLoadingIndicator()
        val size = context.resources.getDimensionPixelSize(R.dimen.bottom_sheet_title_image_size)
        imageManager.requestFor(context)
            .load(track.image)
            .resize(size)
            .show(ivSongArt)
        tvTitle.text = track.name
        tvArtist.text = track.artistString
        tvDuration.text = track.formattedDuration
    }

    override fun showLoadError() {
        // A failed load closes the whole sheet rather than leaving an empty header.
        dismiss()
        context.showToast(R.string.load_song_error)
    }

    override fun showVoteCleared() {
        context.showToast(R.string.starred_song_added_message)
    }

    override fun showVoteError() {
        context.showToast(R.string.collection_error_message)
    }

    // Only the icon changes here. Toggling itself goes through presenter.toggleVote from the star
    // click.
    override fun setFavoriteState(isStarred: Boolean) {
        if (isStarred) {
            ivStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_filled))
        } else {
            ivStar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_empty))
        }
    }

    override fun addToQueue(track: Track) {
        // Each call opens a fresh one-shot binding and releases it right after handing the track
        // to the service.
        context.bindService(MusicPlayerServiceImpl::class, object : MediaServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                val localBinder = binder as MusicPlayerService.LocalBinder
                localBinder.getService().playTrack(track)
                context.unbindService(this)
            }
        }, Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT)
    }

    override fun share(track: Track) {
        val shareMessage = context.getString(R.string.share_track_title, track.name)
        context.shareText(shareMessage, "https://${context.getString(R.string.route_host)}/songs/${track.songId}")
    }

    override fun showArtist(artistId: Int) {
        // The id travels under the extra key artist_id_key.
        context.startActivity(ArtistActivity::class) {
            putExtraPairs("artist_id_key" to artistId)
        }
    }

    override fun showAlbum(albumId: Int) {
        // The id travels under the extra key album_id_key.
        context.startActivity(AlbumActivity::class) {
            putExtraPairs("album_id_key" to albumId)
        }
    }

    override fun showAddToPlaylist(track: Track) {
        context.startActivity(AddToPlaylistActivity::class) {
            // Both the track id and its name are passed, keyed track_id and track_name.
            putExtraPairs("track_id" to track.id, "track_name" to track.name)
        }
    }
}
