/*
 * An Rx mapping function that takes a stored product and returns its trackIds RealmList for a
 * later lookup.
 */
package com.galraro.adapter

import com.galraro.data.realm.model.roProduct
import io.reactivex.functions.Function
import io.realm.RealmList

object TrackIdsMapper : Function<roProduct, RealmList<Int>>
{
    override fun apply(it: roProduct) : RealmList<Int>{
        return it.trackIds
    }
}
