package com.galraro.adapter

import com.galraro.data.user.model.ContentLanguage
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User
import com.galraro.data.storage.UserService
import com.galraro.presentation.initialisation.facade.OnboardingFacade
import io.reactivex.w

class InitialisationUserSource(val userRepository: UserService) : OnboardingFacade {

    override val contentLanguages: w<List<ContentLanguage>>
        get() = userRepository.getContentLanguages2()

    override fun createUser(
        gender: Gender,
        name: String,
        tags: List<String>,
        languages: List<ContentLanguage>?
    ): w<User> {
        // Make sure not to delete user preferred languages if they haven't selected any.
        return if (languages.isNullOrEmpty()) {
            // With null or empty languages, no tags are deleted.
            userRepository.update(gender = gender, name = name, tags = tags)
        } else {
            userRepository.deleteTags(languages.map { it.code }).a {
                userRepository.update(gender = gender, name = name, tags = tags)
            }
        }
    }
}
