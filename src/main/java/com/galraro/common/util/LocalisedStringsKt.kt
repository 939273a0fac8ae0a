package com.galraro.common.util

import android.content.Context
import com.galraro.data.util.LocalisedString

fun List<LocalisedString>.getLocalisedValue(context: Context): String? = getLocalisedString(context)?.value

fun List<LocalisedString>.getLocalisedString(context: Context): LocalisedString? {
    if (this.isEmpty()) return null
    // Lower-cased so "en_US" compares against stored codes as "en_us".
    val locale = context.resources.configuration.locale.toString().toLowerCase()
    // Indonesian is reported with the legacy locale code "in"
    val language = if (locale == "in" || locale.startsWith("in_")) "id" + locale.substring(2) else locale
    return findByLanguage(language)
}

fun List<LocalisedString>.findByLanguage(language: String): LocalisedString? {
    if (this.isEmpty()) return null
    // Matches by substring, so "en" also matches an entry tagged "en_gb"; entries with a null or
    // empty value are skipped at every step.
    var localised = this.firstOrNull { it.language.toLowerCase().contains(language) && !it.value.isNullOrEmpty() }
    if (localised != null) {
        return localised
    }
    // Fall back to the bare language part of a code such as "en_us"
    val languageParts = language.split("_")
    if (languageParts.size > 1) {
        // Exact match on the part before the first underscore, e.g. "en_us" falls back to an entry
        // tagged "en".
        localised = this.firstOrNull { it.language.toLowerCase() == languageParts.first() && !it.value.isNullOrEmpty() }
        if (localised != null) {
            return localised
        }
    }
    // Last resort: any entry that has a value
    return this.firstOrNull { !it.value.isNullOrEmpty() }
}

fun List<LocalisedString>.getValueForLanguage(language: String): String? = findByLanguage(language)?.value
