// Stand-in for ExoPlayer 2's DataSource and DataSpec (com.google.android.exoplayer2.upstream): the members the app's sources use.
package com.google.android.exoplayer2.upstream

import android.net.Uri
import java.io.IOException

/** Where to read from: a uri, from [position] on. */
class DataSpec @JvmOverloads constructor(@JvmField val uri: Uri, @JvmField val position: Long = 0)

/** A source of bytes: open it at a DataSpec, read until -1, close it. */
interface DataSource {
    @Throws(IOException::class)
    fun open(dataSpec: DataSpec): Long

    @Throws(IOException::class)
    fun read(buffer: ByteArray, offset: Int, length: Int): Int

    fun getUri(): Uri?

    @Throws(IOException::class)
    fun close()
}
