package com.galraro.data.authentication

import android.content.Context
import com.galraro.application.di.Configuration
import com.galraro.common.util.hasNoDeviceLogin
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.authentication.model.AuthenticationToken
import com.galraro.data.storage.AuthService
import com.galraro.data.user.model.Login
import com.galraro.data.user.model.LoginType
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Gets OAuth tokens from the token endpoint at the configured auth URL and keeps the current one,
 * with the unique id of the device it was issued to, in encrypted preferences.
 */
class AuthenticationTokenManager(context: Context, retrofit: Retrofit, private val config: Configuration) : AuthService {

    /**
     * The token and the device's unique id live in the same encrypted file.
     */
    private val preferences = EncryptedPreferencesFactory(context).openPreferences("_authentication_token")
    private val tokenApi: TokenApi = retrofit.create(TokenApi::class.java)

    override fun getToken(): AuthenticationToken? = preferences.getValue<AuthenticationToken>(KEY_TOKEN)

    /**
     * Replaces only the token. The stored unique id stays as it was.
     */
    override fun set(token: AuthenticationToken) {
        preferences.putValue(KEY_TOKEN, token)
    }

    /**
     * Sends the stored unique id. If none is stored, no device_id goes in the form.
     */
    override fun refreshToken(token: AuthenticationToken): Single<AuthenticationToken> =
        requestToken(preferences.getValue(KEY_UNIQUE_ID), "grant_type" to "refresh_token", "refresh_token" to token.refreshToken)

    override fun loginByCredentials(uniqueId: String, username: String, password: String): Single<AuthenticationToken> =
        requestToken(uniqueId, "grant_type" to "password", "username" to username, "password" to password)

    /** Signs in with a token (and secret) from a social network; type is a UserAccountType value. */
    override fun loginWithOtp(uniqueId: String, type: String, token: String, secret: String): Single<AuthenticationToken> =
        requestToken(uniqueId, "grant_type" to "social", "provider" to type, "token" to token, "secret" to secret)

    /** Signs in again as the phone number when the user has no device login, else as this device. */
    override fun loginWithLogins(uniqueId: String, deviceToken: String, logins: List<Login>): Single<AuthenticationToken> {
        val msisdnLogin = logins.firstOrNull { it.type == LoginType.MSISDN.value }
        // The phone-number path is taken only when there is no device login and an MSISDN login
        // exists. Otherwise the device signs in with uniqueId as username and deviceToken as
        // password.
        return if (logins.hasNoDeviceLogin() && msisdnLogin != null) {
            getTokenByMsisdn(uniqueId, msisdnLogin.value, false)
        } else {
            loginByCredentials(uniqueId, uniqueId, deviceToken)
        }
    }

    /** With remoteIfExpired, a stored token of this device that has not expired is returned as is. */
    override fun getTokenByMsisdn(uniqueId: String, msisdn: String, remoteIfExpired: Boolean): Single<AuthenticationToken> {
        val token = getToken()
        // The stored token is reused only when it was issued to this same uniqueId. Without
        // remoteIfExpired the server is always asked.
        return if (remoteIfExpired && token != null && !token.isExpired && preferences.getValue(KEY_UNIQUE_ID) == uniqueId) {
            Single.just(token)
        } else {
            requestToken(uniqueId, "grant_type" to "msisdn", "msisdn" to msisdn)
        }
    }

    /** The stored token of this device; refreshed (second = true) when it expired or when forced. */
    override fun get(deviceId: String, forceRefresh: Boolean): Single<Pair<AuthenticationToken, Boolean>> {
        val token = getToken()
        return when {
            // A token stored for another device counts as no token, so callers must log in again.
            token == null || preferences.getValue(KEY_UNIQUE_ID) != deviceId ->
                Single.error(IllegalStateException("No token for this device"))
            !forceRefresh && !token.isExpired -> Single.just(token to false)
            else -> refreshToken(token).map { it to true }
        }
    }

    private fun requestToken(uniqueId: String?, vararg fields: Pair<String, String>): Single<AuthenticationToken> {
        // client_id is added after the given fields and replaces any field of that name. device_id
        // is present only when uniqueId is non-null.
        val form = mapOf(*fields, "client_id" to config.applicationId.toString()) + (uniqueId?.let { mapOf("device_id" to it) } ?: emptyMap())
        // issuedAt is the local receipt time. With expires_in 3600, the token counts as expired
        // 3,600,000 ms later.
        return tokenApi.token(config.authUrl + "token", form).doOnSuccess { token ->
            token.issuedAt = System.currentTimeMillis()
            set(token)
            // A null uniqueId keeps the previously stored id.
            uniqueId?.let { preferences.putValue(KEY_UNIQUE_ID, it) }
        }
    }

    private interface TokenApi {
        @FormUrlEncoded
        @POST
        fun token(@Url url: String, @FieldMap fields: Map<String, String>): Single<AuthenticationToken>
    }

    private companion object {
        const val KEY_TOKEN = "authentication_token"
        const val KEY_UNIQUE_ID = "unique_id"
    }
}
