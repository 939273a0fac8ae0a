/*
 * Backs the player screen by exposing playback flags, loading lyrics and toggling a track's like
 * state. The flags are read from the player state, auth token, device store and user settings.
 * Each flag is a getter, so every read queries its store again. Lyric text is fetched from the
 * lyrics service and parsed into typed, timed rows inside a map on that Single, so a failed fetch
 * skips parsing.
 */
package com.galraro.adapter

import com.galraro.data.track.model.LyricContentType
import com.galraro.data.track.model.LyricRow
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.LyricsService
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.StationService
import com.galraro.data.storage.UserService
import com.galraro.presentation.player.facade.PlayerFacade
import io.reactivex.Single

class PlayerGateway(private val stationRepository: StationService, private val userRepository: UserService, private val deviceRepository: DeviceStore, val trackRepository: LyricsService, private val authenticationTokenRepository: AuthService, private val settingRepository: PlayerState) : PlayerFacade {

    override val canSkipForward: Boolean get() = settingRepository.isRepeat()

    /**
     * False when no token is stored.
     */
    override val canSkipBackward: Boolean get() = authenticationTokenRepository.getToken()?.hasSequentialPlaybackRight ?: false

    override val playbackState: Int get() = deviceRepository.likesCount

    override val isOffline: Boolean get() = settingRepository.isPlaying()

    /**
     * True when the user service has no settings.
     */
    override val isPlaying: Boolean get() = userRepository.getSettings()?.limitSkips ?: true

    /**
     * Each CRLF-separated line yields at most one row, in input order. Lines without a complete
     * bracket pair are dropped, and unknown tags become EMPTY rows with no text.
     */
    override fun loadLyric(id: Int): Single<List<LyricRow>> = trackRepository.getLyrics(id).map { it.raw }.map { lyricText ->
        val lyricContent = mutableListOf<LyricRow>()
        // Lines look like "[mm:ss.xx]lyric" or "[tag:value]" for metadata
        val lyrics = lyricText.split("\r\n")

        lyrics.forEach {
            if (it.isEmpty()) {
                lyricContent.add(LyricRow(LyricContentType.EMPTY, 0L, ""))
                return@forEach
            }

            var startBracket = it.indexOf("[")
            if (startBracket == -1) return@forEach
            var endBracket = it.indexOf("]", startBracket)
            if (endBracket == -1) return@forEach
            startBracket++

            val tagContent = it.substring(startBracket, endBracket)

            var iMeta = tagContent.indexOf(":")
            val tag = tagContent.substring(0, iMeta)
            var type = when {
                // A numeric tag before the first colon marks a timed lyric; other tags are matched
                // against the enum's value strings.
                tag.toIntOrNull() != null -> LyricContentType.LYRIC
                tag == LyricContentType.TITLE.value -> LyricContentType.TITLE
                tag == LyricContentType.ALBUM.value -> LyricContentType.ALBUM
                tag == LyricContentType.ARTIST.value -> LyricContentType.ARTIST
                else -> LyricContentType.EMPTY
            }
            var lyricTime = 0L

            if (type == LyricContentType.LYRIC) {
                val minutes = tag.toIntOrNull() ?: return@forEach
                // A timed line with no dot between seconds and fraction is skipped.
                val iMillis = tagContent.indexOf(".", iMeta)
                if (iMillis == -1) return@forEach
                val seconds = tagContent.substring(iMeta + 1, iMillis).toIntOrNull() ?: return@forEach
                // The fraction is right-padded to three digits, so [01:02.5] gives 1, 2 and "500",
                // which is 60000 + 2000 + 500 = 62500 ms.
                val milliseconds = tagContent.substring(iMillis+1).let {
                    var result = it
                    while (result.length < 3) result += "0"
                    return@let result.toIntOrNull()
                } ?: return@forEach

                lyricTime = (minutes * 60 * 1000L) + (seconds * 1000L) + milliseconds
            }

            val lyric = when (type) {
                // Timed rows keep the text after the closing bracket; metadata rows keep the tag
                // value after the first colon inside the brackets.
                LyricContentType.LYRIC -> it.substring(endBracket+1)
                LyricContentType.EMPTY -> ""
                else -> tagContent.substring(tagContent.indexOf(":") + 1)
            }

            lyricContent.add(LyricRow(type, lyricTime, lyric))
        }

        lyricContent
    }

    override fun isFavorite(id: Int): Single<Boolean> = trackRepository.isLiked(id)

    /**
     * The track is unliked when already liked and liked when not.
     */
    override fun toggleLike(id: Int): Single<Any> = isFavorite(id).flatMap { when(it) {
        // The liked state is read first and the opposite request follows, so each toggle makes two
        // service calls in sequence.
        true -> trackRepository.unlikeTrack(id)
        else -> trackRepository.likeTrack(id)
    }}
}
