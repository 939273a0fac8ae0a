/*
 * Turns a failed update-status check into a zip slot with null data and the exception.
 */
package com.galraro.presentation.initialisation.di

object SplashVersionErrorMapper {
    fun toZipError(it: Throwable): SplashPresenter.ZipStatus {
        return SplashPresenter.ZipStatus(null, it)
    }
}
