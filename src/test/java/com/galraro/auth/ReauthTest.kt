package com.galraro.auth

import com.galraro.application.TunedApplication
import com.galraro.profile.SignedIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** An access token the server no longer accepts is refreshed by the app's interceptor. */
class ReauthTest : SignedIn() {

    private val c get() = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent

    @Test
    fun expiredTokenIsRefreshed() {
        val before = c.getAuthService().getToken()!!.accessToken!!

        // get(true) forces a server call that meets the expired token, so it can only succeed
        // through the interceptor's refresh.
        server.expireAccessTokens()
        assertEquals("demo", c.getUserService().get(true).blockingGet().username)
        assertNotEquals(before, c.getAuthService().getToken()!!.accessToken)
    }
}
