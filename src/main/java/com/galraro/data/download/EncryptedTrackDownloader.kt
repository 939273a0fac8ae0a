/*
 * Downloads a media asset over HTTP, holds the whole body in memory, and writes it through the
 * supplied Crypto cipher stream to the asset's cache path, emitting progress through an
 * Observable. Each subscription builds a client whose network interceptor wraps the body in
 * ProgressResponseBody and reads it fully, so progress events fire while the interceptor runs. The
 * copy loop then reads the already buffered body into a byte array before it is encrypted to disk.
 * The cancelled and running flags live on the instance, so every download started from one
 * downloader shares them.
 */
package com.galraro.data.download

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

import com.facebook.crypto.Crypto
import com.facebook.crypto.Entity
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.galraro.data.download.model.TrackDownloadProgress
import com.galraro.data.download.model.TrackDownloadStatus
import com.galraro.data.stream.model.MediaAsset

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.io.use

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class EncryptedTrackDownloader(
    val okHttpBuilder: OkHttpClient.Builder,
    val crypto: Crypto
) {
    /**
     * Set by the listener's onError or by a failed read in the copy loop, and reset to false at
     * the start of each download.
     */
    private var cancelled = false
    /**
     * True from just before the call executes until the response has been handled, on the success,
     * failure and cancel paths alike.
     */
    var running = false

    companion object {
        /**
         * Used both as the throttleLast window and as the sleep before terminal events, so the
         * sampler gets one period to emit the latest pending progress item.
         */
        private const val MIN_DELAY_TIME_MILLIS = 20L
    }

    /**
     * Work runs on the io scheduler, and progress is sampled to at most one item per 20 ms window.
     */
    fun download(mediaAsset: MediaAsset): Observable<TrackDownloadProgress> {
        return Observable.create(object : ObservableOnSubscribe<TrackDownloadProgress> {
            override fun subscribe(emitter: ObservableEmitter<TrackDownloadProgress>) {
                // done is true only when the wrapped source returns -1, which maps to FINISHED.
                // onError sets cancelled so the copy loop below stops.
                val listener = object : ProgressListener {
                    override fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
                        if (!done) {
                            emitter.onNext(TrackDownloadProgress(mediaAsset.id, bytesRead, contentLength, TrackDownloadStatus.DOWNLOADING))
                        } else {
                            emitter.onNext(TrackDownloadProgress(mediaAsset.id, bytesRead, contentLength, TrackDownloadStatus.FINISHED))
                        }
                    }

                    override fun onError(e: Exception) {
                        cancelled = true
                        emitter.onError(e)
                    }
                }

                // A network interceptor sees the real network response, so the progress wrapper
                // counts bytes as they arrive from the socket.
                val okHttpClient = okHttpBuilder.build().newBuilder().addNetworkInterceptor(object : Interceptor {
                    override fun intercept(chain: Interceptor.Chain): Response {
                        val originalResponse = chain.proceed(chain.request())

                        val builder = originalResponse.newBuilder()
                        var response = builder.body(ProgressResponseBody(originalResponse.body()!!, listener)).build()
                        val source = response.body()!!.source()

                        // Read the whole body here so progress is reported; a failed read yields a 420 response
                        try {
                            // Pulls the entire body through the wrapped source into its buffer,
                            // firing onProgress for each chunk and a final call with done set to
                            // true.
                            source.request(Long.MAX_VALUE)
                            source.buffer()
                        } catch (e: IOException) {
                            // The read failure has already reached the subscriber through the
                            // listener's onError. This stub response fails isSuccessful, so the
                            // caller takes the unsuccessful branch, where tryOnError is ignored.
                            response = Response.Builder()
                                    .code(420)
                                    .protocol(Protocol.HTTP_1_1)
                                    .request(chain.request())
                                    .message("Enhance your calm")
                                    .body(ResponseBody.create(null, ""))
                                    .build()
                        }

                        return response
                    }
                }).build()

                val request = Request.Builder()
                        .url(HttpUrl.parse(mediaAsset.location!!)!!)

                if (mediaAsset.sessionId != null) {
                    request.header("session_id", mediaAsset.sessionId!!)
                }

                running = true
                cancelled = false

                // use closes the response on every path out of the block.
                FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request.build()))
                        .use { response -> if (response.isSuccessful) {
                            val inputStream = BufferedInputStream(response.body()!!.byteStream())
                            val dataStream = ByteArrayOutputStream()
                            val file = File(mediaAsset.cachePath)

                            val tempFile = file.path
                            val data = ByteArray(4096)

                            // Copies the body, which is already buffered in memory, 4 KB at a
                            // time. A read failure sets cancelled, so the loop ends after
                            // reporting the error.
                            while (!cancelled) {
                                try {
                                    val count = inputStream.read(data)
                                    if (count != -1) {
                                        dataStream.write(data, 0, count)
                                    } else {
                                        break
                                    }
                                } catch (e: IOException) {
                                    cancelled = true
                                    running = false
                                    emitter.tryOnError(e)
                                }
                            }

                            if (cancelled) {
                                // A CANCELLED item is emitted first, then the error. tryOnError
                                // does nothing if the emitter already terminated.
                                emitter.onNext(TrackDownloadProgress(mediaAsset.id, 0, 0, TrackDownloadStatus.CANCELLED))
                                Thread.sleep(MIN_DELAY_TIME_MILLIS)
                                emitter.tryOnError(IllegalStateException("cancelled"))
                                running = false
                            }
                            else {
                                try {
                                    // The plaintext is encrypted over the cache path. The Entity
                                    // is made from that same path string, so decryption needs the
                                    // same path.
                                    val decryptedOutputStream = BufferedOutputStream(FileOutputStream(tempFile))
                                    crypto.getCipherOutputStream(decryptedOutputStream, Entity.create(tempFile))
                                        .use { outputStream -> outputStream.write(dataStream.toByteArray()) }
                                } catch (e: FileNotFoundException) {
                                    // Only a missing or unopenable file is handled here; other
                                    // write exceptions propagate out of subscribe.
                                    file.delete()
                                }
                            }
                            inputStream.close()
                            dataStream.flush()
                            dataStream.close()
                            running = false
                        } else {
                            emitter.tryOnError(IllegalStateException("unsuccessful"))
                            running = false
                        }
                        // Both branches reach this point, but onComplete has no effect if an error
                        // was already delivered.
                        Thread.sleep(MIN_DELAY_TIME_MILLIS)
                        emitter.onComplete()
                }
            }
        }).throttleLast(MIN_DELAY_TIME_MILLIS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
    }

    /**
     * Type and length are delegated. source() is cached, so the interceptor's full read and the
     * later byteStream share one buffer.
     */
    inner class ProgressResponseBody(val responseBody: ResponseBody, val progressListener: ProgressListener) : ResponseBody() {
        private var bufferedSource: BufferedSource? = null

        override fun contentType(): MediaType? {
            return responseBody.contentType()
        }

        override fun contentLength(): Long {
            return responseBody.contentLength()
        }

        override fun source(): BufferedSource {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(responseBody.source()))
            }
            return bufferedSource!!
        }

        private fun wrapSource(source: Source): Source {
            return object : ForwardingSource(source) {
                /**
                 * A running total per wrapped source. For example, reads of 8192, then 1000, then
                 * -1 report 8192, 9192 and 9192, and done is set only on the last. contentLength
                 * is passed through and may be -1.
                 */
                private var totalBytesRead = 0L
                private var errorReported: Boolean = false

                @Throws(IOException::class)
                override fun read(sink: Buffer, byteCount: Long): Long {
                    try {
                        val bytesRead = super.read(sink, byteCount)
                        totalBytesRead += if (bytesRead != -1L) bytesRead else 0
                        progressListener.onProgress(totalBytesRead, responseBody.contentLength(), bytesRead == -1L)
                        return bytesRead
                    } catch (e: Exception) {
                        // Ensures the listener hears about a failure only once per source, even
                        // when repeated reads keep throwing.
                        if (!errorReported) {
                            progressListener.onError(e)
                            errorReported = true
                        }
                        // The exception is passed on to the caller. The listener has already
                        // marked the download cancelled.
                        throw e
                    }
                }
            }
        }
    }

    interface ProgressListener {
        fun onProgress(bytesRead: Long, contentLength: Long, done: Boolean)
        fun onError(e: Exception)
    }
}
