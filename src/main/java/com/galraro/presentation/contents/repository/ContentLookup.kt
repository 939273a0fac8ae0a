/*
 * Contract for fetching one Content by its id as an RxJava Single.
 */
package com.galraro.presentation.contents.repository

import com.galraro.data.page.model.Content
import io.reactivex.Single

interface ContentLookup {
	fun getContent(contentId: String): Single<Content>
}
