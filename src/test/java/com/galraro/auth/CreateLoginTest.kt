package com.galraro.auth

import android.os.Looper
import android.support.design.widget.TextInputLayout
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.presentation.initialisation.view.OnboardingActivity
import com.galraro.presentation.profile.view.CreateLoginActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A device account (registered by onboarding) gets a username and password of its own. */
class CreateLoginTest : BackendTest() {

    @Test
    fun createLoginRefusesTakenNameAndAcceptsFreeOne() {
        val users = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent.getUserService()
        launch<OnboardingActivity>()
        // CreateLoginActivity needs the device account that onboarding registers in the
        // background.
        waitFor { users.isLoggedIn() }

        val create = launch<CreateLoginActivity>()
        val container = create.findViewById<TextInputLayout>(R.id.editTextUsernameContainer)
        fun typeUsername(name: String) {
            create.findViewById<EditText>(R.id.editTextUsername).setText(name)
            // idleFor moves the looper clock on one second, so a check posted with a delay after
            // typing gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        create.findViewById<EditText>(R.id.editTextPassword).setText("newpass1")
        create.findViewById<EditText>(R.id.editTextEmail).setText("new@example.com")

        typeUsername("alice")
        waitFor { container.error == create.getString(R.string.error_username_unavailable) }
        // The form is submitted even with the taken name, and the server's refusal must show as
        // error_registering.
        create.findViewById<Button>(R.id.buttonDone).performClick()
        val error = create.findViewById<TextView>(R.id.textViewError)
        waitFor { error.text.toString() == create.getString(R.string.error_registering) }

        typeUsername("newbie")
        val done = create.findViewById<Button>(R.id.buttonDone)
        // Done is tapped only once the free name has been checked and the button is clickable
        // again.
        waitFor { done.isClickable }
        assertEquals("", container.error?.toString().orEmpty())
        done.performClick()
        waitFor { create.isFinishing }
        assertEquals("newbie", users.get().blockingGet().username)
    }
}
