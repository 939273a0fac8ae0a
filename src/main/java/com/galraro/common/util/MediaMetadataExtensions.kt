package com.galraro.common.util

import android.support.v4.media.MediaMetadataCompat
import com.galraro.service.music.factory.MusicMediaTypes

// What the player's MediaMetadataCompat carries beyond the standard keys; the music service writes
// these. The media id is "<station or collection id>/<track id>".

const val METADATA_KEY_STATION_TYPE = "com.galraro.metadata.STATION_TYPE"
const val METADATA_KEY_STAKKAR_TYPE = "com.galraro.metadata.STAKKAR_TYPE"
const val METADATA_KEY_CLICK_URI = "com.galraro.metadata.CLICK_URI"
const val METADATA_KEY_HAS_LYRICS = "com.galraro.metadata.HAS_LYRICS"
const val METADATA_KEY_HIDE_DIALOG = "com.galraro.metadata.HIDE_DIALOG"
const val METADATA_KEY_BANNER_IMAGE = "com.galraro.metadata.BANNER_IMAGE"

fun MediaMetadataCompat.getMediaId(): String? = getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)

/**
 * Throws when there is no media id or its first part is not a number.
 */
fun MediaMetadataCompat.getMediaIdFirstPart(): Int = getMediaId()!!.substringBefore('/').toInt()

/**
 * Throws when there is no media id or its last part is not a number.
 */
fun MediaMetadataCompat.getMediaIdLastPart(): Int = getMediaId()!!.substringAfterLast('/').toInt()

fun MediaMetadataCompat.getDisplayTitle(): String? = getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)

fun MediaMetadataCompat.getArtist(): String? = getString(MediaMetadataCompat.METADATA_KEY_ARTIST)

fun MediaMetadataCompat.getArtUri(): String? = getString(MediaMetadataCompat.METADATA_KEY_ART_URI)

fun MediaMetadataCompat.getAlbumArtUri(): String? = getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI)

/** Milliseconds, or null when the metadata gives no duration. */
fun MediaMetadataCompat.getDuration(): Long? =
        if (containsKey(MediaMetadataCompat.METADATA_KEY_DURATION)) getLong(MediaMetadataCompat.METADATA_KEY_DURATION) else null

fun MediaMetadataCompat.getClickUri(): String? = getString(METADATA_KEY_CLICK_URI)

/**
 * getLong gives 0 for an absent key, so a missing flag reads as false.
 */
fun MediaMetadataCompat.hasLyrics(): Boolean = getLong(METADATA_KEY_HAS_LYRICS) == 1L

/**
 * valueOf throws for a name the enum does not have.
 */
fun MediaMetadataCompat.getStationType(): MusicMediaTypes.StationType? =
        getString(METADATA_KEY_STATION_TYPE)?.let { MusicMediaTypes.StationType.valueOf(it) }

/** The kind of stakkar (an ad or other inserted content) playing, or null for plain music. */
fun MediaMetadataCompat.getStakkarType(): MusicMediaTypes.StationType? =
        getString(METADATA_KEY_STAKKAR_TYPE)?.let { MusicMediaTypes.StationType.valueOf(it) }

fun MediaMetadataCompat.isStakkar(): Boolean = getStakkarType() != null

/**
 * An absent key reads 0, so this is false unless the flag is set to 1.
 */
fun MediaMetadataCompat.isHideDialog(): Boolean = getLong(METADATA_KEY_HIDE_DIALOG) == 1L

// The same read through a plain call, for callers that pass the metadata in.

@JvmName("displayTitleOf")
fun getDisplayTitle(metadata: MediaMetadataCompat?): String? = metadata?.getDisplayTitle()

/**
 * This and the plain functions below are renamed on the JVM so they do not clash with the
 * extensions of the same name.
 */
@JvmName("artistOf")
fun getArtist(metadata: MediaMetadataCompat?): String? = metadata?.getArtist()

@JvmName("artUriOf")
fun getArtUri(metadata: MediaMetadataCompat?): String? = metadata?.getArtUri()

@JvmName("albumArtUriOf")
fun getAlbumArtUri(metadata: MediaMetadataCompat?): String? = metadata?.getAlbumArtUri()

@JvmName("durationOf")
fun getDuration(metadata: MediaMetadataCompat?): Long? = metadata?.getDuration()

/** The kind of queue playing (PRESET, ALBUM, PLAYLIST, … as its callers compare it), stakkar or not. */
@JvmName("stakkarTypeOf")
fun getStakkarType(metadata: MediaMetadataCompat?): MusicMediaTypes.StationType? = metadata?.getStationType()

/**
 * Null metadata counts as no stakkar.
 */
@JvmName("isStakkarContent")
fun isStakkar(metadata: MediaMetadataCompat?): Boolean = metadata?.isStakkar() == true

@JvmName("isHideDialogSet")
fun isHideDialog(metadata: MediaMetadataCompat?): Boolean = metadata?.isHideDialog() == true
