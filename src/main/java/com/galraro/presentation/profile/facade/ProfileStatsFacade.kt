package com.galraro.presentation.profile.facade

import io.reactivex.w

/**
 * Facade for the follower count and display name shown on the profile.
 */
interface ProfileStatsFacade {
    fun getFollowerCount(): w<Int>
    fun getDisplayName(): w<String>
}
