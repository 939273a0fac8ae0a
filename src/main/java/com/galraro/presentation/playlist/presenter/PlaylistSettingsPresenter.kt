package com.galraro.presentation.playlist.presenter

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.playlist.model.Playlist
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.playlist.view.PlaylistEditor
import io.reactivex.Single
import io.reactivex.disposables.Disposable

class PlaylistSettingsPresenter(
        private val playlistSettingsFacade: PlaylistEditor) : ActivityCallbacks {

    private lateinit var view: PlaylistSettingsView

    private lateinit var router: PlaylistSettingsRouter

    private var playlist: Playlist? = null

    private var saveRequest: Single<Playlist>? = null

    private var saveSubscription: Disposable? = null

    private var deleteRequest: Single<Any>? = null

    private var deleteSubscription: Disposable? = null

    fun attach(view: PlaylistSettingsView, router: PlaylistSettingsRouter) {
        this.view = view
        this.router = router
    }

    override fun onStart(arguments: Bundle?) {
        super.onStart(arguments)
        if (arguments != null && arguments.containsKey(PLAYLIST_KEY)) {
            playlist = Playlist.fromString(arguments.getString(PLAYLIST_KEY))
            // Sets playlist only when the key is present; save and requestDelete dereference it
            // with !!, so they need it set.
            view.showPlaylist(playlist!!)
        }
    }

    override fun onStop() {
        super.onStop()
        // Subscribes again to any save or delete request still stored; a null request yields a
        // null disposable.
        saveSubscription = subscribeSave()
        deleteSubscription = subscribeDelete()
    }

    override fun onDestroy() {
        saveSubscription?.dispose()
        deleteSubscription?.dispose()
        // Both subscriptions are disposed before the superclass callback runs.
        super.onDestroy()
    }

    /**
     * Only hides the loading state; the view's showSettings is called by the delete success
     * handler instead.
     */
    fun showSettings() {
        view.hideLoading()
    }

    fun save(title: String, description: String, uri: String?, file: ByteArray?) {
        // A save already in flight makes further calls do nothing until a handler resets
        // saveRequest.
        if (saveRequest == null) {
            saveRequest = createSaveRequest(title, description, uri, file)
            saveSubscription = subscribeSave()
        }
    }

    fun navigateBack() {
        router.navigateBack()
    }

    fun requestDelete() {
        if (deleteRequest == null) {
            deleteRequest = createDeleteRequest()
            deleteSubscription = subscribeDelete()
        }
    }

    private fun subscribeSave(): Disposable? {
        return saveRequest?.subscribeWithHandlers({
            saveRequest = null
            view.showSaved()
        }, {
            saveRequest = null
            view.showSaveError()
        })
    }

    private fun subscribeDelete(): Disposable? {
        // On success the view is reset to settings and the router goes home; on failure only the
        // delete error is shown.
        return deleteRequest?.subscribeWithHandlers({
            deleteRequest = null
            view.showSettings()
            router.navigateHome()
        }, {
            deleteRequest = null
            view.showDeleteError()
        })
    }


    /**
     * Sends the stored playlist's id through createPlaylist with the file before the uri, the
     * reverse of this method's parameter order.
     */
    private fun createSaveRequest(name: String, description: String, uri: String?, file: ByteArray?): Single<Playlist> {
        return playlistSettingsFacade
                .createPlaylist(playlist!!.id, name, description, file, uri)
                .doOnSubscribe { view.showSaveLoading() }
                .cacheOnMain()
    }

    /**
     * The delete loading state is shown whenever this Single is subscribed, via doOnSubscribe.
     */
    private fun createDeleteRequest(): Single<Any> {
        return playlistSettingsFacade
                .removePlaylist(playlist!!.id)
                .doOnSubscribe { view.showDeleteLoading() }
                .cacheOnMain()
    }

    interface PlaylistSettingsView {
        fun showPlaylist(playlist: Playlist)
        fun showDeleteLoading()
        fun showDeleteError()
        fun showSaveLoading()
        fun showSaveError()
        fun hideLoading()
        fun showSettings()
        fun showSaved()
    }

    interface PlaylistSettingsRouter {
        fun navigateBack()
        fun navigateHome()
    }

    companion object {
        const val PLAYLIST_KEY = "playlist_key"
    }
}
