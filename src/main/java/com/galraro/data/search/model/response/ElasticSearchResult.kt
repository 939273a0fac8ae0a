/*
 * Describes, for Gson, the nested JSON of a search response: results.hits.hits holds a list of
 * hits, and each hit's _source object becomes a Source record with id, name, images, type and
 * metadata. @SerializedName maps snake_case keys onto the Kotlin property names, and the nullable
 * types accept values that are missing from the JSON.
 */
package com.galraro.data.search.model.response

import com.google.gson.annotations.SerializedName
import com.galraro.data.station.model.Station

data class ElasticSearchResult(var key: String, var results: Results) {
    data class Results(var hits: Hits) {
        /**
         * The repeated hits name follows the JSON path results.hits.hits.
         */
        data class Hits(var hits: List<Hit>) {
            /**
             * The JSON key starts with an underscore, so it is renamed to source.
             */
            data class Hit(@SerializedName("_source") var source: Source) {
                data class Source(
                    var id: Int,
                    var name: String,
                    var meta: List<ElasticMetadata>?,
                    var images: List<ElasticImage>?,
                    var image: String?,
                    @SerializedName("station_type")
                    var type: Station.StationType?,
                    @SerializedName("verified")
                    var isVerified: Boolean?,
                    @SerializedName("wilson_score")
                    var wilsonScore: Float?,
                    var artists: List<ElasticArtist>?
                ) {

                    /**
                     * Holds one image per language; value is nullable.
                     */
                    data class ElasticImage(var language: String, var value: String?)
                    data class ElasticArtist(var id: Int, var name: String)
                    /**
                     * Per-entry metadata; createName is read from the creator_name key.
                     */
                    data class ElasticMetadata(
                        var image: String?,
                        @SerializedName("album_image")
                        var albumImage: String?,
                        @SerializedName("album_id")
                        var albumId: Int?,
                        @SerializedName("wilson_score")
                        var wilsonScore: Float?,
                        @SerializedName("track_count")
                        var trackCount: Int?,
                        @SerializedName("creator_name")
                        var createName: String?
                    )
                }
            }
        }
    }
}
