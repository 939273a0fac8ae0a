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

import io.reactivex.w

/**
 * User account, settings and session access, mixing synchronous and deferred calls.
 */
interface UserService {

    fun getUser(id: Int): w<User>

    fun checkDevice(value: Device): w<Boolean>

    fun registerByType(type: Device, pin: LoginType, device: String? = null): w<User>

    fun getUserByEmail(email: String): w<User>

    fun changePassword(template: String, newPassword : String): w<Any>

    fun validateLogin(id: String, method: String, type : LoginType): w<Boolean>

    fun loginWithPassword(key: String, method: String, name: String): w<User>

    /**
     * Every parameter is optional and defaults to null, so callers pass only the fields they name.
     */
    fun update(id: String? = null, id2 : String? = null, id3 : String? = null, id4 : String? = null, id5: Gender? = null, id6: String? = null,id7: List<String>? = null, id8: String? = null, id9: String? = null): w<User>

    fun deleteTags(id: List<String>): w<Any>

    /**
     * cached defaults to false when omitted.
     */
    fun get(cached: Boolean = false): w<User>

    fun uploadUserImage(image: ByteArray, name: String, type: UserImageType): w<LocalisedString>

    fun isLoggedIn(): Boolean

    /**
     * A synchronous property, unlike fetchSettings, which returns a deferred w.
     */
    val settings : Settings

    fun getPreference(storeId: String): w<String>

    fun updateSetting(id: String, value : String): w<Boolean>

    fun fetchSettings(): w<Settings>

    fun deleteAccount(credentials: String): w<Any>

    /**
     * Synchronous and non-null, unlike the deferred getUserId.
     */
    fun getSessionToken(): String

    fun setSessionToken(token: String)

    fun getUserId(): w<String>

    fun getUsername(value: String): w<String>

    fun getContentLanguages(): w<List<ContentLanguage>>

    fun setLanguage(id: String): w<Any>

    fun getProfiles(): w<List<Profile>>

    fun isUsernameAvailable(name: String): w<Boolean>

}
