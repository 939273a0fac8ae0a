/*
 * Manages song, alarm and image files in the app's files and cache directories, and also covers
 * Glide's image disk cache. Song files are named by track id, and every lookup checks the
 * permanent song directory before the cache directory. Size totals walk the directories and add up
 * file lengths. The clear methods delete the direct entries of the chosen directories inside a
 * Single map, so no deletion happens until the Single is subscribed.
 */
package com.galraro.data.storage2

import android.content.Context
import android.util.Base64
import com.bumptech.glide.Glide
import com.galraro.data.realm.model.roTrackHistory
import com.galraro.data.storage.CacheStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File

class MediaFileStore(private val context: Context) : CacheStore {

  private val songDir = File(context.filesDir.toString() + "/songs/")
  private val alarmDir = File(context.filesDir.toString() + "/alarms/")
  private val cachedSongDir = File(context.cacheDir.toString() + "/songs/")
  private val imageDir = File(context.filesDir.toString() + "/images/")
  private val glideCacheDir = File(context.cacheDir, "image_manager_disk_cache")

  /**
   * Only the four app-owned directories are created here; Glide is responsible for its own cache
   * directory.
   */
  init {
    if (!songDir.exists()) {
      songDir.mkdirs()
    }
    if (!cachedSongDir.exists()) {
      cachedSongDir.mkdirs()
    }
    if (!alarmDir.exists()) {
      alarmDir.mkdirs()
    }
    if (!imageDir.exists()) {
      imageDir.mkdirs()
    }
  }

  override fun isCached(id: Int): Boolean {
    val songFile = File(songDir, "" + id)
    return songFile.exists()
  }

  override fun getCacheKeyFor(id: Int): String? {
    val songFile = File(songDir, "" + id)
    val cachedSongFile = File(cachedSongDir, "" + id)
    if (songFile.exists()) {
      return "file://" + songFile.path
    }
    return if (cachedSongFile.exists()) {
      "file://" + cachedSongFile.path
    } else null
  }

  /**
   * For example, id 42 with cached true gives cachedSongDir.path + "/42", and the file does not
   * have to exist yet.
   */
  override fun getCacheKey(id: Int, cached: Boolean): String {
    return if (cached) {
      cachedSongDir.path + "/" + id
    } else {
      songDir.path + "/" + id
    }
  }

  // Moves a song that is only in the cache directory into the song directory.
  override fun isExpired(id: Int): Boolean {
    val songFile = File(songDir, "" + id)
    val cachedSongFile = File(cachedSongDir, "" + id)
    var expired = true
    if (!songFile.exists()) {
      if (cachedSongFile.exists()) {
        if (!cachedSongFile.renameTo(songFile)) {
          throw IllegalStateException("move file failed")
        }
      } else {
        // This returns false only when the id is in neither directory; every other case returns
        // true.
        expired = false
      }
    }
    return expired
  }

  // Deletes cached songs once their summed size in history order exceeds 1 GB.
  override fun saveTrackHistory(trackHistories: List<roTrackHistory>) {
    val oneMB = (1024 * 1024).toLong()
    var totalCachedSize = 0L
    for (h in trackHistories) {
      val track = File(cachedSongDir, "" + h.trackId)
      if (track.exists()) {
        totalCachedSize += track.length()
        // The limit is 1,073,741,824 bytes. The running total keeps counting files after they are
        // deleted, so with 600 MB, 500 MB and 10 MB tracks, both the second and the third are
        // deleted.
        if (totalCachedSize > oneMB * 1024) {
          track.delete()
        }
      }
    }
  }

  override fun getCacheValue(url: String): String? {
    val valueFile = File(imageDir, encodeUrl(url))
    return if (valueFile.exists()) {
      valueFile.path
    } else null
  }

  /**
   * The image file name is the single-line Base64 of the URL's bytes, so getCacheValue finds an
   * image only if it was stored under that same encoded name.
   */
  private fun encodeUrl(url: String): String {
    return Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP)
  }

  override fun getLastSyncTime(): Single<Long> {
    // Adds the cached song bytes to the Glide cache bytes.
    return Single.just (cachedSongDir.walk().map(File::length).sum() + glideCacheDir.walk().map(File::length).sum())
      .subscribeOn(Schedulers.io())
  }

  override fun clearCache(): Single<Any> {
    return Single.just(cachedSongDir).map { dir ->
      dir.deleteChildren()
      Glide.get(context).clearDiskCache()
    }
  }

  override fun getLastUpdated(): Single<Long> {
    // Adds the permanent song bytes to the image bytes.
    return Single.just (songDir.walk().map(File::length).sum() + imageDir.walk().map(File::length).sum())
      .subscribeOn(Schedulers.io())
  }

  override fun clearAll(): Single<Any> {
    return Single.just(songDir).map { dir ->
      dir.deleteChildren()
      imageDir.deleteChildren()
    }
  }

  /**
   * Only builds a path inside alarmDir; the file is neither checked nor created.
   */
  override fun getCacheFile(fileName: String): File {
    return File(alarmDir, fileName)
  }

  /**
   * Deletes each direct entry one level deep and does nothing when the receiver is not a
   * directory.
   */
  private fun File.deleteChildren() {
    if (isDirectory) {
      list().forEach {
        File(this, it).delete()
      }
    }
  }

  fun getContext(): Context {
    return context
  }

  companion object
}
