package com.galraro.presentation.player.contract

import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.player.facade.PlayerMarker

class PlaybackPresenter(private val facade: PlayerMarker) : ActivityCallbacks {

  /**
   * The track the view marks as playing; -1 when none is marked, as the view starts.
   */
  private var currentTrackId = -1

  private lateinit var view: PlaybackView
  private lateinit var router: PlaybackRouter

  fun attach(view: PlaybackView, router: PlaybackRouter) {
    this.view = view
    this.router = router
  }

  fun showCurrentTrack(position: Int) {
    view.showPosition(position)
  }

  fun onBufferProgress(start: Int, end: Int) {
    view.showBufferedRange(start, end)
  }

  fun onPlaybackStateChanged(sourceId: Int, trackId: Int, playbackState: Int) {
    // playback states: 3 = playing, 6 = buffering
    val playing = playbackState == 3
    val buffering = playbackState == 6

    val shouldShow = playing || buffering
    val markedTrackId = if (shouldShow) trackId else -1

    // Only changes of the marked track are sent to the view: another track, or the same one
    // starting or stopping. A repeat is skipped.
    if (markedTrackId != currentTrackId) {
      // Null hides the playing marker when playback is neither playing nor buffering.
      view.showPlayingIndex(if (shouldShow) trackId else null)
      currentTrackId = markedTrackId
    }
  }

  interface PlaybackView {
    fun showPosition(position: Int)

    fun showPlayingIndex(position: Int?)

    fun showBufferedRange(start: Int, end: Int)
  }

  interface PlaybackRouter
}
