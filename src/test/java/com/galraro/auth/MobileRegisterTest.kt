package com.galraro.auth

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.PhoneNumber
import com.facebook.accountkit.ui.AccountKitActivity
import com.galraro.BackendTest
import com.galraro.browse.component
import com.galraro.application.TunedApplication
import com.galraro.presentation.otp.view.LanguageSelectionActivity
import com.galraro.presentation.otp.view.MobileRegisterActivity
import com.galraro.presentation.otp.view.SubscribeActivity
import com.galraro.presentation.otp.view.SubscribeProcessActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A mobile number gets a PIN by SMS; a wrong PIN is refused, the right one logs in (no subscription yet: Subscribe next). */
class MobileRegisterTest : BackendTest() {

    @Test
    fun wrongPinRefusedRightPinLogsIn() {
        val screen = launch<MobileRegisterActivity>()
        val next = screen.findViewById<Button>(R.id.buttonNext)
        val pinField = screen.findViewById<EditText>(R.id.editTextPinNumber)
        screen.findViewById<EditText>(R.id.editTextMSISDN).setText("0812345678")
        next.performClick()
        waitFor { screen.findViewById<View>(R.id.layoutPinNumber).visibility == View.VISIBLE }
        val pin = server.sentPins.values.single()

        pinField.setText("0000")
        next.performClick()
        // The wrong-PIN toast is matched by its literal text, not by a string resource.
        waitFor { ShadowToast.getTextOfLatestToast() == "The code is not valid." }

        // The same screen accepts a retry after a wrong PIN.
        pinField.setText(pin)
        next.performClick()
        assertEquals(SubscribeActivity::class.java.name, nextStarted(screen).component!!.className)
        assertTrue((RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent.getUserService().isLoggedIn())
    }

    @Test
    fun languageSelectionNextOpensMobileRegistration() {
        val selection = launch<LanguageSelectionActivity>()
        selection.findViewById<View>(R.id.buttonNext).performClick()
        val started = shadowOf(selection).nextStartedActivityForResult
        assertEquals(MobileRegisterActivity::class.java.name, started.intent.component!!.className)
        // The tests expect 100 for the in-app form and 99 for Account Kit; changing either code
        // breaks them.
        assertEquals(100, started.requestCode)
    }

    @Test
    fun accountKitNumberIsRegisteredByTheServerAndGoesOnToSubscribe() {
        startAs(8) // the country-8 build verifies numbers through Account Kit
        val selection = launch<LanguageSelectionActivity>()
        selection.findViewById<View>(R.id.buttonNext).performClick()
        val kit = shadowOf(selection).nextStartedActivityForResult
        assertEquals(AccountKitActivity::class.java.name, kit.intent.component!!.className)
        assertEquals(99, kit.requestCode)
        shadowOf(selection).receiveResult(kit.intent, Activity.RESULT_OK,
                AccountKitActivity.resultData(AccountKitLoginResult(Account(PhoneNumber("95", "912345678")), null, false)))
        // Nothing launches the started intent in the test, so the subscribe process screen is
        // built from it here.
        val process = launch<SubscribeProcessActivity>(nextStarted(selection))
        assertEquals(SubscribeActivity::class.java.name, nextStarted(process).component!!.className)
        assertTrue(component().getUserService().isLoggedIn())
        // forceRefresh reads the user from the server, where the Msisdn login was added.
        val user = component().getUserService().get(forceRefresh = true).blockingGet()
        assertTrue(user.logins.any { it.type == "Msisdn" && it.value == "95912345678" })
    }
}
