package com.galraro.data.storage

import com.galraro.data.translation.model.Translation

import io.reactivex.Single

/**
 * Translation lookup by query and id.
 */
interface TranslationService {

    /**
     * Returns a list of [Translation] objects.
     */
    fun getTranslations(query: String, id: String?): Single<List<Translation>>

}
