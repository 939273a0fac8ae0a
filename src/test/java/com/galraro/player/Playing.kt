package com.galraro.player

import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.browse.signIn
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.service.music.MusicPlayerServiceImpl
import com.gd.musiccloud.mjamsmm.R
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Before
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * Signed in as demo, with MusicPlayerServiceImpl created and bound where the app binds it, and
 * every intent the app sends to it handed over as Android would.
 */
abstract class Playing : BackendTest() {

    /**
     * Read through the running application each time, so it is the instance the test started.
     */
    val app get() = RuntimeEnvironment.getApplication() as TunedApplication
    val session get() = app.applicationComponent.getMediaSession()
    lateinit var service: MusicPlayerServiceImpl
    /** Whether demo's package grants the premium playback rights (albums, artists, going back). */
    open val premium = true
    /** The country build the application starts as, when not the default one. */
    open val applicationId: Int? = null

    @Before
    fun startPlayer() {
        // Runs before sign-in and before the service exists, so both happen as that country build.
        applicationId?.let { startAs(it) }
        // Set before signing in, so demo's session carries these rights from the start.
        server.playbackRights = premium
        signIn()
        // Any bytes the service hands to MediaPlayer are one second of audio, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Installed before the service is created, so a queue title set while the service starts
        // is already caught.
        relayQueueTitle()
        service = Robolectric.buildService(MusicPlayerServiceImpl::class.java).create().get()
        // Binds the app's requests for MusicPlayerServiceImpl to this one instance, so the test
        // and the app drive the same player.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicPlayerServiceImpl::class.java), service.onBind(null))
    }

    private var relayed: MediaMetadataCompat? = null
    @Volatile private var queueTitle: CharSequence? = null

    /**
     * Robolectric's session binders are empty proxies: the controller would answer a queue title
     * whose toString() is null, and drop the media buttons it dispatches. The title the session is
     * given is handed to its controller instead, and the buttons to the session's callback.
     */
    private fun relayQueueTitle() {
        // Swaps the field for a proxy of its declared interface. handle gets the method name, the
        // arguments, and a call to the replaced binder.
        fun intercept(owner: Any, field: String, handle: (String, Array<Any?>, () -> Any?) -> Any?) {
            val f = owner.javaClass.getDeclaredField(field).apply { isAccessible = true }
            val real = f.get(owner)
            // A method with no arguments arrives with a null array. It is passed on as an empty
            // one, so handle can always index it.
            f.set(owner, Proxy.newProxyInstance(f.type.classLoader, arrayOf(f.type)) { _, m, a ->
                val args = a ?: arrayOf(); handle(m.name, args) { m.invoke(real, *args) } })
        }
        // The title is recorded and still forwarded, so the session itself behaves as before.
        intercept(session.mediaSession, "mBinder") { name, args, real -> if (name == "setQueueTitle") queueTitle = args[0] as CharSequence?; real() }
        // The queue title is answered from the recorded one and never asked of the empty binder.
        // It is null until the session sets one.
        intercept(session.controller.mediaController, "mSessionBinder") { name, args, real ->
            when (name) {
                "getQueueTitle" -> queueTitle
                // The system's session service hands a dispatched media button to the session's callback.
                "sendMediaButton" -> transport().onMediaButtonEvent(Intent(Intent.ACTION_MEDIA_BUTTON)
                        .putExtra(Intent.EXTRA_KEY_EVENT, args.filterIsInstance<KeyEvent>().first()))
                else -> real()
            }
        }
    }

    /**
     * Delivers what Android's session service would: the session's metadata to its controller
     * (Robolectric relays only the playback state) and the intents sent to the music service.
     */
    fun settle() {
        // mMetadata is declared on an ancestor of the impl's class, so the search climbs
        // superclasses. It throws if no class declares it.
        var impl: Any = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(session)
        var type: Class<*> = impl.javaClass
        while (type.declaredFields.none { it.name == "mMetadata" }) type = type.superclass
        val metadata = type.getDeclaredField("mMetadata").apply { isAccessible = true }.get(impl) as MediaMetadataCompat?
        if (metadata !== relayed) {
            relayed = metadata
            shadowOf(session.controller.mediaController as MediaController).executeOnMetadataChanged(metadata?.mediaMetadata as MediaMetadata?)
        }
        deliverServiceIntents()
    }

    /** The session's transport callback, as the system calls it for media buttons and controllers. */
    fun transport(): MediaSession.Callback {
        // The session keeps a handler whose own mCallback is the registered callback, hence two
        // reads.
        val handler = MediaSession::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(session.mediaSession)
        return handler.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(handler) as MediaSession.Callback
    }

    /**
     * Each poll first delivers metadata and pending service intents, so a condition can see their
     * effects.
     */
    fun until(condition: () -> Boolean) = waitFor { settle(); condition() }

    /** Delivers the intents sent to the music service since the last call. */
    fun deliverServiceIntents() {
        // Drains every pending start. Starts aimed at other services are consumed and dropped.
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            // Every start is delivered with start id 1.
            if (intent.component?.className == MusicPlayerServiceImpl::class.java.name) service.onStartCommand(intent, 0, 1)
        }
    }

    /**
     * A timeout is rethrown with the current state, error message and media id, to show what was
     * reached instead.
     */
    fun waitForState(state: Int, mediaId: String? = null) = try {
        until {
            session.controller.playbackState?.state == state &&
                    (mediaId == null || session.controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaId)
        }
    } catch (e: AssertionError) {
        val now = session.controller.playbackState
        throw AssertionError("wanted state $state $mediaId; have ${now?.state} ${now?.errorMessage} " +
                session.controller.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
    }

    /** Plays album 10 from its first track, tapped on the album's screen. */
    fun playAlbum(): AlbumActivity {
        // Media ids are container then track, so album 10 started at track 1001 is "10/1001".
        val album = launch<AlbumActivity>(Intent(app, AlbumActivity::class.java).putExtra("album_id_key", 10))
        row(album.findViewById(R.id.recyclerViewTracks), "First Light").performClick()
        waitForState(PlaybackStateCompat.STATE_PLAYING, "10/1001")
        return album
    }

    /** The row of a list that shows the text, once the list has laid it out. */
    fun row(list: RecyclerView, text: String): View {
        fun shows(v: View): Boolean = (v is TextView && v.text.toString() == text) ||
                (v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) })
        var found: View? = null
        // The list is laid out at a fixed 1000 by 4000 px on every poll, so rows exist without a
        // window and reflect data that arrives later.
        until { list.measure(exactly(1000), exactly(4000)); list.layout(0, 0, 1000, 4000); found = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(::shows); found != null }
        // Not null: until returns only once a row was found.
        return found!!
    }

    private fun exactly(px: Int) = View.MeasureSpec.makeMeasureSpec(px, View.MeasureSpec.EXACTLY)
}
