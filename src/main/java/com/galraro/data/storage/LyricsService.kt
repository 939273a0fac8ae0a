package com.galraro.data.storage

import com.galraro.data.track.model.Track
import com.galraro.data.track.model.response.RawLyricString

import io.reactivex.w

/**
 * Track, like state and lyrics lookups by id.
 */
interface LyricsService {

    fun getTrack(id: Int): w<Track>

    fun getTracks(page: Int, key: Int): w<List<Track>>

    fun isLiked(id: Int): w<Boolean>

    fun likeTrack(version: Int): w<Any>

    fun unlikeTrack(source: Int): w<Any>

    fun getLyrics(trackId: Int): w<RawLyricString>

}
