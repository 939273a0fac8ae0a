package com.galraro.data.storage

import io.reactivex.Single

/**
 * A service for managing preferences.
 */
interface PreferenceService {

    /**
     * Sets a preference value for a key.
     *
     * @param id the preference key.
     * @param lyrics the new preference value.
     */
    fun set(id: Int?, lyrics: String? = null): Single<Any>

}
