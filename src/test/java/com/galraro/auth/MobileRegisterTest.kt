package com.galraro.auth

import android.view.View
import android.widget.Button
import android.widget.EditText
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.presentation.otp.view.LanguageSelectionActivity
import com.galraro.presentation.otp.view.MobileRegisterActivity
import com.galraro.presentation.otp.view.SubscribeActivity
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
        waitFor { ShadowToast.getTextOfLatestToast() == "The code is not valid." }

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
        assertEquals(100, started.requestCode)
    }
}
