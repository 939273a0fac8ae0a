/*
 * Realm-persisted localised string keyed by a hash of its language and value, so equal pairs share
 * one primary key.
 */
package com.galraro.data.realm.model

import com.galraro.data.util.LocalisedString
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class roLocalisedString : RealmObject() {

    @PrimaryKey var hash: Int
    var language: String
    var value: String? = null

    init {
        hash = -1
        language = ""
    }

    fun fromLocalisedString(localisedString: LocalisedString): roLocalisedString = apply {
        language = localisedString.language
        value = localisedString.value
        // Computed last so the hash covers the language and value just assigned.
        hash = primaryHash
    }

    /**
     * An empty language leaves that field to LocalisedString's own default instead of passing it.
     */
    fun toLocalisedString(): LocalisedString =
            if (language.isEmpty()) LocalisedString(value = value) else LocalisedString(language, value)

    private val primaryHash: Int
        get() = "language=$language,value=$value".hashCode()
}
