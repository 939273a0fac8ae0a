/*
 * Lists the options a bottom sheet can offer, each with a required label string resource and an
 * optional icon. Language entries have no icon and instead hold a language code.
 */
package com.galraro.presentation.bottomsheet

import com.gd.musiccloud.mjamsmm.R

/**
 * languageCode is set only on the language entries, such as "en" for LANGUAGE_ENGLISH; all other
 * options leave it null.
 */
enum class BottomSheetOption(val iconRes: Int? = null, val labelRes: Int, val languageCode: String? = null) {
    // Generic options.
    SHARE(R.drawable.ic_share, R.string.bottom_sheet_share_label),

    // Vote options.
    ADD_TO_COLLECTION(R.drawable.ic_star_filled, R.string.bottom_sheet_add_collection_label),
    REMOVE_FROM_COLLECTION(R.drawable.ic_star_empty, R.string.bottom_sheet_remove_collection_label),
    CLEAR_VOTE(R.drawable.ic_trash, R.string.bottom_sheet_clear_votes_label),

    /**
     * Uses the artist placeholder drawable as its icon.
     */
    SHOW_ARTIST(R.drawable.placeholder_artist, R.string.bottom_sheet_show_artist_label),
    EDIT(R.drawable.ic_pencil, R.string.bottom_sheet_edit_label),

    ADD_TO_QUEUE(R.drawable.ic_play, R.string.bottom_sheet_add_to_queue_label),
    ADD_TO_PLAYLIST(R.drawable.placeholder_playlist, R.string.bottom_sheet_add_to_playlist_label),
    SHOW_ALBUM(R.drawable.placeholder_album, R.string.bottom_sheet_show_album_label),

    // Language
    LANGUAGE_INDONESIAN(null, R.string.language_bahasa, "in"),
    LANGUAGE_ENGLISH(null, R.string.language_english, "en"),
    LANGUAGE_BURMESE(null, R.string.language_burmese, "my"),
    LANGUAGE_ZAWGYI(null, R.string.language_zawgyi, "qz"),
    LANGUAGE_FRENCH(null, R.string.language_french, "fr"),
    LANGUAGE_PORTUGUESE(null, R.string.language_portuguese, "pt"),
    LANGUAGE_NEPALI(null, R.string.language_nepali, "ne")
}
