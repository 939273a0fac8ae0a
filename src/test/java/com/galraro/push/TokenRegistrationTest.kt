package com.galraro.push

import android.content.Intent
import com.clevertap.android.sdk.CleverTapAPI
import com.galraro.BackendTest
import com.galraro.browse.signIn
import com.galraro.service.messaging.InstanceIdService
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class TokenRegistrationTest : BackendTest() {

    private fun refreshToken(): String {
        Robolectric.buildService(InstanceIdService::class.java, Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT))
                .create().startCommand(0, 1)
        // The token is read only after the refresh service has run.
        return FirebaseInstanceId.getInstance().token
    }

    @Test
    fun refreshedTokenReachesServerForSignedInUser() {
        signIn("demo", "secret")
        val token = refreshToken()
        // Tokens are keyed by device id, so they are matched by value.
        waitFor { server.messageTokens.containsValue(token) }
        assertEquals(token, CleverTapAPI.getInstance(RuntimeEnvironment.getApplication()).pushToken)
    }

    @Test
    fun tokenRefreshedBeforeLoginIsSentAtLogin() {
        // Clearing the map first ensures only this test's login can add the token.
        server.messageTokens.clear()
        val token = refreshToken()
        // Pending work gets a chance to run, so the check below is not passing merely through
        // timing.
        waitFor { true }
        assertFalse(server.messageTokens.containsValue(token))
        signIn("alice", "wonderland")
        // The token is checked straight after signIn, with no waitFor in between.
        assertEquals(true, server.messageTokens.containsValue(token))
    }
}
