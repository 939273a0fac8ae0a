package com.galraro.push

import android.content.Intent
import com.clevertap.android.sdk.CleverTapAPI
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.di.providers.UseCaseFactory
import com.galraro.service.messaging.InstanceIdService
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Signs in the way LoginActivity's presenter does: the app's login use case against the stand-in server. */
fun logIn(username: String, password: String) {
    val c = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent
    UseCaseFactory().provideLoginUseCase(c.getAuthService(), c.getUserService(), c.getDeviceStore(), c.getLibraryStore(),
            c.getPreferenceService(), c.getLoginManager(), c.getAppPreferences()).loginWithCredentials(username, password).blockingGet()
}

class TokenRegistrationTest : BackendTest() {

    private fun refreshToken(): String {
        Robolectric.buildService(InstanceIdService::class.java, Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT))
                .create().startCommand(0, 1)
        return FirebaseInstanceId.getInstance().token
    }

    @Test
    fun refreshedTokenReachesServerForSignedInUser() {
        logIn("demo", "secret")
        val token = refreshToken()
        waitFor { server.messageTokens.containsValue(token) }
        assertEquals(token, CleverTapAPI.getInstance(RuntimeEnvironment.getApplication()).pushToken)
    }

    @Test
    fun tokenRefreshedBeforeLoginIsSentAtLogin() {
        server.messageTokens.clear()
        val token = refreshToken()
        waitFor { true }
        assertFalse(server.messageTokens.containsValue(token))
        logIn("alice", "wonderland")
        assertEquals(true, server.messageTokens.containsValue(token))
    }
}
