/*
 * Wraps the Unit result of storing translations as a successful zip slot.
 */
package com.galraro.presentation.initialisation.di

object SplashContentZipMapper {
    fun toZipStatus(it: Unit): SplashPresenter.ZipStatus {
        return SplashPresenter.ZipStatus(it, null)
    }
}
