package com.galraro.data.profile.model

import android.os.Parcel
import android.os.Parcelable
import com.galraro.data.page.model.parcelableCreator
import com.google.gson.annotations.SerializedName

/**
 * The public face of a user.
 */
data class Profile(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Image") val image: String?
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. name is always written, so the
     * non-null assertion holds for these parcels.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = parcelableCreator()
    }
}
