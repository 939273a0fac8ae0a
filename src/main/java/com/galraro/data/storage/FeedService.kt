package com.galraro.data.storage

import com.galraro.data.feed.model.FeedItem

import io.reactivex.Single

/**
 * A service for retrieving feeds.
 */
interface FeedService {

    /**
     * Reads a list of feed items for a given key.
     *
     * @param key the feed key.
     * @return a list of [FeedItem] items.
     */
    fun getFeed(key: String): Single<List<FeedItem>>

}
