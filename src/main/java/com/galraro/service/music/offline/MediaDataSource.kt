/*
 * Plays a media asset through a delegate that is chosen only when open is called: an encrypted
 * local-file reader, or an HTTP reader whose callback stores the fetched bytes encrypted. Read and
 * close just forward to that delegate. open must therefore come first, because calling read or
 * close before it throws on the uninitialized lateinit field. The nested Factory builds one
 * instance per asset.
 */
package com.galraro.service.music.offline

import android.net.Uri
import com.facebook.crypto.Crypto
import com.facebook.crypto.Entity
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.galraro.data.stream.model.MediaAsset
import java.io.BufferedOutputStream
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Provider
import okhttp3.OkHttpClient

class MediaDataSource(val mediaAsset: MediaAsset,
                      val crypto: Crypto,
                      private val httpClientBuilder: OkHttpClient.Builder) : DataSource {
    private lateinit var dataSource: DataSource

    /**
     * Parsed from the asset's location on each call, so it works even before open.
     */
    override fun getUri(): Uri? {
        return Uri.parse(mediaAsset.location)
    }

    // Local files are read through the encrypted file source; remote assets are fetched
    // over HTTP and the received bytes are written encrypted to the asset's cache path.
    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        // The scheme is checked by string prefix only, and a null location throws here.
        dataSource = if (mediaAsset.location!!.startsWith("file")) {
            EncryptedFileDataSource(mediaAsset, crypto)
        } else {
            HttpCachingDataSource(mediaAsset, httpClientBuilder, { _, data ->
                mediaAsset.cachePath?.let {
                    // FileOutputStream truncates any existing file at the cache path, so each
                    // callback replaces it.
                    val outputStream = BufferedOutputStream(FileOutputStream(it))
                    // The entity comes from the cache path string, so decrypting later needs that
                    // same path.
                    val keyChain = Entity.create(it)
                    crypto.getCipherOutputStream(outputStream, keyChain).use {
                        it.write(data)
                    }
                }
            })
        }
        // Returns the byte count reported by whichever delegate was chosen.
        return dataSource.open(dataSpec)
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return dataSource.read(buffer, offset, length)
    }

    @Throws(IOException::class)
    override fun close() {
        dataSource.close()
    }

    class Factory(private val httpBuilder: Provider<OkHttpClient.Builder>,
                  private val crypto: Crypto) : DataSourceFactory {
        override fun createDataSource(mediaAsset: MediaAsset): DataSource {
            // A builder is taken from the provider for every data source created.
            return MediaDataSource(mediaAsset, crypto, httpBuilder.get())
        }
    }
}
