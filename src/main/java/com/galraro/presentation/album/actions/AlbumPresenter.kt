/*
 * Drives an album screen: it builds RxJava Single requests for an album (by album id, or by a
 * track whose releaseId names the album), its tracks, similar albums, saved status and product,
 * and hands each result to AlbumView, while AlbumRouter performs navigation. Each request lives in
 * a nullable field paired with a Disposable, and its subscribe function clears that field on
 * success or error, so a non-null field means a request is pending. A loaded album starts the
 * tracks, similar-albums and product requests in turn. attach must run before any other call,
 * because view and router are lateinit.
 */
package com.galraro.presentation.album.actions

import android.os.Bundle
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.album.model.Album
import com.galraro.data.realm.model.roProduct
import com.galraro.data.track.model.Track
import com.galraro.presentation.album.interactor.AlbumInteractor
import com.galraro.presentation.bottomsheet.BottomSheetOption
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import javax.net.ssl.HttpsURLConnection

class AlbumPresenter(
        val albumFacade: AlbumInteractor,
        val analytics: AnalyticsTracker,
        private val config: Configuration
) : ActivityCallbacks {

    companion object

    /**
     * Both are set only by attach; touching either before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: AlbumView
    private lateinit var router: AlbumRouter

    /**
     * Set only in subscribeAlbum's success handler. Most methods do nothing while it is null, but
     * onDownloadClicked, onTrackClicked and share use !! and throw instead.
     */
    private var album: Album? = null
    private var tracks: List<Track>? = null
    /**
     * Read from the bundle and passed to showTracks as the start id; 0 when the key is absent.
     */
    private var songId: Int = 0

    /**
     * A subscribe function returns null when its request field is null, so calling it with nothing
     * pending is harmless.
     */
    private var albumRequest: Single<Album>? = null
    private var albumDisposable: Disposable? = null
    private var tracksRequest: Single<List<Track>>? = null
    private var tracksDisposable: Disposable? = null
    private var similarAlbumsRequest: Single<List<Album>>? = null
    private var similarAlbumsDisposable: Disposable? = null
    /**
     * Also acts as a guard: toggleCollection starts a new request only while this is null.
     */
    private var addToCollectionRequest: Single<Any>? = null
    private var addToCollectionDisposable: Disposable? = null
    private var syncStatusRequest: Single<Boolean>? = null
    private var syncStatusDisposable: Disposable? = null
    private var songRequest: Single<Track>? = null
    private var songDisposable: Disposable? = null
    private var productRequest: Single<roProduct>? = null
    private var productDisposable: Disposable? = null

    private var inCollection: Boolean = false
    private var isPlaying: Boolean = false
    private var navigateToDownloads: Boolean = false
    private var fromProductList: Boolean = false

    /**
     * -1 means no track is highlighted. onPlaybackStateChanged compares against it so that
     * setCurrentTrack is called only when the highlight changes.
     */
    private var currentTrackId = -1

    fun attach(view: AlbumView, router: AlbumRouter) {
        this.view = view
        this.router = router
    }

    /**
     * Only builds the requests; the subscribe calls in onStop, or the chain in subscribeTrack,
     * start them.
     */
    override fun onStart(bundle: Bundle?) {
        super.onStart(bundle)
        updateViewState()
        if (albumFacade.isLoading()) {
            bundle?.apply {
                // Bundle.getInt returns 0 for a missing key, so 0 means "not given", and an album
                // id wins over a song id. Example: album_id_key=12 and song_id_key=5 fetch album
                // 12 and keep 5 as the start track for showTracks.
                val albumId: Int = getInt("album_id_key")
                songId = getInt("song_id_key")
                navigateToDownloads = getBoolean("navigate_my_download")
                fromProductList = getBoolean("from_product_list_key", false)
                if (albumId != 0) {
                    albumRequest = fetchAlbum(albumId)
                    // The saved status, which later drives inCollection, is requested only when
                    // the facade reports the album as not playable.
                    if (!albumFacade.isPlayable()) syncStatusRequest = fetchSyncStatus(albumId)
                } else if (songId != 0) {
                    // No album id is known yet; subscribeTrack derives it from the track's
                    // releaseId.
                    songRequest = fetchTrack(songId)
                } else {
                    //Neither an album id nor a song id was given
                    view.showError()
                }
            }
        } else {
            view.showLoginRequired()
        }
    }

    override fun onStop() {
        super.onStop()

        // Reports the view only when an album has loaded; before that, no analytics event is sent.
        album?.let { analytics.trackAlbumView(it) }

        // Each subscribe call returns null when its request is null, so only the requests that are
        // still pending are started.
        albumDisposable = subscribeAlbum()
        syncStatusDisposable = subscribeSyncStatus()
        tracksDisposable = subscribeTracks()
        similarAlbumsDisposable = subscribeSimilarAlbums()
        addToCollectionDisposable = subscribeAddToCollection()
        songDisposable = subscribeTrack()
    }

    override fun onDestroy() {
        super.onDestroy()

        albumDisposable?.dispose()
        tracksDisposable?.dispose()
        similarAlbumsDisposable?.dispose()
        addToCollectionDisposable?.dispose()
        songDisposable?.dispose()
    }


    fun onPlaybackStateChanged(albumId: Int, trackId: Int, state: Int) {
        album?.let {
            // State 3 counts as playing and 6 as loading, and only for the loaded album. Example:
            // with album 7, (7, 42, 3) shows playing and highlights 42; a repeat of (7, 42, 3)
            // skips setCurrentTrack; (9, 42, 3) shows stopped and clears the highlight.
            isPlaying = (it.id == albumId && (state == 3))
            val isLoadingState = (it.id == albumId && (state == 6))
            when {
                isPlaying -> view.showPlaying()
                isLoadingState -> view.showLoading()
                else -> view.showStopped()
            }
            // The view is updated only when the highlighted track changes, so repeated state
            // callbacks for the same track do not redraw it. A state other than 3 or 6 clears the
            // highlight (null), also for the track that was highlighted.
            val markedTrackId = if (isPlaying || isLoadingState) trackId else -1
            if (currentTrackId != markedTrackId) {
                view.setCurrentTrack(if (isPlaying || isLoadingState) trackId else null)
                currentTrackId = markedTrackId
            }
        }
    }

    fun onDownloadClicked() {
        if (!albumFacade.isConnected()) {
            view.showNotAvailable()
            return
        }

        // While playing, the button pauses. Otherwise it plays the whole album from position 0
        // with shuffle left at its default of true.
        if (isPlaying) {
            view.pausePlayback()
        } else {
            view.showLoading()
            // Playable albums are forced to offline playback, and the flag is written onto the
            // album object itself.
            if (albumFacade.isPlayable()) album!!.isOffline = true
            view.playAlbum(album!!, isOffline = album!!.isOffline)
        }
    }

    fun onSyncClicked() {
        // Saving happens only when isRemoved reports true; otherwise it shows the not-available
        // state.
        if (albumFacade.isRemoved()) {
            saveAlbumOffline()
        } else {
            view.showNotAvailable()
        }
    }

    fun isCurrentAlbum(trackId: Int): Boolean {
        album?.let {
            // Compares the argument with the album's id, not with any track id; the result is
            // false until the album loads.
            return trackId == it.id
        }
        return false
    }

    fun onTrackClicked(position: Int) {
        if (!albumFacade.isConnected()) {
            view.showNotAvailable()

            return
        }

        // Pauses only when the tapped row is the track that is playing now. Any other row plays
        // the album from that position, unshuffled; position must be a valid index into tracks.
        if (isPlaying && tracks != null && currentTrackId == tracks!![position].id) {
            view.pausePlayback()
        } else {
            view.showLoading()
            if (albumFacade.isPlayable()) album!!.isOffline = true
            view.playAlbum(album!!, position, false, album!!.isOffline)
        }
    }

    fun openAlbum(album: Album) {
        router.navigateToAlbum(album)
    }

    fun openArtist() {
        album?.let {
            if (it.primaryRelease.artists.isNotEmpty()) {
                // Only the first listed artist is used; an album with no artists does nothing.
                router.navigateToArtist(it.primaryRelease.artists.first().id)
            }
        }
    }

    fun handleNavigation() {
        // Checked in order: the downloads flag wins over the product-list flag.
        when {
            navigateToDownloads -> router.navigateToDownloads()
            // Only when the album is loaded; otherwise it navigates back.
            fromProductList && album != null -> router.navigateToProduct(album!!.id)
            else -> router.navigateBack()
        }
    }

    fun loadTracks() {
        // Replaces the current request and disposable with new ones; nothing happens without an
        // album.
        album?.let {
            tracksRequest = fetchTracks(it)
            tracksDisposable = subscribeTracks()
        }
    }

    fun loadSimilarAlbums() {
        album?.let {
            similarAlbumsRequest = fetchSimilarAlbums(it)
            similarAlbumsDisposable = subscribeSimilarAlbums()
        }
    }

    private fun saveAlbumOffline() {
        // When hasMorePages is false, this shows sign-in and saves nothing.
        if (!albumFacade.hasMorePages()) {
            albumFacade.isFavorite()
            view.showSignIn()
            return
        }

        // Both the album and its tracks must have loaded before tracks can be saved.
        if (album == null || tracks == null) {
            return
        }

        // Because of observeOn, doOnSuccess and the success block run on the main thread, where
        // toggleCollection and the view calls are made.
        val saveRequest = albumFacade.saveAlbumTracks(album!!, tracks!!)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    //A saved album is also added to the collection
                    if (!inCollection) toggleCollection()
                }

        saveRequest.subscribeWithSuccess {
            view.showAlbumId(album!!.primaryRelease.id)
            view.showAlbumSaved()
        }
    }

    /**
     * Shows the view states for the features the facade reports as unavailable.
     */
    private fun updateViewState() {
        // Each check is independent, so more than one of these states can be shown together.
        if (!albumFacade.isDownloaded()) {
            view.showNotDownloaded()
        }

        if (!albumFacade.isConnected()) {
            view.showSyncing()
        }

        if (!albumFacade.isRemoved()) {
            view.showRemoved()
        }
    }

    private fun loadProduct() {
        album?.let {
            productRequest = fetchProduct(it.primaryRelease.id)
            productDisposable = subscribeProduct()
        }
    }

    fun removeFromSync() {
        album?.let {
            // On success the view is set to not synced; nothing happens without an album.
            val removeRequest = albumFacade.getAlbumProduct(it.primaryRelease.id).observeOn(AndroidSchedulers.mainThread())
            removeRequest.subscribeWithSuccess {
                view.showNotSynced()
            }
        }
    }

    fun getMenuItems(): List<BottomSheetOption> {
        // Always three options; the middle one offers the opposite of the current inCollection
        // state.
        val items = listOf(
                BottomSheetOption.SHARE,
                if (!inCollection) BottomSheetOption.ADD_TO_COLLECTION else BottomSheetOption.REMOVE_FROM_COLLECTION,
                BottomSheetOption.SHOW_ARTIST
        )
        return items
    }

    fun onRefresh() {
        view.showRefreshing()
    }

    fun onOptionSelected(selection: BottomSheetOption) {
        when (selection) {
            BottomSheetOption.SHARE -> {
                share()
            }
            BottomSheetOption.ADD_TO_COLLECTION -> {
                // Both collection options call the same toggle, because toggleCollection flips
                // inCollection itself. Options not listed here are ignored.
                toggleCollection()
            }
            BottomSheetOption.REMOVE_FROM_COLLECTION -> {
                toggleCollection()
            }
            BottomSheetOption.SHOW_ARTIST -> {
                openArtist()
            }
            else -> {
            }
        }
    }

    fun share() {
        // Throws if no album has loaded.
        val name: String = album!!.name
        analytics.trackAlbumShare(name, album!!.id)
        router.navigateToShare(album!!)
    }

    fun toggleCollection() {
        album?.let {
            // Optimistic: the state is flipped and shown before the request finishes. A second
            // call while a request is pending neither sends nor flips, but still logs analytics
            // for the current state.
            if (addToCollectionRequest == null) {
                addToCollectionRequest = addToCollection(it)
                // Must run before the flip: subscribeAddToCollection captures inCollection as the
                // rollback value. Example: from false it captures false, then the flip sets true,
                // and an error restores false.
                addToCollectionDisposable = subscribeAddToCollection()
                inCollection = !inCollection
                view.setInCollectionState(inCollection)
            }
            if (inCollection) {
                analytics.trackAlbumCollect(it.name, it.id)
            } else {
                analytics.trackAlbumUncollect(it.name, it.id)
            }
        }
    }

    private fun fetchAlbum(albumId: Int): Single<Album> {
        // Wrapped by cacheOnMain, the same as the track, product, tracks and similar-albums
        // requests.
        return albumFacade.getAlbum(albumId).cacheOnMain()
    }

    private fun fetchTrack(songId: Int): Single<Track> {
        return albumFacade.getTrack(songId).cacheOnMain()
    }

    private fun fetchSyncStatus(albumId: Int): Single<Boolean> {
        // Only moved to the main thread; the success handler then writes inCollection.
        return albumFacade.isSaved(albumId).observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetchProduct(albumId: Int): Single<roProduct> {
        return albumFacade.getProduct(albumId).cacheOnMain()
    }

    private fun addToCollection(album: Album): Single<Any> {
        return albumFacade.saveAlbum(album).observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetchTracks(album: Album): Single<List<Track>> {
        return albumFacade.getTracks(album.primaryRelease.id, album.primaryRelease.trackIds)
                .cacheOnMain()
                .doOnSubscribe { view.showTracksError() }
    }

    private fun fetchSimilarAlbums(album: Album): Single<List<Album>> {
        // first() throws NoSuchElementException when the release has no artists. subscribeAlbum
        // checks for this before calling.
        return albumFacade.getAlbums(album.primaryRelease.artists.first().id)
                .cacheOnMain()
                .doOnSubscribe { view.showSimilarAlbumsLoading() }
    }

    private fun subscribeAlbum(): Disposable? {
        // doOnSuccess runs before the success handler below, so the tracks and similar-albums
        // requests start before the album field is set. Similar albums are requested only for
        // albums with artists that are not playable.
        return albumRequest?.doOnSuccess {
            tracksRequest = fetchTracks(it)
            tracksDisposable = subscribeTracks()
            if (it.primaryRelease.artists.isNotEmpty() && !albumFacade.isPlayable()) {
                similarAlbumsRequest = fetchSimilarAlbums(it)
                similarAlbumsDisposable = subscribeSimilarAlbums()
            }
        }?.let {
            it.subscribeWithHandlers(onSuccess = {
                albumRequest = null
                album = it
                view.showAlbumDetails(it)
                if (albumFacade.isPlayable()) {
                    view.showSyncedAlbum(it)
                } else {
                    view.showOfflineAlbum(it)
                }
                analytics.trackAlbumView(album = it)
                loadProduct()
            }, onError = {
                albumRequest = null
                view.showError()
            })
        }
    }

    /**
     * Stores the tracks, then shows them starting at songId, which is 0 when the screen was opened
     * by album id.
     */
    private fun subscribeTracks(): Disposable? = tracksRequest?.let {
        it.subscribeWithHandlers(onSuccess = {
            tracksRequest = null
            tracks = it
            view.showTracks(tracks!!, songId)
        }, onError = {
            tracksRequest = null
            view.showTracksFailed()
        })
    }

    /**
     * The album itself is removed from the results. Example: for album 5, results [5, 8] show [8],
     * and [5] alone shows no similar albums.
     */
    private fun subscribeSimilarAlbums(): Disposable? = similarAlbumsRequest?.let {
        it.subscribeWithHandlers(onSuccess = {
            similarAlbumsRequest = null
            if (album == null) return@subscribeWithHandlers
            val similarAlbums: List<Album> = it.filter { similarAlbum -> similarAlbum.id != album!!.id }
            if (similarAlbums.isEmpty()) {
                view.showNoSimilarAlbums()
            } else {
                view.showSimilarAlbums(similarAlbums)
            }
        }, onError = {
            similarAlbumsRequest = null
            if (it is HttpException && it.code() == HttpsURLConnection.HTTP_NOT_FOUND) {
                view.showNoSimilarAlbums()
            } else {
                view.showSimilarAlbumsError()
            }
        })
    }

    /**
     * The track's releaseId serves as the album id for both the album and the saved-status
     * requests, which are subscribed at once instead of waiting for onStop.
     */
    private fun subscribeTrack(): Disposable? = songRequest?.let {
        it.subscribeWithHandlers(onSuccess = {
            songRequest = null
            albumRequest = fetchAlbum(it.releaseId)
            albumDisposable = subscribeAlbum()

            syncStatusRequest = fetchSyncStatus(it.releaseId)
            syncStatusDisposable = subscribeSyncStatus()
        }, onError = {
            songRequest = null
            view.showError()
        })
    }

    /**
     * On error the previous inCollection value and view state stay unchanged.
     */
    private fun subscribeSyncStatus(): Disposable? = syncStatusRequest?.let {
        it.subscribeWithHandlers(onSuccess = {
            syncStatusRequest = null
            inCollection = it
            view.setInCollectionState(inCollection)
        }, onError = {
            syncStatusRequest = null
        })
    }

    private fun subscribeAddToCollection(): Disposable? {
        // Captured before the request completes; the error handler restores it, undoing the
        // optimistic flip made in toggleCollection.
        val wasInCollection = inCollection
        return addToCollectionRequest?.let {
            it.subscribeWithHandlers(onSuccess = {
                addToCollectionRequest = null
                if (inCollection) {
                    view.showAddedToCollection()
                }
            }, onError = {
                addToCollectionRequest = null
                inCollection = wasInCollection
                view.setInCollectionState(inCollection)
                view.showAddToCollectionError()
            })
        }
    }

    private fun subscribeProduct(): Disposable? {
        return productRequest?.let {
            it.subscribeWithHandlers(onSuccess = {
                productRequest = null
                if (it.lastSyncDate < 0) {
                    view.showNotSynced()
                } else {
                    view.showSynced()
                }
            }, onError = {
                productRequest = null
                view.showNotSynced()
            })
        }
    }

    interface AlbumView {
        fun setInCollectionState(isInCollection: Boolean)
        fun setCurrentTrack(trackId: Int?)
        /**
         * Calls that leave out position and shuffle get position 0 and shuffle on, as
         * onDownloadClicked does.
         */
        fun playAlbum(album: Album, position: Int = 0, shuffle: Boolean = true, isOffline: Boolean)

        fun pausePlayback()
        fun showLoginRequired()
        fun showAlbumDetails(album: Album)
        fun showOfflineAlbum(album: Album)
        fun showTracks(tracks: List<Track>, startId: Int)

        fun showError()
        fun showAddToCollectionError()
        fun showTracksError()

        fun showTracksFailed()
        fun showSimilarAlbumsError()
        fun showSimilarAlbums(similarAlbums: List<Album>)
        fun showNoSimilarAlbums()
        fun showSimilarAlbumsLoading()
        fun showPlaying()
        fun showStopped()
        fun showLoading()
        fun showAlbumSaved()
        fun showAlbumId(albumId: Int)
        fun showNotSynced()
        fun showSignIn()
        fun showNotAvailable()
        fun showSyncedAlbum(album: Album)
        fun showSynced()
        fun showRemoved()
        fun showAddedToCollection()
        fun showNotDownloaded()
        fun showRefreshing()
        fun showSyncing()
    }

    interface AlbumRouter {
        fun navigateToArtist(artistId: Int)
        fun navigateToAlbum(album: Album)
        fun navigateToDownloads()
        fun navigateToProduct(albumId: Int)
        fun navigateToShare(album: Album)
        fun navigateBack()
    }

}
