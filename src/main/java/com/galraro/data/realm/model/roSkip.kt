/*
 * Realm-stored single timestamp, holding -1 until it is assigned.
 */
package com.galraro.data.realm.model

import io.realm.RealmObject

open class roSkip : RealmObject() {
    var timestamp: Long

    init {
        timestamp = -1
    }
}
