package com.galraro.auth

import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.presentation.dialog.ForceUpdateDialog
import com.galraro.presentation.initialisation.view.OnboardingActivity
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.otp.view.SubscribeActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The launcher screen routes on the login status the start-up check finds. */
class SplashTest : BackendTest() {

    @Test
    fun newDeviceGoesToOnboarding() {
        // With a fresh backend and no stored session, the app routes to onboarding.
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
        // A returning user's route must carry refresh_profile_and_setting set to true.
        assertTrue(next.getBooleanExtra("refresh_profile_and_setting", false))
    }

    private val app get() = RuntimeEnvironment.getApplication() as TunedApplication

    /** A build for an operator with header enrichment (application 16: HHE on, no HHE page) signs the number in and asks for a subscription. */
    @Test
    fun headerEnrichedNumberWithoutSubscriptionGoesToSubscribe() {
        startAs(16)
        server.headerMsisdn = "628111222333"
        try {
            val next = nextStarted(launch<SplashActivity>())
            assertEquals(SubscribeActivity::class.java.name, next.component!!.className)
            // The flag marks that Subscribe was reached during start-up, not from inside the app.
            assertTrue(next.getBooleanExtra("is_in_start_process", false))
            val user = app.applicationComponent.getUserService().get().blockingGet()
            assertTrue(user.logins.any { it.type == "Msisdn" && it.value == "628111222333" })
            assertFalse(user.hasActiveSub)
        } finally {
            server.headerMsisdn = null
        }
    }

    @Test
    fun forcedUpdateShowsTheDialogAndStops() {
        // The test relies on 4.0 being above the installed version and on 0.1 being below it.
        server.minVersion = "4.0"
        try {
            val splash = launch<SplashActivity>()
            waitFor { ShadowDialog.getLatestDialog() is ForceUpdateDialog }
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<Button>(R.id.buttonUpdate).performClick()
            val store = nextStarted(splash)
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("market://details?id=${app.packageName}", store.dataString)
            // The dialog stays open and no other screen starts, so the app cannot be used without
            // updating.
            assertTrue(dialog.isShowing)
            assertNull(shadowOf(splash).nextStartedActivity)
        } finally {
            server.minVersion = "0.1"
        }
    }

    /** A newer version is suggested once; Cancel routes on, and the next start does not ask again. */
    @Test
    fun suggestedUpdateIsAskedOnceAndCancelRoutesOn() {
        // The test relies on 3.1 being newer than the installed version and 1.0 not.
        server.latestVersion = "3.1"
        try {
            val splash = launch<SplashActivity>()
            waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(app.getString(R.string.suggest_update_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            assertEquals(OnboardingActivity::class.java.name, nextStarted(splash).component!!.className)

            // The latest dialog still being the first one shows that the second start asked
            // nothing.
            assertEquals(OnboardingActivity::class.java.name, nextStarted(launch<SplashActivity>()).component!!.className)
            assertTrue(ShadowDialog.getLatestDialog() === dialog)
        } finally {
            server.latestVersion = "1.0"
        }
    }

    @Test
    fun noNetworkShowsRetryAndRetryRoutesOnOnceBack() {
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val network = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        // The network is gone before launch, so the start-up check itself fails.
        connectivity.setActiveNetworkInfo(null)
        val splash = launch<SplashActivity>()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.no_network_error_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(splash).nextStartedActivity)

        // The network is back before Retry is tapped, so the retried check can succeed.
        connectivity.setActiveNetworkInfo(network)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(OnboardingActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    /** A link, short links (clk.lt) included, reaches the next screen as it came. */
    @Test
    fun deepLinkIsHandedOnAsItIs() {
        // The next screen must get this exact Uri, not one resolved from the short link.
        val link = Uri.parse("https://clk.lt/x7Yq2")
        val next = nextStarted(launch<SplashActivity>(Intent(Intent.ACTION_VIEW, link)))
        assertEquals(OnboardingActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.data)
    }
}
