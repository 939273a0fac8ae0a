/*
 * Drives a downloads screen by reading state from the facade and telling the view which content to
 * show. attach must supply the view and router before any lifecycle callback or handler runs,
 * because they are lateinit and every path reads the view. onStart may switch offline from a
 * saved-state flag, then rebuilds the view. updateView is the shared step that maps offline mode
 * and item presence onto one of three content states.
 */
package com.galraro.presentation.mydownloads.factory

import android.os.Bundle
import com.galraro.presentation.mydownloads.facade.DownloadsFacade
import com.galraro.presentation.mvp.ActivityCallbacks

class DownloadsPresenter constructor(
        private val myDownloadsFacade: DownloadsFacade
) : ActivityCallbacks {

    private lateinit var view: View
    private lateinit var router: Router

    companion object {
        /**
         * Bundle key checked in onStart; when it is true the facade goes offline before the view
         * is rebuilt.
         */
        const val GO_OFFLINE = "go_offline"
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    fun attach(view: View, router: Router) {
        this.view = view
        this.router = router
    }

    override fun onStart(savedState: Bundle?) {
        savedState?.let {
            if (it.getBoolean(GO_OFFLINE)) {
                myDownloadsFacade.goOffline()
                updateView()
            }
        }
        updateView()
        if (!myDownloadsFacade.hasStations()) view.showStationsView()
        if (!myDownloadsFacade.hasPlaylists()) view.showPlaylistsView()
    }

    override fun onStop() {
        super.onStop()
        if (myDownloadsFacade.isDownloading()) {
            view.showOfflineContent()
        }
    }

    fun toggleOffline(isLoggedIn: Boolean) {
        // Refresh runs before updateView so the rebuilt view reads the refreshed state; navigation
        // happens only for logged-in users.
        myDownloadsFacade.refresh()
        updateView()
        if (isLoggedIn) router.openDownloads()
    }

    fun onOfflineButtonClick() {
        // Going offline is allowed only when playlists exist; otherwise the view is told to show
        // online content instead.
        if (myDownloadsFacade.hasPlaylists()) {
            myDownloadsFacade.goOffline()
            updateView()
        } else {
            view.showOnlineContent()
        }
    }

    fun onRefresh() {
        updateView()
    }

    private fun updateView() {
        val isOffline = myDownloadsFacade.isOfflineMode()
        val hasDownloads = myDownloadsFacade.hasItems()

        view.setOnlineMode(!myDownloadsFacade.isOfflineMode())

        // Offline with items shows downloads, offline without items shows the empty state, and
        // online hides content whatever the item count.
        if (isOffline && hasDownloads) {
            view.showDownloads()
        } else if (isOffline && !hasDownloads) {
            view.showEmptyDownloads()
        } else {
            view.hideContent()
        }
    }

    interface Router {
        fun openDownloads()
    }

    interface View {
        fun setOnlineMode(online: Boolean)
        fun hideContent()
        fun showDownloads()
        fun showEmptyDownloads()
        fun showOfflineContent()
        fun showStationsView()
        fun showPlaylistsView()
        fun showOnlineContent()
    }
}
