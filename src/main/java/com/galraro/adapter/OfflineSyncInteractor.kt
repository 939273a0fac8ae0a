/*
 * Serves the downloads screen. refresh uploads this device's offline playback states and then
 * syncs the library. The other methods read or set offline state through the player state, user
 * settings, device store and auth token. refresh and goOffline both write the offline flag on the
 * same PlayerState, so the later call decides its value.
 */
package com.galraro.adapter

import com.galraro.common.util.findDeviceIdByUniqueId
import com.galraro.common.util.subscribeLogErrors
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.StreamService
import com.galraro.data.storage.UserService
import com.galraro.presentation.mydownloads.facade.DownloadsFacade
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class OfflineSyncInteractor(
    val userRepository: UserService,
    val deviceRepository: DeviceStore,
    private val authenticationTokenRepository: AuthService,
    private val settingRepository: PlayerState,
    val streamRepository: StreamService,
    val realmRepository: LibraryStore
) : DownloadsFacade {

    override fun refresh() {
        // Offline is switched off before the upload chain starts. It stays off even if the chain
        // fails, because subscribeLogErrors only logs the error.
        settingRepository.setOffline(false)
        // The steps run in order: read the stored states, fetch the user, resolve this device's id
        // from its unique id, send the states, then sync. The !! throws if the user's devices do
        // not include this device, which ends the chain before sync.
        realmRepository.getOfflineStates()
            .flatMap { offlinePlaybackStates ->
                // get the current user's devices
                userRepository.get()
                    .flatMap { user ->
                        // get the current device's id
                        val deviceId = user.devices.findDeviceIdByUniqueId(deviceRepository.getDeviceId())!!
                        // sync the offline playback events with the middleware
                        streamRepository.sendOfflineStates(deviceId, offlinePlaybackStates)
                    }
            }
            // request updated data entities from the middleware
            .flatMap { realmRepository.sync() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeLogErrors()
    }

    /**
     * Offline mode is reported from isPlaying alone.
     */
    override fun isOfflineMode() = settingRepository.isPlaying()

    /**
     * True only while isPlaying holds and isCachedAt is true for the current time.
     */
    override fun isDownloading() = settingRepository.isPlaying() && settingRepository.isCachedAt(System.currentTimeMillis())

    override fun goOffline() {
        val settings = userRepository.getSettings()
        // With no settings, or a null maximum, the limit falls back to one day, which is
        // 86,400,000 ms.
        val maxDuration =  settings?.offlineMaximumDuration ?: TimeUnit.DAYS.toMillis(1)
        settingRepository.setOffline(true, System.currentTimeMillis(), maxDuration)
    }

    override fun hasItems(): Boolean {
        return deviceRepository.isConnected()
    }

    /**
     * Returns false when settings are absent.
     */
    override fun hasStations() = userRepository.getSettings()?.allowOffline ?: false

    /**
     * Returns false when there is no stored token.
     */
    override fun hasPlaylists() = authenticationTokenRepository.getToken()?.hasCatalogueOfflineRight ?: false
}
