package com.galraro.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.facebook.FacebookActivity
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.main.view.LandingActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LoginTest : BackendTest() {

    private fun submit(username: String, password: String): LoginActivity {
        val login = launch<LoginActivity>()
        login.findViewById<EditText>(R.id.editTextUsername).setText(username)
        login.findViewById<EditText>(R.id.editTextPassword).setText(password)
        login.findViewById<Button>(R.id.buttonDone).performClick()
        return login
    }

    @Test
    fun rightPasswordLandsWithUserStored() {
        val login = submit("alice", "wonderland")
        assertEquals(LandingActivity::class.java.name, nextStarted(login).component!!.className)
        assertTrue(login.isFinishing)
        val users = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent.getUserService()
        assertTrue(users.isLoggedIn())
        assertEquals("alice", users.get().blockingGet().username)
    }

    @Test
    fun wrongPasswordShowsErrorAndClearsSpinner() {
        val login = submit("alice", "rabbit")
        val error = login.findViewById<TextView>(R.id.textViewError)
        waitFor { error.text.isNotEmpty() }
        assertEquals(login.getString(R.string.error_logging_in), error.text.toString())
        assertEquals(View.INVISIBLE, login.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(login.getString(R.string.login_title), login.findViewById<Button>(R.id.buttonDone).text.toString())
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }

    /** The SDK hands off to its login screen; the token it returns goes to the server, which refuses social sign-in here. */
    @Test
    fun facebookTokenReachesServer() {
        val login = launch<LoginActivity>()
        login.findViewById<View>(R.id.imageViewFacebook).performClick()
        val started = shadowOf(login).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(FacebookActivity.EXTRA_ACCESS_TOKEN, "fb-token"))
        val error = login.findViewById<TextView>(R.id.textViewError)
        waitFor { error.text.isNotEmpty() }
        assertEquals(login.getString(R.string.error_logging_in), error.text.toString())
    }
}
