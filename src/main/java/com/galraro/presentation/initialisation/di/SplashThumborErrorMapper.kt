/*
 * Turns a failed translation load into a zip slot that carries the exception.
 */
package com.galraro.presentation.initialisation.di

object SplashThumborErrorMapper {
    fun toZipError(it: Throwable): SplashPresenter.ZipStatus {
        return SplashPresenter.ZipStatus(null, it)
    }
}
