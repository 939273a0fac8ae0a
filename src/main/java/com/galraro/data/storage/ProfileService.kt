/*
 * Declares profile lookups by numeric id or by name, plus follow, unfollow and a follow check,
 * each returning a Single.
 */
package com.galraro.data.storage

import com.galraro.data.profile.model.Profile

import io.reactivex.Single

interface ProfileService {

    fun getProfile(id: Int): Single<Profile>

    fun getProfileByName(id: String): Single<Profile>

    fun followUser(id: Int): Single<Any>

    fun unfollowUser(id: Int): Single<Any>

    fun isFollowingUser(id: Int): Single<Boolean>

}
