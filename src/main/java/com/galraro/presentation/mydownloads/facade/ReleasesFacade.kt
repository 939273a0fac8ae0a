/*
 * Supplies releases and their count as RxJava Singles through two methods.
 */
package com.galraro.presentation.mydownloads.facade

import com.galraro.data.album.model.Release
import io.reactivex.Single

interface ReleasesFacade {
    fun getReleases(): Single<List<Release>>
    fun getReleaseCount(): Single<Long>
}
