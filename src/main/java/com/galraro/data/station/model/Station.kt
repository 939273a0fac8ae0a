package com.galraro.data.station.model

import android.os.Parcel
import android.os.Parcelable
import com.galraro.common.util.readBoolean
import com.galraro.common.util.readLocalisedStringList
import com.galraro.common.util.writeBoolean
import com.galraro.common.util.writeLocalisedStringList
import com.galraro.data.page.model.parcelableCreator
import com.galraro.data.util.LocalisedString
import com.google.gson.annotations.SerializedName

data class Station(
    @SerializedName("Id") val id: Int,
    @SerializedName("Type") val type: StationType,
    @SerializedName("Name") val name: List<LocalisedString>,
    @SerializedName("Description") val description: List<LocalisedString>,
    @SerializedName("CoverImage") val coverImage: List<LocalisedString>,
    @SerializedName("BannerImage") val bannerImage: List<LocalisedString>,
    @SerializedName("BannerURL") val bannerURL: String?,
    @SerializedName("IsActive") val isActive: Boolean
) : Parcelable {

    /**
     * Must read in the order writeToParcel writes. type travels as its server value and is mapped
     * back through fromString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        StationType.fromString(parcel.readString()!!),
        parcel.readLocalisedStringList(),
        parcel.readLocalisedStringList(),
        parcel.readLocalisedStringList(),
        parcel.readLocalisedStringList(),
        parcel.readString(),
        parcel.readBoolean())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // Written as the server value, not the enum name, so fromString can map it back.
        parcel.writeString(type.value)
        parcel.writeLocalisedStringList(name)
        parcel.writeLocalisedStringList(description)
        parcel.writeLocalisedStringList(coverImage)
        parcel.writeLocalisedStringList(bannerImage)
        parcel.writeString(bannerURL)
        parcel.writeBoolean(isActive)
    }

    override fun describeContents(): Int = 0

    /**
     * Kind of station; value is its name on the server.
     */
    enum class StationType(val value: String) {
        @SerializedName("preset") PRESET("preset"),
        @SerializedName("singleartist") SINGLE_ARTIST("singleartist"),
        @SerializedName("artist") ARTIST("artist"),
        @SerializedName("user") USER("user");

        companion object {
            /**
             * An exact, case-sensitive match, unlike TargetType. An unknown value throws
             * NoSuchElementException, including while unparcelling.
             */
            fun fromString(value: String): StationType = values().first { it.value == value }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Station> = parcelableCreator()
    }
}
