/*
 * Loads page content for a key only after the current user has been fetched, then rewrites each
 * item's "Route" option so its "[user_id]" placeholder carries that user's id.
 */
package com.galraro.adapter

import com.galraro.data.page.model.Content
import com.galraro.data.storage.PageService
import com.galraro.data.storage.UserService
import com.galraro.presentation.contents.repository.ContentLookup
import io.reactivex.Single

class ContentsInteractorImpl (
    val pageRepository: PageService,
    private val userRepository: UserService) : ContentLookup {

    override fun getContent(key: String): Single<Content> {
        return userRepository.get(false)
            .flatMap { user ->
                pageRepository.getPageContent(key)
                    .doOnSuccess {
                        // Routes are rewritten on each item's options, so callers receive
                        // already-substituted routes.
                        it.items.forEach { item ->
                            item.options?.let { options ->
                                if(options.containsKey("Route")) {
                                    // For example, "/users/[user_id]/likes" with userId 42 becomes
                                    // "/users/42/likes"; every occurrence of the placeholder is
                                    // replaced.
                                    val v = options["Route"]!!.replace("[user_id]", user.userId.toString())
                                    // A new map is assigned in place of the old one, with only the
                                    // Route entry changed and all other options kept.
                                    item.options = options + ("Route" to v)
                                }
                            }
                        }
                    }
            }
    }
}
