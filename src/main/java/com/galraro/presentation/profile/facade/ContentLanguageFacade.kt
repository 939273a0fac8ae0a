/*
 * Declares reading the chosen content languages, reading every available one, and saving a
 * selection given as language codes.
 */
package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.ContentLanguage

import io.reactivex.Single

interface ContentLanguageFacade {
    fun getContentLanguages(): Single<List<ContentLanguage>>
    fun getAllContentLanguages(): Single<List<ContentLanguage>>
    fun saveContentLanguages(languageCodes: List<String>): Single<Any>
}
