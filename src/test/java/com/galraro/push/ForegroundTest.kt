package com.galraro.push

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.ProcessLifecycleOwner
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.browse.signIn
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ForegroundTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication() as TunedApplication

    @Test
    fun returningToForegroundReauthenticatesUserWithoutSubscription() {
        signIn("demo", "secret")
        val auth = app.applicationComponent.getAuthService()
        // The test passes only if a different access token is in use after the return to the
        // foreground, so this value must be read before the lifecycle events.
        val before = auth.getToken()!!.accessToken
        // The process goes to the background and comes back (ProcessLifecycleOwner's ON_STOP, ON_START).
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_STOP comes first so that ON_START is a real return from the background, not an event
        // on a process that is already started.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        // Re-authentication happens asynchronously, so the test waits for the new token before
        // asserting.
        waitFor { auth.getToken()!!.accessToken != before }
        assertNotEquals(before, auth.getToken()!!.accessToken)
    }
}
