package com.galraro.data.artist.model

import android.os.Parcel
import android.os.Parcelable
import com.galraro.data.page.model.Content
import com.galraro.data.page.model.parcelableCreator
import com.google.gson.annotations.SerializedName

/**
 * An artist; content is the artist's page, when it came with the artist.
 */
data class Artist(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Image") val image: String?,
    @SerializedName("Content") var content: Content?
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them. Any change must be made in both
     * places.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readParcelable(Content::class.java.classLoader))

    /**
     * content may be null. writeParcelable records its class, so reading needs the Content class
     * loader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeParcelable(content, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Artist> = parcelableCreator()
    }
}
