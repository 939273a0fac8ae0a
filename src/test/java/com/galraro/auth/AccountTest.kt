package com.galraro.auth

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.profile.view.ChangePasswordActivity
import com.galraro.presentation.profile.view.ForgotPasswordActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** Forgot and change password, against the stand-in server. */
class AccountTest : BackendTest() {

    private fun signIn(user: String, password: String) {
        val login = launch<LoginActivity>()
        login.findViewById<EditText>(R.id.editTextUsername).setText(user)
        login.findViewById<EditText>(R.id.editTextPassword).setText(password)
        login.findViewById<Button>(R.id.buttonDone).performClick()
        // Waits for the next screen, so the session is stored before the caller goes on.
        nextStarted(login)
    }

    /** Whether the server accepts this password for the user now. */
    private fun serverAccepts(user: String, password: String): Boolean {
        // Asks the token endpoint directly, so this answers for the server and not for what the
        // app has cached.
        val token = URL("http://127.0.0.1:${server.port}/token").openConnection() as HttpURLConnection
        token.doOutput = true
        token.outputStream.use { it.write("grant_type=password&username=$user&password=$password&client_id=20".toByteArray()) }
        // A refused grant does not throw here; any status other than 200 counts as not accepted.
        return token.responseCode == 200
    }

    private fun forgot(username: String): ForgotPasswordActivity {
        // The username arrives as an intent extra, and the test checks that it fills the field.
        val forgot = launch<ForgotPasswordActivity>(Intent().putExtra("username", username))
        forgot.findViewById<Button>(R.id.buttonSend).performClick()
        return forgot
    }

    @Test
    fun forgotPasswordSendsLinkForKnownUser() {
        val forgot = forgot("alice")
        assertEquals("alice", forgot.findViewById<EditText>(R.id.editTextUsername).text.toString())
        // The toast appears only after the request returns, so it is awaited before its text is
        // compared.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(forgot.getString(R.string.link_sent_title), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forgotPasswordReportsUnknownUser() {
        val forgot = forgot("nobody")
        val error = forgot.findViewById<TextView>(R.id.textViewError)
        waitFor { error.text.isNotEmpty() }
        assertEquals(forgot.getString(R.string.error_username_not_found), error.text.toString())
        // The button showing send_title again means the form is usable after the failure.
        assertEquals(forgot.getString(R.string.send_title), forgot.findViewById<Button>(R.id.buttonSend).text.toString())
    }

    private fun change(user: String, password: String, old: String, new: String, repeat: String): ChangePasswordActivity {
        signIn(user, password)
        val change = launch<ChangePasswordActivity>()
        change.findViewById<EditText>(R.id.editTextCurrentPassword).setText(old)
        change.findViewById<EditText>(R.id.editTextNewPassword).setText(new)
        change.findViewById<EditText>(R.id.editTextRepeatPassword).setText(repeat)
        change.findViewById<Button>(R.id.buttonDone).performClick()
        return change
    }

    @Test
    fun changePasswordReachesServerAndCloses() {
        val change = change("alice", "wonderland", "wonderland", "looking-glass", "looking-glass")
        waitFor { change.isFinishing }
        // Closing the screen is not enough; the server must now accept the new password.
        assertTrue(serverAccepts("alice", "looking-glass"))
    }

    @Test
    fun changePasswordRefusesWrongOldAndMismatch() {
        val wrongOld = change("demo", "secret", "nope!!", "another1", "another1")
        val error = wrongOld.findViewById<TextView>(R.id.textViewError)
        waitFor { error.text.isNotEmpty() }
        assertEquals(wrongOld.getString(R.string.error_change_password), error.text.toString())
        // After the refusal the old password must still work on the server.
        assertTrue(serverAccepts("demo", "secret"))

        // This case signs in with the demo password again, which only works because the wrong-old
        // case left it unchanged.
        val mismatch = change("demo", "secret", "secret", "another1", "another2")
        val mismatchError = mismatch.findViewById<TextView>(R.id.textViewError)
        waitFor { mismatchError.text.isNotEmpty() }
        assertEquals(mismatch.getString(R.string.error_password_match), mismatchError.text.toString())
    }
}
