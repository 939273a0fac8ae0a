package com.galraro.data.stream.model

/**
 * A representation of any media asset including tracks and stakkars
 * @param id The ID of the media asset
 * @param location The URL to download the asset
 * @param cachePath The cache path of the asset
 * @param sessionId The session ID to be used with this asset
 */
open class MediaAsset(val id: Int, var location: String? = null,
                      var cachePath: String? = null, var sessionId: String? = null)
