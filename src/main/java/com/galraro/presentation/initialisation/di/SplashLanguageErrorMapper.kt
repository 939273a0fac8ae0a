/*
 * Turns a failed selected-language load into a zip slot that carries the exception.
 */
package com.galraro.presentation.initialisation.di

object SplashLanguageErrorMapper {
    fun toZipError(it: Throwable): SplashPresenter.ZipStatus {
        return SplashPresenter.ZipStatus(null, it)
    }
}
