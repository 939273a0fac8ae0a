/*
 * Converts an IOException whose message is exactly "Canceled" or "Socket closed" into a synthetic
 * HTTP 420 response; any other IOException is rethrown.
 */
package com.galraro.data.api

import com.galraro.common.Logger
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException

class CanceledRequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        return try {
            chain.proceed(chain.request())
        } catch (it: IOException) {
            // Canceled or closed calls get a synthetic 420 response instead of an error.
            if (it.message == "Canceled" || it.message == "Socket closed") {
                Logger.logError("One must enhance their calm")
                Response.Builder()
                        .code(420)
                        .protocol(Protocol.HTTP_1_1)
                        .message(it.message!!)
                        .request(chain.request())
                        .body(ResponseBody.create(null, ""))
                        .build()
            } else {
                throw it
            }
        }
    }
}
