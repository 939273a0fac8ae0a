/*
 * Records when a track was last played. It has no primary key.
 */
package com.galraro.data.realm.model

import io.realm.RealmObject

open class roTrackHistory : RealmObject() {

    var trackId: Int = -1

    var lastPlayedDate: Long = -1
}
