/*
 * Keeps translations in memory by key and resolves each key's localised strings for a given
 * Android context. A later translation with the same key replaces the earlier one.
 */
package com.galraro.data.translation

import android.content.Context
import com.galraro.common.util.getLocalisedValue
import com.galraro.data.translation.model.Translation
import com.galraro.data.util.LocalisedString

class TranslationCache {

    private var cache: MutableMap<String, List<LocalisedString>> = HashMap()

    fun getTranslation(context: Context, key: String): String? {
        return cache[key]?.getLocalisedValue(context)
    }

    fun addTranslations(translations: List<Translation>) {
        translations.forEach { cache[it.key] = it.values }
    }

}
