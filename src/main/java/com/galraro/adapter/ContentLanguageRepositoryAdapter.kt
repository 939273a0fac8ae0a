/*
 * Implements ContentLanguageFacade on top of UserService: saving passes the list to deleteTags and
 * then reloads the user from the server, while reads come from the cached user record or the full
 * language list.
 */
package com.galraro.adapter

import com.galraro.data.storage.UserService
import com.galraro.data.user.model.ContentLanguage
import com.galraro.presentation.profile.facade.ContentLanguageFacade
import io.reactivex.Single

class ContentLanguageRepositoryAdapter(
        private val userRepository: UserService
) : ContentLanguageFacade{

    override fun saveContentLanguages(languages: List<String>): Single<Any> {
        return userRepository.deleteTags(languages)
                .flatMap { userRepository.get(forceRefresh = true) }
    }

    override fun getContentLanguages(): Single<List<ContentLanguage>> {
        return userRepository.get(forceRefresh = false)
                .map{ it.contentLanguages ?: listOf()}
    }

    override fun getAllContentLanguages(): Single<List<ContentLanguage>> {
        return userRepository.getContentLanguages()
    }
}
