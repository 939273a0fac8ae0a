/*
 * Drives a playlist screen: it loads a playlist by id, then its tracks, download status and
 * collection flags, and reacts to play, save, share and collection actions. Each remote call is
 * stored as a cached Single in a request field and only subscribed in a matching bind method. That
 * bind method clears the field and updates the view through PlaylistView or PlaylistRouter. State
 * shared between these paths lives in playlist, tracks, inCollection, canEdit, playing and
 * currentTrackId. attach must run before onStart, because onStart may already use the view; onStop
 * subscribes pending requests and onDestroy disposes them.
 */
package com.galraro.presentation.playlist.view

import android.os.Bundle
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.getValueForLanguage
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.realm.model.roProduct
import com.galraro.data.track.model.Track
import com.galraro.presentation.bottomsheet.BottomSheetOption
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import retrofit2.HttpException

/**
 * analytics receives the view, share and collect events; every data and status query goes through
 * playlistFacade.
 */
class PlaylistPresenter(val analytics: AnalyticsTracker, val playlistFacade: PlaylistRepository) : ActivityCallbacks {

    companion object {
        /**
         * getInt returns 0 when this key is missing, so a missing id and an id of 0 both end in
         * showPlaylistError.
         */
        const val ARG_KEY = "playlist_id_key"
    }

    /**
     * Set only by attach; calling onStart or any view-touching method first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: PlaylistView
    private lateinit var router: PlaylistRouter

    /**
     * In each pair the request is non-null only while its call is pending; the bind method
     * subscribes to it and sets it back to null on success or error.
     */
    private var playlistRequest: Single<Playlist>? = null
    private var playlistDisposable: Disposable? = null
    private var tracksRequest: Single<List<Track>>? = null
    private var tracksDisposable: Disposable? = null
    private var collectionRequest: Single<Boolean>? = null
    private var collectionDisposable: Disposable? = null
    private var ownershipRequest: Single<Boolean>? = null
    private var ownershipDisposable: Disposable? = null
    private var addRequest: Single<Any>? = null
    private var addDisposable: Disposable? = null
    private var profileRequest: Single<Profile>? = null
    private var profileDisposable: Disposable? = null
    private var productRequest: Single<roProduct>? = null
    private var productDisposable: Disposable? = null

    /**
     * Filled only by bindPlaylist on success; most actions do nothing while it is null, but
     * several others use playlist!! and throw.
     */
    private var playlist: Playlist? = null
    private var tracks: List<Track>? = null
    private var inCollection = false
    private var canEdit = false
    private var playing = false
    private var currentTrackId = -1

    fun attach(view: PlaylistView, router: PlaylistRouter) {
        this.view = view
        this.router = router
    }

    /**
     * Builds the playlist request without subscribing to it, so nothing is fetched until
     * bindPlaylist runs.
     */
    override fun onStart(extras: Bundle?) {
        super.onStart(extras)
        checkPermissions()
        extras?.let {
            val id = it.getInt(ARG_KEY)
            if (id != 0) {
                playlistRequest = requestPlaylist(id, false)
                // The ownership check is only requested when isConnected() is false.
                if (!playlistFacade.isConnected()) {
                    ownershipRequest = requestOwnership(id)
                }
            } else view.showPlaylistError()
        }
    }

    /**
     * Subscribes every still-pending request; a bind method returns null when its request is null,
     * so that disposable field is set to null.
     */
    override fun onStop() {
        super.onStop()
        // track user action
        playlist?.let { analytics.trackPlaylistView(it) }
        playlistDisposable = bindPlaylist()
        tracksDisposable = bindTracks()
        collectionDisposable = bindCollectionStatus()
        ownershipDisposable = bindOwnership()
        addDisposable = bindAddToCollection()
        profileDisposable = bindProfile()
        productDisposable = bindProduct()
    }

    /**
     * Disposes the disposable held in each field; calls that have already finished are unaffected.
     */
    override fun onDestroy() {
        playlistDisposable?.dispose()
        tracksDisposable?.dispose()
        collectionDisposable?.dispose()
        ownershipDisposable?.dispose()
        addDisposable?.dispose()
        profileDisposable?.dispose()
        productDisposable?.dispose()
        super.onDestroy()
    }

    // ---------------- update stuff related to playing
    fun reloadPlaylist() {
        // Passing true makes requestPlaylist use getPlaylistDetails instead of fetchPlaylist.
        playlist?.let {
            playlistRequest = requestPlaylist(it.id, true)
            playlistDisposable = bindPlaylist()
        }
    }

    /**
     * Only events for this playlist count: state 3 sets playing and state 6 means loading. For
     * example, with currentTrackId -1, the event (same id, 12, 3) calls showPlaying and
     * highlightTrack(12). A later state 2 calls showPlayButton and highlightTrack(null).
     */
    fun updatePlaybackState(playlistId: Int, trackId: Int, state: Int) {
        playlist?.let {
            playing = it.id == playlistId && state == 3
            val loading = it.id == playlistId && state == 6
            when {
                playing -> view.showPlaying()
                loading -> view.showPlayButtonLoading()
                else -> view.showPlayButton()
            }
            // currentTrackId is the highlighted track, -1 for none. The highlight is cleared with
            // null when this playlist is neither playing nor loading.
            val markedTrackId = if (playing || loading) trackId else -1
            // Skips the view call when the highlight would not change, such as repeated events for
            // the same track.
            if (currentTrackId != markedTrackId) {
                view.highlightTrack(if (playing || loading) trackId else null)
                currentTrackId = markedTrackId
            }
        }
    }

    /**
     * Starts from trackIndex 0 with reset true by using the interface defaults. An empty list,
     * which is what a 404 leaves, does nothing. playlist!! holds because tracks are only requested
     * once a playlist is loaded.
     */
    fun playPlaylist() = when {
        playing -> view.showPaused()
        tracks?.isNotEmpty() == true -> {
            view.showPlayButtonLoading()
            if (playlistFacade.isConnected()) playlist!!.isOffline = true
            view.showPlaylistTracks(playlist!!, offline = playlist!!.isOffline)
        }
        else -> {
        }
    }

    // ---------------- save playlist
    fun onSaveClick() {
        // Saving runs only when isEmpty() is true; otherwise the view is asked to show that
        // permission is required.
        if (playlistFacade.isEmpty()) {
            savePlaylist()
        } else {
            view.showPermissionRequired()
        }
    }

    /**
     * If isOnline() is false, permissions are requested. If playlist or tracks is still null,
     * nothing happens. Otherwise the tracks are added and the screen reports the save.
     */
    private fun savePlaylist() {
        when {
            !playlistFacade.isOnline() -> {
                playlistFacade.isPlaying()
                // request premission
                view.requestPermissions()
            }
            playlist == null || tracks == null -> {
            }
            else -> {
                playlistFacade.addTracksToPlaylist(playlist!!, tracks!!)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess { if (!inCollection) togglePlaylistCollection() }.apply {
                            subscribeWithSuccess {
                                view.showSavedPlaylist(playlist!!.id)
                                view.refreshPlaylistState()
                            }
                        }
            }
        }
    }

    /**
     * No disposable is kept for this call, so onDestroy does not cancel it.
     */
    fun removeOffline() {
        playlist?.let {
            val req = playlistFacade.fetchProductDetails(it.id)
                    .observeOn(AndroidSchedulers.mainThread())
            req.subscribeWithSuccess {
                view.showNotDownloaded()
            }
        }
    }

    /**
     * Returns false while no playlist is loaded.
     */
    fun isCurrentPlaylist(id: Int): Boolean {
        return playlist?.let { id == it.id } ?: false
    }

    /**
     * Runs from onStart before the id is read; both checks are independent, so both messages can
     * appear.
     */
    private fun checkPermissions() {
        if (!playlistFacade.isLoading()) view.showAuthorizationRequired()
        if (!playlistFacade.isEmpty()) view.showPermissionDenied()
    }

    /**
     * Called from bindPlaylist's success path once the playlist id is known.
     */
    private fun loadProduct() {
        playlist?.let {
            productRequest = requestProduct(it.id)
            productDisposable = bindProduct()
        }
    }

    // ---------------- share and add to collection
    fun getShareOptions() = listOf(
            BottomSheetOption.SHARE,
            when {
                // canEdit wins over collection state, so an editable playlist gets EDIT.
                // Otherwise, inCollection true gives SHARE plus REMOVE_FROM_COLLECTION.
                canEdit -> BottomSheetOption.EDIT
                !inCollection -> BottomSheetOption.ADD_TO_COLLECTION
                else -> BottomSheetOption.REMOVE_FROM_COLLECTION
            })

    fun onOptionsClick() {
        view.showShareOptions()
    }

    /**
     * Add and remove share one toggle, because the current inCollection value decides the
     * direction.
     */
    fun onOptionSelected(option: BottomSheetOption) {
        when (option) {
            BottomSheetOption.SHARE -> sharePlaylist()
            BottomSheetOption.ADD_TO_COLLECTION -> togglePlaylistCollection()
            BottomSheetOption.REMOVE_FROM_COLLECTION -> togglePlaylistCollection()
            BottomSheetOption.EDIT -> openEditor()
            else -> {
            }
        }
    }

    fun sharePlaylist() {
        // Takes the first name entry with a non-null value; it throws NoSuchElementException if
        // there is none.
        val name = playlist!!.name.first { it.value != null }.value!!
        analytics.trackPlaylistShare(name, playlist!!.id)
        router.navigateToShare(playlist!!)
    }

    /**
     * Starts a request only when none is pending. bindAddToCollection runs before the flip so it
     * records the old state, and the view changes before the result arrives. The analytics event
     * is sent on every call, even when no request starts, using the English name or an empty
     * string.
     */
    fun togglePlaylistCollection() {
        playlist?.let {
            if (addRequest == null) {
                addRequest = requestAddToCollection(it)
                addDisposable = bindAddToCollection()
                inCollection = !inCollection
                view.showCollectionState(inCollection)
            }
            if (inCollection) {
                analytics.trackPlaylistCollect(playlist!!.name.getValueForLanguage("en") ?: "", playlist!!.id)
            } else {
                analytics.trackPlaylistUncollect(playlist!!.name.getValueForLanguage("en") ?: "", playlist!!.id)
            }
        }
    }

    // ---------------- playlist interactions
    fun onTrackClick(position: Int) {
        // Tapping the track that is already playing pauses it; any other tap plays from that
        // position with reset false.
        if (playing && tracks != null && currentTrackId == tracks!![position].id) {
            view.showPaused()
            return
        }
        view.showPlayButtonLoading()
        if (playlistFacade.isConnected()) playlist!!.isOffline = true
        view.showPlaylistTracks(playlist!!, position, false, playlist!!.isOffline)
    }

    /**
     * Does nothing until both the playlist and its tracks have loaded.
     */
    fun openEditor() {
        if (playlist != null && tracks != null) {
            router.navigateToEditor(playlist!!, tracks!!)
        }
    }

    // ---------------- requesting data stuff
    fun loadProfile() {
        // The profile fetched is the playlist creator's, and a successful load navigates to it.
        playlist?.let {
            profileRequest = requestProfile(it.creatorId)
            profileDisposable = bindProfile()
        }
    }

    fun loadTracks() {
        playlist?.let {
            tracksRequest = requestTracks(it.id)
            tracksDisposable = bindTracks()
        }
    }

    /**
     * showPlayButtonLoading runs at subscription, which happens in bindPlaylist, not when the
     * Single is built here.
     */
    private fun requestPlaylist(playlistId: Int, refresh: Boolean): Single<Playlist> {
        val call = if (refresh) playlistFacade.getPlaylistDetails(playlistId) else playlistFacade.fetchPlaylist(playlistId)
        return call.doOnSubscribe { view.showPlayButtonLoading() }.cacheOnMain()
    }

    /**
     * On success, the view picks offline or online display from isConnected(), then chains
     * requests for the product, the tracks and the collection status.
     */
    private fun bindPlaylist(): Disposable? {
        return playlistRequest?.subscribeWithHandlers(onSuccess = {
            playlistRequest = null
            playlist = it
            view.showPlaylist(it)
            when {
                playlistFacade.isConnected() -> view.showOfflinePlaylist(it)
                else -> view.showOnlinePlaylist(it)
            }
            analytics.trackPlaylistView(it)
            loadProduct()
            tracksRequest = requestTracks(it.id)
            tracksDisposable = bindTracks()
            collectionRequest = requestCollectionStatus(it.creatorId)
            collectionDisposable = bindCollectionStatus()
        }, onError = {
            playlistRequest = null
            view.showPlaylistError()
        })
    }

    /**
     * showTracksLoading fires when bindTracks subscribes.
     */
    private fun requestTracks(playlistId: Int): Single<List<Track>> {
        return playlistFacade.fetchTracks(playlistId)
                .doOnSubscribe { view.showTracksLoading() }
                .cacheOnMain()
    }

    /**
     * A 404 is treated as an empty playlist: tracks becomes an empty list, so play does nothing
     * and the editor still opens. Other errors leave tracks unchanged.
     */
    private fun bindTracks(): Disposable? {
        return tracksRequest?.subscribeWithHandlers(onSuccess = {
            tracksRequest = null
            tracks = it
            view.showTracks(it)
        }, onError = {
            tracksRequest = null
            if (it is HttpException && it.code() == 404) {
                tracks = emptyList()
                view.showTracksNotFound()
            } else {
                view.showTracksError()
            }
        })
    }

    private fun requestCollectionStatus(playlistId: Int): Single<Boolean> {
        // bindPlaylist passes the playlist's creatorId as this argument.
        return playlistFacade.isPlaylistShared(playlistId).cacheOnMain()
    }

    /**
     * The result sets canEdit, which getShareOptions reads, and chooses between showInCollection
     * and showNotInCollection. An error leaves canEdit unchanged.
     */
    private fun bindCollectionStatus(): Disposable? {
        return collectionRequest?.subscribeWithHandlers(onSuccess = {
            collectionRequest = null
            canEdit = it
            if (it) view.showInCollection()
            else view.showNotInCollection()
        }, onError = {
            collectionRequest = null
        })
    }

    private fun requestOwnership(playlistId: Int): Single<Boolean> {
        return playlistFacade.isPlaylistFollowed(playlistId).cacheOnMain()
    }

    private fun bindOwnership(): Disposable? {
        // The result overwrites inCollection, which togglePlaylistCollection later flips.
        return ownershipRequest?.subscribeWithHandlers(onSuccess = {
            ownershipRequest = null
            inCollection = it
            view.showCollectionState(it)
        }, onError = {
            ownershipRequest = null
        })
    }

    private fun requestAddToCollection(playlist: Playlist): Single<Any> {
        return playlistFacade.deletePlaylist(playlist.id).cacheOnMain()
    }

    private fun bindAddToCollection(): Disposable? {
        // Captured before togglePlaylistCollection flips inCollection, so an error restores the
        // state from before the tap.
        val originalCollection = inCollection
        return addRequest?.subscribeWithHandlers(onSuccess = {
            addRequest = null
            if (inCollection) view.reloadTracks()
        }, onError = {
            addRequest = null
            inCollection = originalCollection
            view.showCollectionState(inCollection)
            view.showCollectionError()
        })
    }

    /**
     * showProfileLoading fires when bindProfile subscribes.
     */
    private fun requestProfile(userId: Int): Single<Profile> {
        return playlistFacade.fetchProfile(userId)
                .doOnSubscribe { view.showProfileLoading() }
                .cacheOnMain()
    }

    private fun bindProfile(): Disposable? {
        return profileRequest?.subscribeWithHandlers(onSuccess = {
            profileRequest = null
            router.navigateToProfile(it)
        }, onError = {
            profileRequest = null
            view.showProfileError()
        })
    }

    private fun requestProduct(playlistId: Int): Single<roProduct> {
        return playlistFacade.fetchProduct(playlistId).cacheOnMain()
    }

    /**
     * A negative lastSyncDate means not downloaded, so -1 shows not downloaded while 0 shows
     * downloaded. A failed lookup also shows not downloaded.
     */
    private fun bindProduct(): Disposable? {
        return productRequest?.subscribeWithHandlers(onSuccess = {
            productRequest = null
            if (it.lastSyncDate < 0L) {
                view.showNotDownloaded()
            } else {
                view.showDownloaded()
            }
        }, onError = {
            productRequest = null
            view.showNotDownloaded()
        })
    }

    // ------------------- playlist contracts

    interface PlaylistView {

        fun showPlaylist(playlist: Playlist)

        fun showOnlinePlaylist(playlist: Playlist)

        fun showOfflinePlaylist(playlist: Playlist)

        fun showPlaylistError()

        fun showTracks(tracks: List<Track>)

        fun showTracksLoading()

        fun showTracksNotFound()

        fun showTracksError()

        fun showCollectionState(inCollection: Boolean)

        fun showInCollection()

        fun showSavedPlaylist(id: Int)

        /**
         * trackIndex and reset default to 0 and true. playPlaylist relies on both defaults, while
         * onTrackClick passes a position and false.
         */
        fun showPlaylistTracks(playlist: Playlist, trackIndex: Int = 0, reset: Boolean = true, offline: Boolean)

        fun showPlaying()

        fun showPlayButton()

        fun showPlayButtonLoading()

        fun showPaused()

        /**
         * The presenter passes a track id here, or null to clear the highlight.
         */
        fun highlightTrack(position: Int?)

        fun showNotInCollection()

        fun showCollectionError()

        fun reloadTracks()

        fun showProfileLoading()

        fun showProfileError()

        fun showShareOptions()

        fun showPermissionRequired()

        fun requestPermissions()

        fun showNotDownloaded()

        fun refreshPlaylistState()

        fun showDownloaded()

        fun showAuthorizationRequired()

        fun showPermissionDenied()
    }

    /**
     * The three methods are the screen's exits: to the creator's profile, to the editor with the
     * loaded tracks, and to sharing.
     */
    interface PlaylistRouter {

        fun navigateToProfile(profile: Profile)

        fun navigateToEditor(playlist: Playlist, tracks: List<Track>)

        fun navigateToShare(playlist: Playlist)
    }
}
