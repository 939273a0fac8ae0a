/*
 * Declares the login calls the presenter uses, each returning one asynchronous result as a Single.
 */
package com.galraro.presentation.login.facade

import io.reactivex.Single

interface LoginService {
    fun getLoginToken(): Single<String>
    fun loginWithCredentials(username: String, password: String): Single<Any>
    fun loginWithOAuth(type: String, token: String, secret: String): Single<Any>
}
