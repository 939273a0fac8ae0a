/*
 * Drives the player screen from a PlayerFacade: playback flags decide which controls the view
 * shows, and three RxJava requests for favorite status, like toggle and lyrics push their results
 * to the view. Each request is kept in a field until its success or error handler clears it, and
 * its Disposable is kept in another field. The subscribe helpers call through ?., so they return
 * null when no request is pending. attach must run before any method that uses view or router,
 * since both are lateinit. A like updates favorite at once and rolls it back on error.
 */
package com.galraro.presentation.player.contract

import android.graphics.Bitmap
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.track.model.LyricRow
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.player.facade.PlayerFacade
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PlayerPresenter(private val facade: PlayerFacade) : ActivityCallbacks {

  /**
   * A non-null actionRequest marks a like toggle still in flight and makes onLikeClicked ignore
   * further clicks.
   */
  private var likeRequest: Single<Boolean>? = null
  private var likeSubscription: Disposable? = null
  private var actionRequest: Single<Any>? = null
  private var actionSubscription: Disposable? = null
  private var lyricRequest: Single<List<LyricRow>>? = null
  private var lyricSubscription: Disposable? = null
  /**
   * Null means no lyrics are held, which lets the next end of buffering start a load.
   */
  private var lyrics: List<LyricRow>? = null

  /**
   * favorite is the state last shown to the view; favoriteBeforeLike keeps its value from before
   * the latest toggle for rollback.
   */
  private var favorite = false
  private var favoriteBeforeLike = false

  private lateinit var view: PlayerView
  private lateinit var router: PlayerRouter

  override fun onStop() {
    super.onStop()
    likeSubscription = subscribeFavoriteStatus()
    actionSubscription = subscribeLikeAction()
    lyricSubscription = subscribeLyrics()
  }

  override fun onDestroy() {
    super.onDestroy()
    // The ?. skips subscriptions that are null because no request was pending when they were made.
    likeSubscription?.dispose()
    actionSubscription?.dispose()
    lyricSubscription?.dispose()
  }

  fun attach(view: PlayerView, router: PlayerRouter) {
    this.view = view
    this.router = router
  }

  fun onPlaybackStarted() {
    // Only a playbackState of 3 updates the view; any other value leaves it unchanged.
    if (facade.playbackState == 3) {
      view.showPlaying()
    }
  }

  fun onPlayPauseClicked() {
    if (facade.isPlaying) {
      view.showPauseButton()
    } else {
      view.showPlayButton()
    }
  }

  fun onLoadingFinished() {
    if (facade.isOffline) {
      view.setLoading(false)
    }
  }

  fun onSkipStateChanged() {
    if (facade.canSkipForward && !facade.canSkipBackward) {
      view.showNextButton()
    } else {
      view.hideNextButton()
    }
  }

  fun onDetailsClicked() {
    router.openDetails()
  }

  fun onCloseClicked() {
    router.close()
  }

  fun applyBlur(bitmap: Bitmap) {
    // The blur runs on the io scheduler, and the blurred bitmap is handed to the view on the main
    // thread.
    Single.just(bitmap)
      .map(BlurFunction)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWithSuccess {
        view.setBlurBitmap(it)
      }
  }

  fun onBufferingStateChanged(buffering: Boolean, id: Int) {
    if (buffering) {
      view.showLyricsView()
    } else {
      view.hideLyricsView()

      // A load starts only while no lyrics are held, so after a success later ends of buffering do
      // nothing until clearLyrics resets lyrics to null.
      if (lyrics == null) {
        lyricRequest = loadLyrics(id)
        lyricSubscription = subscribeLyrics()
      }
    }
  }

  fun clearLyrics() {
    lyrics = null
  }

  fun onProgressChanged(position: Long) {
    view.setProgress(position)
  }

  fun onTrackSelected(id: Int) {
    // When offline, no lookup is made and favorite keeps its previous value.
    if (!facade.isOffline) {
      likeRequest = loadFavoriteStatus(id)
      likeSubscription = subscribeFavoriteStatus()
    }
  }

  fun onLikeClicked(id: Int) {
    // For example, favorite false gives favoriteBeforeLike false and the view shows true at once;
    // an error restores false and shows the error message, while success calls showContent because
    // favorite is true.
    if (actionRequest == null && !facade.isOffline) {
      favoriteBeforeLike = favorite
      actionRequest = requestLike(id)
      actionSubscription = subscribeLikeAction()

      favorite = !favorite
      view.setFavorite(favorite)
    }
  }

  private fun loadFavoriteStatus(id: Int): Single<Boolean> =
    facade.isFavorite(id)
      .cacheOnMain()

  private fun subscribeFavoriteStatus() =
    likeRequest?.subscribeWithHandlers(onSuccess = {
      likeRequest = null

      favorite = it
      view.setFavorite(it)
    }, onError = { likeRequest = null })

  private fun requestLike(id: Int): Single<Any> =
    facade.toggleLike(id)
      .cacheOnMain()

  private fun subscribeLikeAction(): Disposable? {
    // Set before the toggle flips favorite, so on error this holds the value to roll back to.
    val initialFavorite = favoriteBeforeLike

    return actionRequest?.subscribeWithHandlers(onSuccess = {
      actionRequest = null

      if (favorite) {
        // Reached only when the toggle left the track favorited; a successful unlike changes
        // nothing on screen.
        view.showContent()
      }
    }, onError = {
      actionRequest = null

      favorite = initialFavorite
      view.setFavorite(favorite)
      view.showErrorMessage()
    })
  }

  /**
   * doOnSubscribe shows the lyric loading state each time this chain is subscribed.
   */
  private fun loadLyrics(id: Int): Single<List<LyricRow>> =
    facade.loadLyric(id)
      .doOnSubscribe { view.showLyricLoading() }
      .cacheOnMain()

  /**
   * Storing a success in lyrics blocks further loads; an error leaves lyrics null, so a later end
   * of buffering tries again.
   */
  private fun subscribeLyrics() =
    lyricRequest?.subscribeWithHandlers(onSuccess = {
      lyricRequest = null

      lyrics = it
      view.showLyrics(it)
    }, onError = {
      lyricRequest = null
      view.showLyricError()
    })

  interface PlayerView {
    fun showErrorMessage()

    fun showContent()

    fun showPlaying()

    fun showLyrics(list: List<LyricRow>)

    fun showLyricsView()

    fun hideLyricsView()

    fun showLyricLoading()

    fun showLyricError()

    fun setFavorite(favorite: Boolean)

    fun setBlurBitmap(bitmap: Bitmap)

    fun showPauseButton()

    fun showPlayButton()

    fun setProgress(position: Long)

    fun setLoading(loading: Boolean)

    fun showNextButton()

    fun hideNextButton()
  }

  interface PlayerRouter {
    fun openDetails()

    fun close()
  }

  companion object
}
