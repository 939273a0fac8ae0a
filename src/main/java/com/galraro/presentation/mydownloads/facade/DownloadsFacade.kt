/*
 * Declares boolean queries about downloaded items, offline mode, downloading, stations and
 * playlists, plus refresh and goOffline commands.
 */
package com.galraro.presentation.mydownloads.facade

interface DownloadsFacade {
    fun hasItems(): Boolean
    fun isOfflineMode(): Boolean

    fun isDownloading(): Boolean

    fun hasStations(): Boolean
    fun hasPlaylists(): Boolean

    fun refresh()

    fun goOffline()
}
