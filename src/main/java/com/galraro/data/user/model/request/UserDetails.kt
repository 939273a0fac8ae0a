package com.galraro.data.user.model.request

import com.galraro.data.user.model.User
import com.google.gson.annotations.SerializedName

/**
 * Changes to the user's details; a null field is left as it is. tags are comma-separated.
 */
data class UserDetails(
    @SerializedName("FirstName") val firstName: String?,
    @SerializedName("LastName") val lastName: String?,
    @SerializedName("Username") val username: String?,
    @SerializedName("Email") val email: String?,
    @SerializedName("Language") val language: String?,
    @SerializedName("Age") val age: Int?,
    @SerializedName("Gender") val gender: String?,
    @SerializedName("Location") val location: String?,
    @SerializedName("Tags") val tags: String?,
    @SerializedName("AudioQuality") val audioQuality: String? = null
) {
    /** Copies the given fields onto the user. */
    fun updateUserModel(user: User) {
        // A field overwrites the user's only when it is non-null, so an empty string still
        // overwrites. email goes to primaryEmail. location and tags are never copied, because User
        // has no field for them.
        firstName?.let { user.firstName = it }
        lastName?.let { user.lastName = it }
        username?.let { user.username = it }
        email?.let { user.primaryEmail = it }
        language?.let { user.language = it }
        age?.let { user.age = it }
        gender?.let { user.gender = it }
        audioQuality?.let { user.audioQuality = it }
    }
}
