/*
 * Drives OnboardingActivity under Robolectric against the test backend. It waits for the
 * background sign-in, picks a gender and the age at adapter position 31, recreates the activity
 * and taps Done. It then checks that Landing was started and that the device login and age 41
 * reached both the local user and the server profile.
 */
package com.galraro.auth

import android.support.v7.widget.RecyclerView
import android.view.View
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.presentation.initialisation.view.OnboardingActivity
import com.galraro.presentation.main.view.LandingActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Onboarding registers the device in the background, then Done saves the answers and opens Landing. */
class OnboardingTest : BackendTest() {

    @Test
    fun registersDeviceAndReachesLanding() {
        val users = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent.getUserService()
        val controller = Robolectric.buildActivity(OnboardingActivity::class.java).setup()
        var onboarding = controller.get()
        // The picks are made only after the user service reports a login.
        waitFor { users.isLoggedIn() }
        onboarding.findViewById<View>(R.id.imageViewMale).performClick()
        val ages = onboarding.findViewById<RecyclerView>(R.id.recyclerViewAge)
        ages.scrollToPosition(31)
        // A row's view holder exists only once the row is laid out, so the test scrolls and then
        // waits for it.
        waitFor { ages.findViewHolderForAdapterPosition(31) != null }
        ages.findViewHolderForAdapterPosition(31)!!.itemView.performClick()
        // Recreated, as a language switch does, the screen still sends the picked age.
        onboarding = controller.recreate().get()
        onboarding.findViewById<View>(R.id.buttonDone).performClick()
        assertEquals(LandingActivity::class.java.name, nextStarted(onboarding).component!!.className)
        val user = users.get().blockingGet()
        assertEquals("Device", user.logins.first().type)
        // The test takes adapter position 31 to mean age 41.
        assertEquals(41, user.age)
        assertEquals(41, serverGet("users/${user.userId}/profile").asJsonObject["Age"].asInt)
    }
}
