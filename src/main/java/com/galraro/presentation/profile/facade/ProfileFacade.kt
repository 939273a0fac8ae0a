package com.galraro.presentation.profile.facade

import com.galraro.data.profile.model.Profile

import io.reactivex.Single

/**
 * Facade for looking up a profile by id or name, validating it and saving it.
 */
interface ProfileFacade {
    fun getProfileById(profileId: Int): Single<Profile>
    fun getProfileByName(profileName: String): Single<Profile>
    /**
     * Tells whether the current user already follows this profile.
     */
    fun loadFollowed(profile: Profile): Single<Boolean>
    fun saveProfile(profile: Profile): Single<Any>
}
