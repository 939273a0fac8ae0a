package com.galraro.service.music.offline

import android.net.Uri
import com.facebook.crypto.Crypto
import com.facebook.crypto.Entity
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.galraro.data.stream.model.MediaAsset
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

/**
 * Reads a downloaded track: the file is Conceal-encrypted with its own path as the entity, as
 * EncryptedTrackDownloader writes it, and is decrypted while it is read.
 */
class EncryptedFileDataSource(private val mediaAsset: MediaAsset,
                              private val crypto: Crypto) : DataSource {

    private var inputStream: InputStream? = null

    override fun getUri(): Uri? = Uri.parse(mediaAsset.location)

    @Throws(IOException::class)
    override fun open(dataSpec: DataSpec): Long {
        // The entity is this exact path string, and it must match the one the file was encrypted
        // under, or decryption fails.
        val path = mediaAsset.cachePath ?: Uri.parse(mediaAsset.location).path!!
        val file = File(path)
        val stream = crypto.getCipherInputStream(BufferedInputStream(FileInputStream(file)), Entity.create(path))
        inputStream = stream
        // Skips to the requested position in the decrypted bytes.
        var toSkip = dataSpec.position
        // skip may move less than asked, so it repeats; a result of 0 stops the loop at the end of
        // the stream instead of spinning.
        while (toSkip > 0) {
            val skipped = stream.skip(toSkip)
            if (skipped <= 0) break
            toSkip -= skipped
        }
        // The decrypted length is not known in advance.
        return -1
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // open must come first; before it, inputStream is null and this throws.
        return inputStream!!.read(buffer, offset, length)
    }

    @Throws(IOException::class)
    override fun close() {
        inputStream?.close()
        inputStream = null
    }
}
