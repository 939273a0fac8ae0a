package com.galraro.data.storage

import com.galraro.data.authentication.model.AuthenticationToken
import com.galraro.data.user.model.Login

import io.reactivex.w

/**
 * Authentication calls; all but getToken return a deferred w.
 */
interface AuthService {

    /**
     * Synchronous and nullable, so callers must handle the case where no token is held.
     */
    fun getToken(): AuthenticationToken?

    fun refreshToken(type: AuthenticationToken): w<AuthenticationToken>

    fun loginByCredentials(key: String, otp: String, secret: String): w<AuthenticationToken>

    fun loginWithOtp(key: String, otp: String, secret: String, code: String): w<AuthenticationToken>

    fun loginWithLogins(key: String, otp: String, logins: List<Login>): w<AuthenticationToken>

    /**
     * force defaults to false when omitted.
     */
    fun getTokenByMsisdn(msisdn: String, otp: String, force: Boolean = false): w<AuthenticationToken>

    /**
     * Invoked as service[otp]; the pair holds the token with a flag, and code defaults to false.
     */
    operator fun get(otp: String, code: Boolean = false): w<Pair<AuthenticationToken, Boolean>>

}
