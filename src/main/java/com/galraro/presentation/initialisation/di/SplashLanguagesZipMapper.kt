/*
 * Wraps the loaded content-language list as a successful zip slot, with the exception left null.
 */
package com.galraro.presentation.initialisation.di

import com.galraro.data.user.model.ContentLanguage

object SplashLanguagesZipMapper {
    fun toZipStatus(it: List<ContentLanguage>): SplashPresenter.ZipStatus {
        return SplashPresenter.ZipStatus(it, null)
    }
}
