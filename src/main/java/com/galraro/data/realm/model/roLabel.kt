/*
 * Realm-persisted label whose primary key is a hash of its nullable id and name, so labels with
 * equal id and name map to one key.
 */
package com.galraro.data.realm.model

import com.galraro.data.album.model.Label
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class roLabel : RealmObject() {

    @PrimaryKey var hash: Int

    var id: Int? = null

    var name: String? = null

    init {
        hash = -1
    }

    fun fromLabel(label: Label) = apply {
        id = label.id
        name = label.name
        // Runs after id and name are set, because primaryHash reads them.
        hash = primaryHash
    }

    fun toLabel(): Label = Label(id = id,
                                 name = name)

    private val primaryHash: Int
        get() = "id=$id,name=$name".hashCode()
}
