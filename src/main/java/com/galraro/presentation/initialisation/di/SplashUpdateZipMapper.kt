/*
 * Wraps the update status as a successful zip slot; SplashZipCombiner later casts it back out of
 * data.
 */
package com.galraro.presentation.initialisation.di

import com.galraro.presentation.initialisation.facade.StartupState as SplashFacade

object SplashUpdateZipMapper {
    fun toZipStatus(it: SplashFacade.UpdateStatus): SplashPresenter.ZipStatus {
        return SplashPresenter.ZipStatus(it, null)
    }
}
