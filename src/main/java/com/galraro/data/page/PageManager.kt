/*
 * Fetches page listings and page content over HTTP through a private Retrofit interface and
 * exposes them as the PageService contract. Listing calls return the API's RxJava Singles
 * unchanged. Content takes a second step: the response is a ContentContainer whose Value string is
 * itself JSON, which is then parsed into a Content.
 */
package com.galraro.data.page

import com.google.gson.Gson
import com.galraro.data.page.model.Content
import com.galraro.data.page.model.ContentContainer
import com.galraro.data.page.model.Page
import com.galraro.data.storage.PageService
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

class PageManager(
    retrofit: Retrofit,
    val gson: Gson
) : PageService {
    private val pageApi: PageApi = retrofit.create(PageApi::class.java)

    override fun getPageContent(key: String): Single<Content> {
        // Value is parsed again with Gson, and contentKey is then overwritten with the requested
        // key, so every result carries the key it was fetched by.
        return pageApi.getContents(key).map { gson.fromJson(it.value, Content::class.java).apply { contentKey = key } }
    }

    override fun getPagesByLanguage(
        name: String,
        userId: Int,
        deviceId: Int,
        tzOffset: Double
    ): Single<List<Page>> {
        return pageApi.getPublicItems(name, userId, deviceId, tzOffset)
    }

    override fun getCarouselByLanguage(count: Int): Single<List<Page>> =
        pageApi.getCarouselByLanguage(count)

    private interface PageApi {
        @GET("pages/carouselbylanguage")
        fun getCarouselByLanguage(
            @Query("count") count: Int
        ): Single<List<Page>>

        @GET("contents/{key}")
        fun getContents(@Path("key") key: String): Single<ContentContainer>

        @GET("pages/{name}/publicitems")
        fun getPublicItems(
            @Path("name") name: String,
            @Query("userId") userId: Int,
            @Query("deviceId") deviceId: Int,
            @Query("tzOffset") tzOffset: Double
        ): Single<List<Page>>

    }
}
