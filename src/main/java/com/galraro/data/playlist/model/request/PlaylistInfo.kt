package com.galraro.data.playlist.model.request

import com.galraro.data.util.LocalisedString
import com.google.gson.annotations.SerializedName

/**
 * The name and description sent when a playlist is created or edited.
 */
data class PlaylistInfo(
    @SerializedName("Name") val name: List<LocalisedString>,
    @SerializedName("Description") val description: List<LocalisedString>
)
