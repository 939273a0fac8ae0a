/*
 * Declares the Realm record for a product, keyed by productId. It holds the product's type, its
 * last played, last synced and added times as Long values with -1 as the unset default, and its
 * list of track ids.
 */
package com.galraro.data.realm.model

import com.galraro.service.sync.model.ErrorStrategy

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class roProduct(
    @PrimaryKey var productId : Int = -1,
    var productType : String = "",
    var lastPlayedDate : Long = -1L,
    var lastSyncDate : Long = -1L,
    var addedDate : Long = -1L,
    var trackIds : RealmList<Int> = RealmList(),
    // Not persisted by Realm
    @Ignore var errorStrategy: ErrorStrategy? = null
                ) : RealmObject()
{
}
