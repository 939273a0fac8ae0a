package com.galraro.data.storage

import com.galraro.data.profile.model.Profile

import io.reactivex.w

/**
 * Profile lookups and follow state by id or by name.
 */
interface ProfileService {

    fun getProfile(id: Int): w<Profile>

    fun getProfileByName(id: String): w<Profile>

    fun followUser(id: Int): w<Any>

    fun unfollowUser(id: Int): w<Any>

    fun isFollowingUser(id: Int): w<Boolean>

}
