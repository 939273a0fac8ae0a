package com.galraro.data.user.model

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user. hasActiveSub, isPlusUser and premiumSubscription come from the server only.
 */
data class User(
    @SerializedName("Id") val userId: Int,
    @SerializedName("Username") var username: String? = null,
    @SerializedName("DisplayName") var displayName: String? = null,
    @SerializedName("FirstName") var firstName: String? = null,
    @SerializedName("LastName") var lastName: String? = null,
    @SerializedName("PrimaryEmail") var primaryEmail: String? = null,
    @SerializedName("IsPrimaryEmailValidated") val isPrimaryEmailValidated: Boolean = false,
    @SerializedName("Image") var image: String? = null,
    @SerializedName("BackgroundImage") var backgroundImage: String? = null,
    @SerializedName("IsPublic") val isPublic: Boolean = false,
    @SerializedName("OptedIn") val optedIn: Boolean = false,
    @SerializedName("Subscriptions") val subscriptions: List<Subscription> = emptyList(),
    @SerializedName("PremiumSubscription") val premiumSubscription: Subscription? = null,
    @SerializedName("HasActiveSub") val hasActiveSub: Boolean = false,
    @SerializedName("IsPlusUser") val isPlusUser: Boolean = false,
    @SerializedName("PlusExpiry") val plusExpiry: String? = null,
    @SerializedName("Devices") var devices: List<AssociatedDevice> = emptyList(),
    @SerializedName("Logins") var logins: List<Login> = emptyList(),
    @SerializedName("BirthYear") var birthYear: Int? = null,
    @SerializedName("Age") var age: Int? = null,
    @SerializedName("Gender") var gender: String? = null,
    @SerializedName("Country") val country: String? = null,
    @SerializedName("Language") var language: String? = null,
    @SerializedName("AudioQuality") var audioQuality: String? = null,
    @SerializedName("ContentLanguages") val contentLanguages: List<ContentLanguage>? = null,
    @SerializedName("IsFacebookUser") val isFacebookUser: Boolean = false,
    @SerializedName("IsTwitterUser") val isTwitterUser: Boolean = false,
    @SerializedName("Token") val token: String? = null,
    @SerializedName("Action") val action: String? = null
) {
    /**
     * The user as the legacy database stored it.
     */
    constructor(id: Int, displayName: String?, firstName: String?, lastName: String?, primaryEmail: String?,
                isPrimaryEmailValidated: Boolean, image: String?, backgroundImage: String?, favoriteGenres: List<String>,
                decompressImages: List<String>, isPublicProfile: Boolean, optedIn: Boolean, favoriteArtists: List<String>,
                musicLanguage: String?, subscriptions: List<Subscription>, devices: List<AssociatedDevice>, birthYear: Int,
                gender: String?, logins: List<Login>, country: String?, quality: String, language: List<ContentLanguage>,
                isFacebookUser: Boolean, isTwitterUser: Boolean) :
            this(userId = id, displayName = displayName, firstName = firstName, lastName = lastName, primaryEmail = primaryEmail,
                 isPrimaryEmailValidated = isPrimaryEmailValidated, image = image, backgroundImage = backgroundImage,
                 isPublic = isPublicProfile, optedIn = optedIn, subscriptions = subscriptions, devices = devices,
                 birthYear = birthYear, gender = gender, logins = logins, country = country, language = musicLanguage,
                 audioQuality = quality, contentLanguages = language, isFacebookUser = isFacebookUser, isTwitterUser = isTwitterUser)
}
