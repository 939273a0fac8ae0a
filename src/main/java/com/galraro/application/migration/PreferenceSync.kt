/*
 * Moves local mix and stream history data from encrypted preferences into the LibraryStore. sync
 * runs two independent jobs, and each does nothing when its preference key is absent. Each chains
 * store calls and clears its keys on the main thread only in the success callback, so keys survive
 * a chain that does not succeed.
 */
package com.galraro.application.migration

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galraro.common.util.subscribeWithSuccess
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.realm.model.ProductType
import com.galraro.data.storage.LibraryStore
import com.galraro.data.track.model.Track
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.LinkedList

class PreferenceSync(private val context: Context, val realmRepository: LibraryStore) {

    companion object

    fun sync() {
        syncLocalMix()
        syncStreamHistory()
    }

    private fun syncLocalMix() {
        val preferences = EncryptedPreferencesFactory(context).openPreferences("_station_preferences")
        preferences.getValue<String>("local_mix_tracks")?.let { tracksJson ->
            val localMixLastSynced = preferences.getValue<Long>("local_mix_last_synced") ?: -1L
            // The TypeToken keeps the Track element type for Gson, and malformed JSON throws here,
            // before any store call.
            val localMixTracks = Gson().fromJson<List<Track>>(tracksJson, object : TypeToken<List<Track>>() {}.type)
            realmRepository.getProductByCode(
                    -1,
                    ProductType.LOCAL_MIX.value,
                    localMixTracks.map { it.id },
                    System.currentTimeMillis()
            ).flatMap {
                realmRepository.filterTracks(localMixTracks)
            }.flatMap {
                // Each flatMap ignores the previous result and only enforces order.
                realmRepository.getProductById(localMixLastSynced)
            }.observeOn(AndroidSchedulers.mainThread())
                    .subscribeWithSuccess {
                        preferences.removeKey("local_mix_last_synced")
                        preferences.removeKey("local_mix_tracks")
                    }
        }
    }

    private fun syncStreamHistory() {
        val preferences = EncryptedPreferencesFactory(context).openPreferences("_stream_preferences")
        preferences.getValue<LinkedList<String>>("stream_history")?.let { items ->
            realmRepository.addTracks(
                    items.map { it.toInt() },
                    System.currentTimeMillis()
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWithSuccess {
                        preferences.removeKey("stream_history")
                    }
        }
    }
}
