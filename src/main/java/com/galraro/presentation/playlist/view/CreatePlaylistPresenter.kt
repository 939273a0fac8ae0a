/*
 * Drives the create-playlist screen: attach stores the view and router, createPlaylist starts a
 * request through the facade, and the view is told of loading, success or error. The pending
 * Single stays in pendingPlaylist until it succeeds or fails. That field both blocks duplicate
 * requests and lets onStop subscribe to the same request again. attach must run before any other
 * call, since view and router are lateinit and reading them earlier throws.
 */
package com.galraro.presentation.playlist.view

import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.playlist.model.Playlist
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class CreatePlaylistPresenter constructor(createPlaylistFacade: CreatePlaylistFacade) : ActivityCallbacks {
    private lateinit var view: CreatePlaylistView
    private lateinit var router: CreatePlaylistRouter

    private val createPlaylistFacade = createPlaylistFacade
    /**
     * Holds the latest subscription to the pending request, replaced on each subscribe and
     * disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    private var pendingPlaylist: Single<Playlist>? = null

    interface CreatePlaylistView {
        fun showCreateLoading()
        fun showCreateError()
        fun showCreateSuccess()
    }

    interface CreatePlaylistRouter {
        fun navigateBack()
    }

    override fun onStop() {
        super.onStop()
        // Reattach to a creation request that is still pending
        disposable = subscribeToPending()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    fun attach(view: CreatePlaylistView, router: CreatePlaylistRouter) {
        this.view = view
        this.router = router
    }


    fun goBack() {
        router.navigateBack()
    }

    /**
     * A second call while a request is still pending is ignored.
     */
    fun createPlaylist(title: String, description: String, fileName: String?, coverImage: ByteArray?) {
        if (pendingPlaylist != null) return
        pendingPlaylist = requestCreatePlaylist(title, description, fileName, coverImage)
        disposable = subscribeToPending()
    }

    private fun requestCreatePlaylist(title: String, description: String, fileName: String?, coverImage: ByteArray?): Single<Playlist> {
        // The facade takes the cover bytes before the file name, the reverse of this method's
        // parameters.
        return createPlaylistFacade.createPlaylist(title, description, coverImage, fileName)
                .doOnSubscribe { view.showCreateLoading() }
                .cacheOnMain()
    }

    /**
     * Returns null when nothing is pending, so onStop then sets disposable to null. Both handlers
     * clear pendingPlaylist, so a new createPlaylist call is accepted after either outcome.
     */
    private fun subscribeToPending() =
        pendingPlaylist?.subscribeWithHandlers(
            onSuccess = {
                pendingPlaylist = null
                view.showCreateSuccess()
            },
            onError = {
                pendingPlaylist = null
                view.showCreateError()
            }
        )
}
