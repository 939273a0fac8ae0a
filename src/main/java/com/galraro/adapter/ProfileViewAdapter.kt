/*
 * Looks up profiles by id or by name through the profile service, and toggles the follow state for
 * a profile. saveProfile first asks loadFollowed for the current state, then makes the opposite
 * call. The returned Single emits the result of that follow or unfollow call.
 */
package com.galraro.adapter

import com.galraro.data.profile.model.Profile
import com.galraro.data.storage.ProfileService
import com.galraro.presentation.profile.facade.ProfileFacade
import io.reactivex.Single

class ProfileViewAdapter(val profileRepository: ProfileService) : ProfileFacade {

    override fun getProfileById(userId: Int): Single<Profile> {
        return profileRepository.getProfile(userId)
    }

    override fun getProfileByName(username: String): Single<Profile> {
        return profileRepository.getProfileByName(username)
    }

    override fun saveProfile(profile: Profile): Single<Any> {

        // Follows the user when isFollowingUser reports false and unfollows when it reports true.
        return loadFollowed(profile).flatMap {

            if (!it)
                profileRepository.followUser(profile.id)
            else
                profileRepository.unfollowUser(profile.id)
        }
    }

    override fun loadFollowed(profile: Profile): Single<Boolean> {

        return profileRepository.isFollowingUser(profile.id)
    }
}
