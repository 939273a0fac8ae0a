/*
 * Realm object holding only a timestamp, -1 until assigned.
 */
package com.galraro.data.realm.model

import io.realm.RealmObject

open class roPlay : RealmObject() {

    var timestamp: Long

    init {
        timestamp = -1
    }
}
