/*
 * Wraps the selected-language string as a successful zip slot.
 */
package com.galraro.presentation.initialisation.di

object SplashThumborZipMapper {
    fun toZipStatus(it: String): SplashPresenter.ZipStatus {
        return SplashPresenter.ZipStatus(it, null)
    }
}
