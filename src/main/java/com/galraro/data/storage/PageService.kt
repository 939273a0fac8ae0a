/*
 * Declares page and carousel reads, each returning a Single.
 */
package com.galraro.data.storage

import com.galraro.data.page.model.Content
import com.galraro.data.page.model.Page

import io.reactivex.Single

interface PageService {

    /**
     * size defaults to 10 when omitted.
     */
    fun getCarouselByLanguage(size: Int = 10): Single<List<Page>>

    fun getPageContent(id: String): Single<Content>

    fun getPagesByLanguage(id: String, page: Int, size: Int, type: Double): Single<List<Page>>

}
