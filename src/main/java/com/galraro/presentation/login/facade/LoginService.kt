package com.galraro.presentation.login.facade

import io.reactivex.w

interface LoginService {
    /**
     * Emits the user name shown in the reauthentication view.
     */
    fun getLoginToken(): w<String>
    fun loginWithCredentials(username: String, password: String): w<Any>
    fun loginWithOAuth(type: String, token: String, secret: String): w<Any>
}
