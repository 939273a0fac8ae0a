/*
 * Declares loading the user, optionally forcing a refresh, and linking a social account by type,
 * token and secret.
 */
package com.galraro.presentation.profile.facade

import com.galraro.data.user.model.User

import io.reactivex.Single

interface AccountFacade {
    fun getUser(forceRefresh: Boolean): Single<User>

    fun connectSocialAccount(type: String, accessToken: String, secret: String): Single<User>
}
