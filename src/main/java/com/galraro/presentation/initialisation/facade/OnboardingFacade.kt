/*
 * Declares the two onboarding calls used by StartupPresenter: loading content languages and
 * creating a user.
 */
package com.galraro.presentation.initialisation.facade

import com.galraro.data.user.model.ContentLanguage
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User
import io.reactivex.Single

interface OnboardingFacade {

    fun getContentLanguages(): Single<List<ContentLanguage>>
    /**
     * Age arrives as text; every profile field may be null.
     */
    fun createUser(
        gender: Gender?,
        age: String?,
        interests: List<String>?,
        languages: List<ContentLanguage>?
    ): Single<User>

}
