package com.galraro.service.music.offline

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.galraro.data.stream.model.MediaAsset
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Streams an asset over HTTP and keeps the bytes it hands out; once the whole body has been read,
 * onCached receives them (MediaDataSource stores them encrypted at the asset's cache path).
 */
class HttpCachingDataSource(private val mediaAsset: MediaAsset,
                            private val httpClientBuilder: OkHttpClient.Builder,
                            private val onCached: (Any?, ByteArray) -> Unit) : DataSource {

    private var response: Response? = null
    private var inputStream: InputStream? = null
    private var received: ByteArrayOutputStream? = null

    override fun getUri(): Uri? = Uri.parse(mediaAsset.location)

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        val request = Request.Builder().url(mediaAsset.location!!)
        // A read from the middle asks for the rest only, and is then not complete enough to cache.
        if (dataSpec.position > 0) request.header("Range", "bytes=${dataSpec.position}-")
        // Each open builds a fresh client from the builder.
        val call = httpClientBuilder.build().newCall(request.build())
        val res = call.execute()
        if (!res.isSuccessful) {
            // The response is closed before throwing so its connection is not left open.
            res.close()
            throw IOException("HTTP ${res.code()} for ${mediaAsset.location}")
        }
        response = res
        inputStream = res.body()!!.byteStream()
        // Only a read from the start collects bytes, since only that can yield the whole body.
        received = if (dataSpec.position == 0L) ByteArrayOutputStream() else null
        // OkHttp gives -1 when the length is unknown.
        return res.body()!!.contentLength()
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val count = inputStream!!.read(buffer, offset, length)
        if (count > 0) {
            received?.write(buffer, offset, count)
        } else if (count == -1) {
            received?.let { onCached(mediaAsset, it.toByteArray()) }
            // Cleared after handing over, so a second end-of-stream read does not cache twice.
            received = null
        }
        return count
    }

    @Throws(IOException::class)
    override fun close() {
        // Closing before the end drops the partial bytes, and nothing is cached.
        received = null
        response?.close()
        response = null
        inputStream = null
    }
}
