/*
 * Parses the body of an HTTP error as a JSON OAuth error using Gson. It returns null when the
 * throwable is not an HttpException, when it has no error body, or when reading or parsing the
 * body throws.
 */
package com.galraro.common.util

import com.google.gson.Gson
import com.galraro.data.authentication.model.response.OAuthError
import retrofit2.HttpException

fun Throwable.parseOAuthError(): OAuthError? {
    var oAuthError: OAuthError? = null
    if (this is HttpException && this.response().errorBody() != null) {
        try {
            val gson = Gson()
            val error = this.response().errorBody()
            oAuthError = gson.fromJson(error!!.string(), OAuthError::class.java)
        } catch (e: Exception) {
            // An unreadable error body yields no OAuth error.
        }
    }
    return oAuthError
}
