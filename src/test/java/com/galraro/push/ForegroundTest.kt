package com.galraro.push

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.ProcessLifecycleOwner
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.browse.signIn
import com.galraro.di.providers.AppModule
import com.galraro.service.music.MusicPlayerServiceImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ForegroundTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication() as TunedApplication

    @Test
    fun returningToForegroundReauthenticatesUserWithoutSubscription() {
        signIn("demo", "secret")
        val auth = app.applicationComponent.getAuthService()
        val before = auth.getToken()!!.accessToken
        // The process goes to the background and comes back (ProcessLifecycleOwner's ON_STOP, ON_START).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        waitFor { auth.getToken()!!.accessToken != before }
        assertNotEquals(before, auth.getToken()!!.accessToken)
    }

    @Test
    fun mediaButtonsReachPlayerService() {
        // TunedApplication starts the player service at boot; only the intents sent after that count here.
        while (shadowOf(app).nextStartedService != null) Unit
        // Robolectric's media session does not route transport controls, so the session's callback gets them as the session would.
        val callback = AppModule.MediaSessionCallback(app)
        callback.onPause()
        callback.onSeekTo(42_000)
        val pause = shadowOf(app).nextStartedService
        assertEquals(MusicPlayerServiceImpl::class.java.name, pause.component!!.className)
        assertEquals("action_pause", pause.action)
        val seek = shadowOf(app).nextStartedService
        assertEquals("action_seek", seek.action)
        assertEquals(42_000L, seek.getLongExtra("action_seek", -1))
    }
}
