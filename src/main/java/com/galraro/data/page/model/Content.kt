/*
 * Models a content page that Gson builds from JSON and that can be passed through an Android
 * Parcel. A Content holds its key, a localised title and a list of items. Each Item carries a Type
 * tag, string options and localised text. Type maps the server's tag strings to a ProductListType
 * and a paging flag. Each parcel constructor must read fields in exactly the order writeToParcel
 * writes them, or later fields are misread.
 */
package com.galraro.data.page.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.galraro.common.util.readLocalisedStringList
import com.galraro.common.util.writeLocalisedStringList
import com.galraro.data.productlist.model.ProductListType
import com.galraro.data.util.LocalisedString

/**
    Page content loaded by its key.
 */
data class Content(
    var contentKey: String,
    @SerializedName("Title") var title: List<LocalisedString>,
    @SerializedName("Items") var items: List<Item>
) : Parcelable {
    /**
     * Reads key, title and items in the order writeToParcel writes them; a null key or item list
     * read back throws a NullPointerException through the !! operator.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLocalisedStringList(),
        parcel.createTypedArrayList(Item.CREATOR)!!.toList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contentKey)
        parcel.writeLocalisedStringList(title)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = parcelableCreator()
    }

    /**
        A single element of a content page.
     */
    data class Item(
        @SerializedName("Type") var type: Type?,
        @SerializedName("Options") var options: Map<String, String>?,
        @SerializedName(value = "Text", alternate = ["URL"]) var text: List<LocalisedString>?
    ) : Parcelable {
        /**
         * Reverses writeToParcel: a null type name reads back as a null type. Options that were
         * null are written as an empty map and come back empty rather than null. Null text is
         * likewise written as an empty list.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()?.let { Type.valueOf(it) },
            mutableMapOf<String, String>().also { parcel.readMap(it, String::class.java.classLoader) },
            parcel.readLocalisedStringList()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type?.name)
            parcel.writeMap(options ?: hashMapOf<String, String>())
            parcel.writeLocalisedStringList(text.orEmpty())
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> = parcelableCreator()
        }

        /**
            Supported content item types.
         */
        @Suppress("unused")
        enum class Type(val productType: ProductListType?, val isPaged: Boolean) {
            /**
             * Gson matches each constant by its tag. For example, isPaged is true for tagged,
             * suggested and most trending lists, but false for trending stations and new releases.
             */
            @SerializedName("h1")
            HEADING(null, false),
            @SerializedName("img")
            IMAGE(null, false),
            @SerializedName("p")
            PARAGRAPH(null, false),
            @SerializedName("stations_bytag")
            TAGGED_STATIONS(ProductListType.TAGGED_STATIONS, true),
            @SerializedName("stations_trending")
            TRENDING_STATIONS(ProductListType.TRENDING_STATIONS, false),
            @SerializedName("stations_suggested")
            SUGGESTED_STATIONS(ProductListType.SUGGESTED_STATIONS, true),
            @SerializedName("artists_bytag")
            TAGGED_ARTISTS(ProductListType.TAGGED_ARTISTS, true),
            @SerializedName("artists_trending")
            TRENDING_ARTISTS(ProductListType.TRENDING_ARTISTS, true),
            @SerializedName("albums_bytag")
            TAGGED_ALBUMS(ProductListType.TAGGED_ALBUMS, true),
            @SerializedName("albums_trending")
            TRENDING_ALBUMS(ProductListType.TRENDING_ALBUMS, true),
            @SerializedName("albums_newreleases")
            NEW_RELEASES_ALBUMS(ProductListType.NEW_RELEASES, false),
            @SerializedName("playlists_bytag")
            TAGGED_PLAYLISTS(ProductListType.TAGGED_PLAYLISTS, true),
            @SerializedName("playlists_trending")
            TRENDING_PLAYLISTS(ProductListType.TRENDING_PLAYLISTS, true),
            @SerializedName("ad_banner")
            BANNER_AD(null, false),
            /**
             * It is the only constant with no SerializedName tag, so Gson's default enum mapping
             * can match it only by its literal name.
             */
            UNSUPPORTED(null, false)
        }
    }
}
