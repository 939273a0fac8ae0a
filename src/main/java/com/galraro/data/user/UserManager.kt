/*
 * Keeps the current user account on the device and wraps the backend user endpoints behind
 * UserService. Three Retrofit instances are turned into three private API interfaces, and each
 * public method maps to one call on them. The stored `user` is read from encrypted preferences at
 * construction. Assigning it writes a copy without its token back to preferences and reports it to
 * analytics. Methods that need a user return an IllegalStateException Single when none is stored,
 * and settings and content languages are cached as JSON in the same preferences.
 */
package com.galraro.data.user

import android.content.Context
import com.gd.musiccloud.mjamsmm.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.noOpInProduction
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.device.model.Device
import com.galraro.data.otp.model.MSISDN
import com.galraro.data.profile.model.Profile
import com.galraro.data.storage.UserService
import com.galraro.data.user.model.ContentLanguage
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.LoginType
import com.galraro.data.user.model.PromoCode
import com.galraro.data.user.model.Settings
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.data.user.model.request.AuthDevice
import com.galraro.data.user.model.request.RegisterByType
import com.galraro.data.user.model.request.UpdatePassword
import com.galraro.data.user.model.request.UserDetails
import com.galraro.data.user.model.request.UsernamePasswordType
import com.galraro.data.util.LocalisedString
import com.galraro.data.util.ValueResponse
import io.reactivex.Single
import java.util.Calendar
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

class UserManager(
    context: Context,
    basicRetrofit: Retrofit,
    authenticatedRetrofit: Retrofit,
    metadataRetrofit: Retrofit,
    private val config: Configuration,
    val analytics: AnalyticsTracker
) : UserService {
    val context: Context = context
    /**
     * Every locally kept value (current user, settings, msisdn, content languages) lives in this
     * one preferences file under the keys declared in the companion object.
     */
    private val preferences = EncryptedPreferencesFactory(context).openPreferences("_user_preferences")
    private val basicUserApi: BasicUserApi = basicRetrofit.create(BasicUserApi::class.java)
    private val authenticatedUserApi: AuthenticatedUserApi = authenticatedRetrofit.create(AuthenticatedUserApi::class.java)
    private val metadataGroupApi: MetadataGroupApi = metadataRetrofit.create(MetadataGroupApi::class.java)

    /**
     * A null value means nobody is logged in. The setter stores `copy` with token set to null, so
     * both the stored JSON and the in-memory field drop the token on every assignment, and
     * assigning null clears the stored entry.
     */
    private var user: User? = preferences.getValue(CURRENT_USER_KEY)?.let { preferences.gson.fromJson(it, User::class.java) }
        set(value) {
            val copy = value?.copy(token = null)
            analytics.trackUserProfile(copy)
            if (copy == null) {
                preferences.putValue(CURRENT_USER_KEY, null)
            } else {
                preferences.putValue(CURRENT_USER_KEY, preferences.gson.toJson(copy))
            }
            field = copy
        }

    /**
     * Persists the field as it is, bypassing the setter. Callers use it after changing the
     * existing user object in place, which the setter would not notice.
     */
    private fun saveUser() {
        analytics.trackUserProfile(user)
        if (user == null) {
            preferences.putValue(CURRENT_USER_KEY, null)
        } else {
            preferences.putValue(CURRENT_USER_KEY, preferences.gson.toJson(user))
        }

    }

    /**
     * Login state is only the presence of a stored user; no token or network check is made.
     */
    override fun isLoggedIn(): Boolean =
            user != null


    /**
     * When a referrer exists, its '&' separators become ', ' and it is appended to the brand, e.g.
     * brand "X" with referrer "a=1&b=2" gives "X, a=1, b=2". For LoginType.MSISDN, msisdn must be
     * non-null or `!!` throws while the request is built, before any Single is returned; other
     * types send device.uniqueId instead.
     */
    override fun registerByType(device: Device, type: LoginType, msisdn: String?): Single<User> {
        val referrer = device.referrer
        val brand = if (referrer == null) {
            device.brand
        } else {
            "${device.brand}, ${referrer.replace("&", ", ")}"
        }

        return basicUserApi.registerByType(
            RegisterByType(device.type,
                device.displayName,
                if (type == LoginType.MSISDN) msisdn!! else device.uniqueId,
                device.operatingSystem, device.operatingSystemVersion, device.appVersion, device.token, device.country, device.language, device.manufacturer, config.applicationId, device.timezoneOffset, device.carrier, brand, type.value))
                .doOnSuccess {
                    // The registered user is stored through the setter first, so it is persisted
                    // before the analytics event fires.
                    user = it
                    if (type == LoginType.MSISDN) {
                        analytics.trackMsisdnRegistration(it.userId)
                    } else {
                        analytics.trackDeviceRegistration(it.userId)
                    }
                }
    }

    /**
     * Only returns the server's boolean; the stored user is not touched.
     */
    override fun validateLogin(username: String, password: String, type: LoginType): Single<Boolean> =
        authenticatedUserApi.addLogin(UsernamePasswordType(username, password, type.value))

    /**
     * On success the returned user replaces the stored one.
     */
    override fun loginWithPassword(type: String, token: String, secret: String): Single<User> =
        authenticatedUserApi.socialConnect(type, token, secret).doOnSuccess { user = it }


    /**
     * Sends a subset of the device fields and unwraps the ValueResponse to its boolean.
     */
    override fun checkDevice(device: Device): Single<Boolean> =
        authenticatedUserApi.authDevice(
            AuthDevice(
                device.type,
                device.displayName,
                device.uniqueId,
                device.operatingSystem,
                device.operatingSystemVersion,
                "3.0.11",
                device.manufacturer,
                config.applicationId,
                device.carrier
            )
        ).map { it.value }

    override fun fetchSettings(): Single<Settings> {
        // The null check runs when this method is called, not when the Single is subscribed.
        return when {
            user == null -> Single.error(IllegalStateException("User has not been created"))
            else -> authenticatedUserApi.getSettings(user!!.userId, config.applicationId).map {
                noOpInProduction { it.allowAlbumNavigation = true }
                // The server value is overwritten with one day, i.e. 86,400,000 ms. This happens
                // before caching, so getSettings later returns the overridden value too.
                it.offlineMaximumDuration = TimeUnit.DAYS.toMillis(1)

                // Only a successful fetch writes the cache; a failed fetch leaves any earlier
                // cached settings in place.
                preferences.putValue(CURRENT_USER_SETTINGS_KEY, preferences.gson.toJson(it))
                it
            }
        }
    }

    /**
     * Returns null until fetchSettings has succeeded at least once.
     */
    override fun getSettings(): Settings? {
        return preferences.getValue(CURRENT_USER_SETTINGS_KEY)?.let { preferences.gson.fromJson(it, Settings::class.java) }
    }

    /**
     * Whatever id is requested, the fetched user replaces the stored user.
     */
    override fun getUser(userId: Int): Single<User> =
        authenticatedUserApi.getUser(userId).doOnSuccess { user = it }

    /**
     * Without forceRefresh the stored user is returned with no network call; with it, the profile
     * is re-fetched by the stored userId and stored again.
     */
    override fun get(forceRefresh: Boolean): Single<User> {
        return when {
            user == null -> Single.error(IllegalStateException("User has not been created"))
            forceRefresh -> {
                authenticatedUserApi.getUser(user!!.userId)
                        .doOnSuccess { user = it }
            }
            else -> Single.just(user)
        }

    }

    override fun getUserByEmail(language: String): Single<User> {
        return when {
            user == null -> Single.error(IllegalStateException("User has not been created"))
            // A language mismatch triggers update with only language set and every other field
            // null; otherwise the stored user is returned as is.
            user!!.language != language -> {
                update(language = language)
            }
            else -> Single.just(user)
        }
    }

    /**
     * Uses the basic API, so no stored user is needed.
     */
    override fun isUsernameAvailable(username: String): Single<Boolean> =
        basicUserApi.checkUsername(username).map { it.value }

    override fun update(username: String?, firstName: String?, lastName: String?, email: String?, gender: Gender?, birthYear: String?, interests: List<String>?, location: String?, language: String?, audioQuality: String?): Single<User> {
        return when {
            user == null -> Single.error(IllegalStateException("User has not been created"))
            else -> {

                // The fields are passed positionally, so their order must match the UserDetails
                // constructor.
                val details = UserDetails(firstName,
                    lastName,
                    username,
                    email,
                    language,
                    birthYear?.takeIf { it.isNotBlank() }?.let {
                        // The value sent is the current calendar year minus the birth year, i.e.
                        // an age. A blank or null birthYear sends null, and non-numeric text makes
                        // toInt throw NumberFormatException here, synchronously.
                        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                        currentYear - it.toInt()
                    },
                    gender?.type,
                    location,
                    interests?.joinToString(","),
                    audioQuality)

                // The local user is changed and saved only when the server answers true. Either
                // way the Single emits the stored user, so a false answer looks like success with
                // unchanged data. Interests go out comma-joined, e.g. ["rock","jazz"] becomes
                // "rock,jazz".
                authenticatedUserApi.updateMyUserDetails(details).map {
                    if (it.value) {
                        analytics.trackUserTags(user!!, details)
                        details.updateUserModel(user!!)
                        saveUser()
                    }
                    user!!
                }
            }
        }
    }

    /**
     * Emits only the action field of the promo code response.
     */
    override fun getActions(code: String): Single<String> =
        authenticatedUserApi.redeemPromoCode(code).map { it.action }


    override fun getPreference(url: String): Single<String> =
        basicUserApi.getMsisdnFromUrl(url).map { it.msisdn }

    /**
     * The language comes from the device's current configuration locale.
     */
    override fun requestOtp(msisdn: String): Single<Any> =
        basicUserApi.requestOTP(msisdn, context.resources.configuration.locale.language)

    override fun validateOtp(msisdn: String, otp: String): Single<Any> =
        basicUserApi.validateOTP(msisdn, otp)

    /**
     * Stores the msisdn under MSISDN_KEY; getSessionToken returns null until this has been called.
     */
    override fun setSessionToken(msisdn: String) {
        preferences.putValue(MSISDN_KEY, msisdn)
    }

    override fun getSessionToken(): String? = preferences.getValue(MSISDN_KEY)

    override fun getUserId(): Single<String> {
        // Builds the string from the route_host resource, e.g. host "h" and userId 42 give
        // "h/ref/42". It fails the same way get fails when no user is stored.
        return get().map {
            context.getString(R.string.route_host) + "/ref/" + it.userId
        }
    }

    /**
     * Only sends the list; the cached content languages are not changed.
     */
    override fun deleteTags(languages: List<String>): Single<Any> =
        authenticatedUserApi.updateContentLanguages(languages)

    override fun getContentLanguages(): Single<List<ContentLanguage>> {

        // Cache first: once the key exists, the network is not asked again by this method.
        return if (preferences.hasKey(CONTENT_LANGUAGES)) {
            val json = preferences.getValue(CONTENT_LANGUAGES)
            val type = ContentLanguageListType().type
            // A plain Gson cannot recover List<ContentLanguage> from the class alone, so the
            // TypeToken subclass supplies the full generic type.
            Single.just(Gson().fromJson<List<ContentLanguage>>(json, type))
        } else {
            metadataGroupApi.getContentLanguages()
                    .doOnSuccess {
                        if (it == null) {
                            preferences.putValue(CONTENT_LANGUAGES, null)
                        } else {
                            preferences.putValue(CONTENT_LANGUAGES, preferences.gson.toJson(it))
                        }
                    }
                    .onErrorResumeNext {
                        // A 404 is treated as "no languages": an empty list is cached and emitted,
                        // so later calls skip the network. Any other error is rethrown and nothing
                        // is cached.
                        if (it is HttpException && it.code() == 404) {
                            val value = emptyList<ContentLanguage>()
                            if (value == null) {
                                preferences.putValue(CONTENT_LANGUAGES, null)
                            } else {
                                preferences.putValue(CONTENT_LANGUAGES, preferences.gson.toJson(value))
                            }
                            return@onErrorResumeNext Single.just(emptyList<ContentLanguage>())
                        } else throw it
                    }
        }
    }

    override fun getProfiles(): Single<List<Profile>> =
        authenticatedUserApi.getSuggestedUsers()

    override fun uploadUserImage(image: ByteArray, fileName: String, type: UserImageType): Single<LocalisedString> {
        val requestBody = MultipartBody.Part.createFormData("upload", fileName, RequestBody.create(MediaType.parse("image/*"), image))
        return authenticatedUserApi.editMyImage(requestBody, type.type).doOnSuccess { result ->
            user?.apply {
                when (type) {
                    UserImageType.PROFILE -> this.image = result.value
                    UserImageType.BACKGROUND -> backgroundImage = result.value
                }
                saveUser()
            }
        }
    }

    override fun changePassword(oldPassword: String, newPassword: String): Single<Boolean> =
        authenticatedUserApi.updatePassword(UpdatePassword(oldPassword, newPassword))
                .map { it.value }

    /**
     * The response body is discarded, and a new Any is emitted on success.
     */
    override fun setLanguage(username: String): Single<Any> {
        return basicUserApi.forgotPassword(username).map { Any() }
    }

    private interface BasicUserApi {

        @PUT("users/registerbydevice")
        fun registerByType(@Body request: RegisterByType): Single<User>

        @GET("users/requestotp")
        fun requestOTP(@Query("msisdn") msisdn: String, @Query("language") language: String): Single<Any>

        @GET("users/validateotp")
        fun validateOTP(@Query("msisdn") msisdn: String, @Query("otp") token: String): Single<Any>

        @GET("users/usernames/{username}")
        fun checkUsername(@Path("username") username: String): Single<ValueResponse<Boolean>>

        @GET
        fun getMsisdnFromUrl(@Url url: String): Single<MSISDN>

        @GET("users/forgotpassword")
        fun forgotPassword(@Query("username") msisdn: String): Single<ResponseBody>
    }

    /**
     * Created from metadataRetrofit, separately from the two user API interfaces.
     */
    private interface MetadataGroupApi {
        @GET("groups/contentlanguages")
        fun getContentLanguages(): Single<List<ContentLanguage>>
    }

    /**
     * Created from authenticatedRetrofit. Calls that take an id use the stored userId supplied by
     * the callers above.
     */
    private interface AuthenticatedUserApi {
        @PATCH("users/me/details")
        fun updateMyUserDetails(@Body userDetails: UserDetails): Single<ValueResponse<Boolean>>

        @POST("users/login")
        fun addLogin(@Body usernamePasswordType: UsernamePasswordType): Single<Boolean>

        @PUT("users/socialconnect")
        fun socialConnect(@Query("type") type: String, @Query("token") token: String, @Query("secret") secret: String): Single<User>

        @POST("users/redeemvoucher")
        fun redeemPromoCode(@Query("code") code: String): Single<PromoCode>

        @GET("users/{id}/profile")
        fun getUser(@Path("id") userId: Int): Single<User>

        @POST("users/me/device")
        fun authDevice(@Body authDevice: AuthDevice): Single<ValueResponse<Boolean>>

        @GET("users/{id}/settings")
        fun getSettings(@Path("id") userId: Int, @Query("applicationId") applicationId: Int): Single<Settings>

        @PUT("users/updatecontentlanguages")
        fun updateContentLanguages(@Body contentLanguages: List<String>): Single<Any>

        @GET("users/me/suggest/users")
        fun getSuggestedUsers(): Single<List<Profile>>

        @Multipart
        @PUT("users/me/image")
        fun editMyImage(@Part file: MultipartBody.Part, @Query("type") type: String): Single<LocalisedString>

        @POST("users/me/password")
        fun updatePassword(@Body updatePassword: UpdatePassword): Single<ValueResponse<Boolean>>
    }

    /**
     * An anonymous-style subclass keeps the generic List<ContentLanguage> type at runtime for
     * Gson.
     */
    private class ContentLanguageListType : TypeToken<List<ContentLanguage>>()

    /**
     * Keys into the encrypted preferences; changing one orphans any value already stored under the
     * old key.
     */
    companion object {
        private const val MSISDN_KEY = "msisdn"
        private const val CONTENT_LANGUAGES = "content_languages"
        private const val CURRENT_USER_SETTINGS_KEY = "current_user_settings"
        private const val CURRENT_USER_KEY = "current_user"
    }

}
