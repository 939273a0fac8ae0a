/*
 * Declares asynchronous reads of a follower count and a display name.
 */
package com.galraro.presentation.profile.facade

import io.reactivex.Single

interface ProfileStatsFacade {
    fun getFollowerCount(): Single<Int>
    fun getDisplayName(): Single<String>
}
