/*
 * Drives the ringtone and time picker: it builds or restores the alarm being edited, loads alarm
 * tracks page by page through TrackFacade, and hands the edited alarm back through Router. The
 * tracks list grows across pages and starts with the built-in default entry. At most one page
 * request is pending at a time, tracked by tracksRequest. bind must precede onStart, since
 * initAlarm writes to the lateinit view.
 */
package com.galraro.presentation.alarm.presenter

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.alarm.model.Alarm
import com.galraro.data.artist.model.ArtistInfo
import com.galraro.data.track.model.Track
import com.galraro.presentation.alarm.facade.TrackFacade
import com.galraro.presentation.mvp.ActivityCallbacks
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.sql.Time
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

class TrackPresenter(private val facade: TrackFacade) : ActivityCallbacks {

    private lateinit var view: View
    private lateinit var router: Router

    private var tracksRequest: Single<List<Track>>? = null
    private var subscription: Disposable? = null

    /**
     * Page size given in bind; it also decides hasMore, as a full page means more may follow.
     */
    private var pageSize: Int = 0

    /**
     * Index of the last requested page, starting at 0 and raised only by loadNextPage.
     */
    private var page: Int = 0

    private lateinit var alarm: Alarm

    private val tracks = mutableListOf<Track>()

    /**
     * Placeholder entry for the built-in ringtone, always put first in the list shown; its
     * name and artist combine to the default ringtone name used by the alarm code.
     */
    private val defaultTrack = Track(
            -1,
            1,
            1,
            1,
            listOf(ArtistInfo(0, "Default Ringtone")),
            "Ring Ring",
            null,
            false,
            1,
            1,
            1,
            listOf(ArtistInfo(0, "Default Ringtone")),
            "Default_Ringtone",
            false,
            "Ring Ring",
            false,
            false,
            30L,
            "",
            false,
            null,
            true)

    fun bind(view: View, router: Router, pageSize: Int) {
        this.view = view
        this.router = router
        this.pageSize = pageSize
    }

    override fun onStart(bundle: Bundle?) {
        super.onStart(bundle)
        initAlarm(bundle)
        tracksRequest = loadTracks(page, pageSize)
    }

    override fun onStop() {
        subscription = subscribeToTracks()
    }

    override fun onDestroy() {
        subscription?.dispose()
    }

    /**
     * An existing alarm is read from the bundle only when the flag key is true; otherwise a new,
     * switched-on alarm with the default ringtone is created for the current local hour and
     * minute.
     */
    private fun initAlarm(bundle: Bundle?) {
        alarm = if (bundle != null && bundle.getBoolean("existing_alarm_key", false)) {
            bundle.getParcelable<Alarm>("alarm_key")
        } else {
            val calendar = Calendar.getInstance()
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            val minutes = calendar.get(Calendar.MINUTE)
            // Example: at 07:30 this is 7×3,600,000 + 30×60,000 = 27,000,000 ms.
            val time = TimeUnit.HOURS.toMillis(hours.toLong()) + TimeUnit.MINUTES.toMillis(minutes.toLong())
            val id = UUID.randomUUID().toString().hashCode()
            Alarm(
                    id = id,
                    ringTime = Time(time),
                    ringToneName = "Ring Ring - Default Ringtone",
                    ringToneUrl = "",
                    sampleFile = "Default_Ringtone",
                    isSwitchedOn = true
            )
        }
        view.showAlarmTime(alarm.timeHours, alarm.timeMinutes)
        view.showRingtoneName(alarm.ringToneName)
    }

    fun loadNextPage() {
        // A null request means no page is pending, so only then is the next page fetched.
        if (tracksRequest == null) {
            page += 1
            tracksRequest = loadTracks(page, pageSize)
            subscription = subscribeToTracks()
        }
    }

    /**
     * Example: track "Ring Ring" with artistName "Default Ringtone" yields the default ringtone
     * name, so sampleFile becomes "Default_Ringtone"; any other pick uses the track name as
     * sampleFile.
     */
    fun selectTrack(track: Track, position: Int, artistName: String) {
        alarm.ringToneName = "${track.name} - $artistName"
        alarm.ringToneUrl = track.sample
        if (alarm.ringToneName == "Ring Ring - Default Ringtone") {
            alarm.sampleFile = "Default_Ringtone"
        } else {
            alarm.sampleFile = track.name
        }
        view.highlightTrack(position)
    }

    fun goBack() {
        router.goBack()
    }

    fun confirmSelection() {
        router.returnResult(alarm)
    }

    /**
     * Example: 6 and 45 give 21,600,000 + 2,700,000 = 24,300,000 ms.
     */
    fun setAlarmTime(hours: Int, minutes: Int) {
        alarm.ringTime = Time(TimeUnit.HOURS.toMillis(hours.toLong()) + TimeUnit.MINUTES.toMillis(minutes.toLong()))
    }

    /**
     * doOnSubscribe shows the loading state on each subscription to the returned request.
     */
    private fun loadTracks(page: Int, pageSize: Int): Single<List<Track>> {
        return facade.loadAlarmTracks(page, pageSize)
                .cacheOnMain()
                .doOnSubscribe { view.showAlarmTracksLoading() }
    }

    /**
     * The default entry is added only while the list is empty, so it stays first and appears once;
     * hasMore is true when the page filled up, e.g. 20 tracks for pageSize 20, and false for 12.
     */
    private fun subscribeToTracks(): Disposable? {
        return tracksRequest?.subscribeWithHandlers(
                onSuccess = {
                    tracksRequest = null
                    if (tracks.isEmpty()) tracks.add(defaultTrack)
                    tracks.addAll(it)
                    view.showTracks(tracks, it.size >= pageSize)
                },
                onError = {
                    tracksRequest = null
                    if (it is HttpException && it.code() == 404) {
                        // A 404 is treated as the end of the list: what is loaded so far, or only
                        // the default entry, is shown with hasMore false; other errors show a load
                        // error.
                        if (tracks.isEmpty()) {
                            view.showTracks(listOf(defaultTrack), false)
                        } else {
                            view.showTracks(tracks, false)
                        }
                    } else {
                        view.showLoadError()
                    }
                }
        )
    }

    interface View {
        fun showAlarmTime(hours: Int, minutes: Int)
        fun showRingtoneName(name: String)
        fun showTracks(tracks: List<Track>, hasMore: Boolean)
        fun highlightTrack(position: Int)
        fun showLoadError()
        fun showAlarmTracksLoading()
    }

    interface Router {
        fun goBack()
        fun returnResult(alarm: Alarm)
    }

    companion object
}
