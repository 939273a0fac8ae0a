/*
 * Declares user account operations: lookup, registration, login, OTP, profile update, images,
 * settings, session token, languages and profiles. Most calls return a Single. isLoggedIn,
 * getSettings, getSessionToken and setSessionToken are synchronous.
 */
package com.galraro.data.storage

import com.galraro.data.device.model.Device
import com.galraro.data.profile.model.Profile
import com.galraro.data.user.model.ContentLanguage
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.LoginType
import com.galraro.data.user.model.Settings
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.data.util.LocalisedString

import io.reactivex.Single

interface UserService {

    fun getUser(id: Int): Single<User>

    fun checkDevice(value: Device): Single<Boolean>

    /**
     * device is optional and is null when omitted.
     */
    fun registerByType(type: Device, pin: LoginType, device: String? = null): Single<User>

    fun getUserByEmail(email: String): Single<User>

    fun changePassword(template: String, newPassword : String): Single<Boolean>

    fun validateLogin(id: String, method: String, type : LoginType): Single<Boolean>

    fun loginWithPassword(key: String, method: String, name: String): Single<User>

    /**
     * Every parameter is nullable and defaults to null, so callers can pass only the fields they
     * name, as in update(email = x).
     */
    fun update(username: String? = null, firstName: String? = null, lastName: String? = null, email: String? = null, gender: Gender? = null, birthYear: String? = null, interests: List<String>? = null, location: String? = null, language: String? = null, audioQuality: String? = null): Single<User>

    fun deleteTags(id: List<String>): Single<Any>

    /**
     * forceRefresh defaults to false when omitted.
     */
    fun get(forceRefresh: Boolean = false): Single<User>

    /**
     * Emits a LocalisedString, the same result type that PlaylistService.uploadCoverImage returns.
     */
    fun uploadUserImage(image: ByteArray, name: String, type: UserImageType): Single<LocalisedString>

    fun isLoggedIn(): Boolean

    /**
     * Synchronous, unlike fetchSettings, which returns a deferred Single; null before the first fetch.
     */
    fun getSettings(): Settings?

    fun getPreference(storeId: String): Single<String>

    fun validateOtp(id: String, value : String): Single<Any>

    fun fetchSettings(): Single<Settings>

    /**
     * requestOtp and validateOtp return Single<Any>, so only their completion or failure matters.
     */
    fun requestOtp(credentials: String): Single<Any>

    /**
     * Synchronous, unlike the deferred getUserId.
     */
    fun getSessionToken(): String?

    fun setSessionToken(token: String)

    fun getUserId(): Single<String>

    fun getActions(value: String): Single<String>

    fun getContentLanguages(): Single<List<ContentLanguage>>

    fun setLanguage(id: String): Single<Any>

    fun getProfiles(): Single<List<Profile>>

    fun isUsernameAvailable(name: String): Single<Boolean>

}
