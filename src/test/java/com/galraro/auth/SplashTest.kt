package com.galraro.auth

import android.widget.Button
import android.widget.EditText
import com.galraro.BackendTest
import com.galraro.presentation.initialisation.view.OnboardingActivity
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.main.view.LandingActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The launcher screen routes on the login status the start-up check finds. */
class SplashTest : BackendTest() {

    @Test
    fun newDeviceGoesToOnboarding() {
        val next = nextStarted(launch<SplashActivity>())
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun loggedInUserGoesToLanding() {
        val login = launch<LoginActivity>()
        login.findViewById<EditText>(R.id.editTextUsername).setText("demo")
        login.findViewById<EditText>(R.id.editTextPassword).setText("secret")
        login.findViewById<Button>(R.id.buttonDone).performClick()
        nextStarted(login)
        val next = nextStarted(launch<SplashActivity>())
        assertEquals(LandingActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("refresh_profile_and_setting", false))
    }
}
