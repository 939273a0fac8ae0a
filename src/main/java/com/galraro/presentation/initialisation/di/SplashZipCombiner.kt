/*
 * Merges the four startup load results into one update status for SplashPresenter.
 */
package com.galraro.presentation.initialisation.di

import com.galraro.presentation.initialisation.facade.StartupState as SplashFacade

object SplashZipCombiner {
    // Rethrows the first failure in order; otherwise yields the update status.
    fun combine(checkVersionZip: SplashPresenter.ZipStatus,
                translationZip: SplashPresenter.ZipStatus,
                contentLanguageZip: SplashPresenter.ZipStatus,
                thumborZip: SplashPresenter.ZipStatus) = run {
        // A throw here fails the zipped Single and reaches the presenter's error handler.
        checkVersionZip.exception?.let { throw it }
        translationZip.exception?.let { throw it }
        contentLanguageZip.exception?.let { throw it }
        thumborZip.exception?.let { throw it }

        // Only the version slot's data is used; the other slots matter only for their errors.
        checkVersionZip.data as SplashFacade.UpdateStatus
    }
}
