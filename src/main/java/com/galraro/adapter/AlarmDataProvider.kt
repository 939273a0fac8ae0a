/*
 * Backs the alarm facade: alarm records are read, saved and deleted directly through the library
 * store, while a ringtone sample is fetched from the stream service and then written to a cache
 * file. The two Singles are chained, so the file is created only after the HTTP response arrives,
 * and the caller receives the written File.
 */
package com.galraro.adapter

import com.galraro.data.alarm.model.Alarm
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.StreamService
import com.galraro.presentation.alarm.facade.AlarmFacade
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody
import okio.Okio
import retrofit2.Response

class AlarmDataProvider(
    private val streamRepository: StreamService,
    private val realmRepository: LibraryStore,
    val cacheRepository: CacheStore) : AlarmFacade {
  override fun downloadSample(fileName: String, ringToneUrl: String): Single<File> {
    return streamRepository.getStreamResponse(ringToneUrl)
        .flatMap { source -> writeSampleFile(source, fileName) }

  }

  private fun writeSampleFile(response: Response<ResponseBody>, fileName: String): Single<File> {
    // The write runs inside Single.create, so disk work starts only on subscription; an
    // IOException is printed and then passed to the subscriber in place of the File.
    return Single.create { emitter: SingleEmitter<File> ->
      try {
        val destinationFile = cacheRepository.getCacheFile(fileName)
        val sink = Okio.buffer(Okio.sink(destinationFile))
        sink.writeAll(response.body()!!.source())
        sink.close()
        emitter.onSuccess(destinationFile)
      } catch (e: IOException) {
        e.printStackTrace()
        emitter.onError(e)
      }
    }
  }

  override fun loadAlarms(): Single<List<Alarm>> {
    return realmRepository.getAlarms()
  }

  override fun addOrUpdateAlarm(alarm: Alarm): Single<Any> {
    return realmRepository.saveAlarm(alarm)
  }

  override fun removeAlarm(alarmId: Int): Single<Any> {
    return realmRepository.deleteItem(alarmId)
  }
}
