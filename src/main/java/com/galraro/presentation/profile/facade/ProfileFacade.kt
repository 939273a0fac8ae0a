package com.galraro.presentation.profile.facade

import com.galraro.data.profile.model.Profile

import io.reactivex.w

/**
 * Facade for looking up a profile by id or name, validating it and saving it.
 */
interface ProfileFacade {
    fun getProfileById(profileId: Int): w<Profile>
    fun getProfileByName(profileName: String): w<Profile>
    /**
     * Validation is a separate call, so a profile can be checked before saveProfile.
     */
    fun validateProfile(profile: Profile): w<Boolean>
    fun saveProfile(profile: Profile): w<Any>
}
