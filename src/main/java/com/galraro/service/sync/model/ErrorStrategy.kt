package com.galraro.service.sync.model

/** What the sync does after a track fails to download. */
enum class ErrorStrategy {
    /**
     * Listed from the narrowest to the widest effect of a single failed track.
     */
    SKIP_TRACK, SKIP_PRODUCT, STOP_ALL
}
