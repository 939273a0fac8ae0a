package com.galraro.adapter

import com.galraro.data.user.model.ContentLanguage
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User
import com.galraro.data.storage.UserService
import com.galraro.presentation.initialisation.facade.OnboardingFacade
import io.reactivex.Single
import java.util.Calendar

class InitialisationUserSource(val userRepository: UserService) : OnboardingFacade {

    override fun getContentLanguages(): Single<List<ContentLanguage>> = userRepository.getContentLanguages()

    override fun createUser(
        gender: Gender?,
        age: String?,
        interests: List<String>?,
        languages: List<ContentLanguage>?
    ): Single<User> {
        // The age picked goes to update as the birth year it turns back into an age.
        val birthYear = age?.let { (Calendar.getInstance().get(Calendar.YEAR) - it.toInt()).toString() }
        // Make sure not to delete user preferred languages if they haven't selected any.
        return if (languages.isNullOrEmpty()) {
            // With null or empty languages, no tags are deleted.
            userRepository.update(gender = gender, birthYear = birthYear, interests = interests)
        } else {
            userRepository.deleteTags(languages.map { it.code }).flatMap {
                userRepository.update(gender = gender, birthYear = birthYear, interests = interests)
            }
        }
    }
}
