package com.galraro.data.page.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A Parcelable.Creator that builds T through its (Parcel) constructor.
 */
inline fun <reified T : Parcelable> parcelableCreator(): Parcelable.Creator<T> = object : Parcelable.Creator<T> {
    // Looked up when the creator is built. T must have a public constructor taking a Parcel, or
    // this throws.
    private val constructor = T::class.java.getConstructor(Parcel::class.java)

    override fun createFromParcel(source: Parcel): T = constructor.newInstance(source)

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(T::class.java, size) as Array<T?>
}
