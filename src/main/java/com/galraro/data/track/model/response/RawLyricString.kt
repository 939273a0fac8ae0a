/*
 * Gson model holding a lyric's raw text, read from the "Value" field.
 */
package com.galraro.data.track.model.response

import com.google.gson.annotations.SerializedName

data class RawLyricString(@SerializedName("Value") var raw: String)
