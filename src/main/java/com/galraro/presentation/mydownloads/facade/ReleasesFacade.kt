package com.galraro.presentation.mydownloads.facade

import com.galraro.data.album.model.Release
import io.reactivex.w

/**
 * Source of downloaded releases and their count for this screen.
 */
interface ReleasesFacade {
    val releases: w<List<Release>>
    val releaseCount: w<Long>
}
