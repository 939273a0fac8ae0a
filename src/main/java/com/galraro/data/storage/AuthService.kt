package com.galraro.data.storage

import com.galraro.data.authentication.model.AuthenticationToken
import com.galraro.data.user.model.Login

import io.reactivex.Single

/**
 * Authentication calls; all but getToken return a deferred Single.
 */
interface AuthService {

    /**
     * Synchronous and nullable, so callers must handle the case where no token is held.
     */
    fun getToken(): AuthenticationToken?

    /** Stores the token as the current one. */
    fun set(token: AuthenticationToken)

    fun refreshToken(type: AuthenticationToken): Single<AuthenticationToken>

    fun loginByCredentials(key: String, otp: String, secret: String): Single<AuthenticationToken>

    fun loginWithOtp(key: String, otp: String, secret: String, code: String): Single<AuthenticationToken>

    fun loginWithLogins(key: String, otp: String, logins: List<Login>): Single<AuthenticationToken>

    /**
     * remoteIfExpired defaults to false when omitted.
     */
    fun getTokenByMsisdn(msisdn: String, otp: String, remoteIfExpired: Boolean = false): Single<AuthenticationToken>

    /**
     * Invoked as service[deviceId]; the pair holds the token with a flag, and forceRefresh defaults to false.
     */
    operator fun get(deviceId: String, forceRefresh: Boolean = false): Single<Pair<AuthenticationToken, Boolean>>

}
