/*
 * Gson response model carrying the follow flag read from "IsFollowing".
 */
package com.galraro.data.profile.model.response

import com.google.gson.annotations.SerializedName

data class ProfileContext(

        @SerializedName("IsFollowing")
        var isFollowing: Boolean)
