/*
 * Maps one feed entry from a JSON response with Gson: each property is bound to a capitalized JSON
 * key through @SerializedName, so property names can differ from keys, as "Image" fills userImage.
 */
package com.galraro.data.feed.model.response

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * targetImage and message are the only properties typed as nullable.
 */
data class FeedItem(
        @SerializedName("SourceId")
        var sourceId: String,
        @SerializedName("SourceType")
        var sourceType: String,
        @SerializedName("Image")
        var userImage: String,
        @SerializedName("DisplayName")
        var userDisplayName: String,
        @SerializedName("Date")
        var date: Date,
        @SerializedName("Action")
        var action: String,
        @SerializedName("TargetType")
        var targetType: String,
        @SerializedName("TargetId")
        var targetId: String,
        @SerializedName("TargetDisplayName")
        var targetDisplayName: String,
        @SerializedName("TargetImage")
        var targetImage: String?,
        @SerializedName("Message")
        var message: String?
)
