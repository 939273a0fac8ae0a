/*
 * Declares track reads, liking and lyrics retrieval, each returning a Single. likeTrack and
 * unlikeTrack return Single<Any>, so only their success or failure matters, and getLyrics emits a
 * RawLyricString.
 */
package com.galraro.data.storage

import com.galraro.data.track.model.Track
import com.galraro.data.track.model.response.RawLyricString

import io.reactivex.Single

interface LyricsService {

    fun getTrack(id: Int): Single<Track>

    fun getTracks(page: Int, key: Int): Single<List<Track>>

    fun isLiked(id: Int): Single<Boolean>

    fun likeTrack(version: Int): Single<Any>

    fun unlikeTrack(source: Int): Single<Any>

    fun getLyrics(trackId: Int): Single<RawLyricString>

}
