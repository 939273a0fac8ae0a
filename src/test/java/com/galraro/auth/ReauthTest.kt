package com.galraro.auth

import android.widget.Button
import android.widget.EditText
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.presentation.login.view.LoginActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** An access token the server no longer accepts is refreshed by the app's interceptor. */
class ReauthTest : BackendTest() {

    private val c get() = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent

    private fun signIn(): String {
        val login = launch<LoginActivity>()
        login.findViewById<EditText>(R.id.editTextUsername).setText("demo")
        login.findViewById<EditText>(R.id.editTextPassword).setText("secret")
        login.findViewById<Button>(R.id.buttonDone).performClick()
        nextStarted(login)
        return c.getAuthService().getToken()!!.accessToken!!
    }

    @Test
    fun expiredTokenIsRefreshed() {
        val before = signIn()

        server.expireAccessTokens()
        assertEquals("demo", c.getUserService().get(true).blockingGet().username)
        assertNotEquals(before, c.getAuthService().getToken()!!.accessToken)
    }
}
