package com.galraro.data.feed

import com.galraro.data.feed.model.FeedItem
import com.galraro.data.storage.FeedService
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import com.galraro.data.feed.model.response.FeedItem as FeedItemResponse

/**
 * Activity feeds; the server's flat items are turned into source, action and target.
 */
class FeedManager(retrofit: Retrofit) : FeedService {

    private val feedApi = retrofit.create(FeedApi::class.java)

    override fun getFeed(key: String): Single<List<FeedItem>> = feedApi.feed(key).map { items ->
        items.map {
            // An unknown target type makes fromValue throw inside map, which fails the whole feed,
            // not just that item.
            FeedItem(FeedItem.Source(it.sourceId, it.sourceType, it.userDisplayName, it.userImage),
                     it.date,
                     it.action,
                     FeedItem.Target(it.targetId, it.targetDisplayName, FeedItem.Target.TargetType.fromValue(it.targetType), it.targetImage),
                     it.message)
        }
    }

    private interface FeedApi {
        @GET("feeds/{key}")
        fun feed(@Path("key") key: String): Single<List<FeedItemResponse>>
    }
}
