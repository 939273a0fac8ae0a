package com.galraro.auth

import android.view.View
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.presentation.initialisation.view.OnboardingActivity
import com.galraro.presentation.main.view.LandingActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Onboarding registers the device in the background, then Done saves the answers and opens Landing. */
class OnboardingTest : BackendTest() {

    @Test
    fun registersDeviceAndReachesLanding() {
        val users = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent.getUserService()
        val onboarding = launch<OnboardingActivity>()
        waitFor { users.isLoggedIn() }
        onboarding.findViewById<View>(R.id.imageViewMale).performClick()
        onboarding.findViewById<View>(R.id.buttonDone).performClick()
        assertEquals(LandingActivity::class.java.name, nextStarted(onboarding).component!!.className)
        assertEquals("Device", users.get().blockingGet().logins.first().type)
    }
}
