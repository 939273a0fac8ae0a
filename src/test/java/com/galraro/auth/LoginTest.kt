package com.galraro.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.facebook.FacebookActivity
import com.galraro.BackendTest
import com.galraro.application.TunedApplication
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.profile.view.MyProfileActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginTest : BackendTest() {

    private fun submit(username: String, password: String): LoginActivity {
        val login = launch<LoginActivity>()
        login.findViewById<EditText>(R.id.editTextUsername).setText(username)
        login.findViewById<EditText>(R.id.editTextPassword).setText(password)
        login.findViewById<Button>(R.id.buttonDone).performClick()
        return login
    }

    /** The login error shows, the spinner is gone and the form is usable again; nothing else opens. */
    private fun assertRefused(login: LoginActivity) {
        val error = login.findViewById<TextView>(R.id.textViewError)
        waitFor { error.text.isNotEmpty() }
        assertEquals(login.getString(R.string.error_logging_in), error.text.toString())
        assertEquals(View.INVISIBLE, login.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(login.getString(R.string.login_title), login.findViewById<Button>(R.id.buttonDone).text.toString())
        assertEquals(null, shadowOf(login).nextStartedActivity)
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
        assertRefused(login)
    }

    private fun users() = (RuntimeEnvironment.getApplication() as TunedApplication).applicationComponent.getUserService()

    /** Taps the social control, checks the SDK handed off to its login screen, and returns that screen's result to the caller. */
    private fun socialResult(activity: Activity, control: View, screen: String, result: Intent) {
        control.performClick()
        // Both of Robolectric's queues record the SDK's screen; the for-result entry holds the
        // intent that receiveResult must match.
        assertEquals(screen, shadowOf(activity).nextStartedActivity.component!!.className)
        val started = shadowOf(activity).nextStartedActivityForResult
        // The result reaches the caller's onActivityResult as if the SDK's screen had returned it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result)
    }

    private fun facebook(token: String) = Intent().putExtra(FacebookActivity.EXTRA_ACCESS_TOKEN, token)
    /**
     * The secret is the token plus "-secret"; for example, tw-alice gives tw-alice-secret.
     */
    private fun twitter(token: String) = Intent().putExtra("tk", token).putExtra("ts", "$token-secret")

    /** The signed-in user's account tab links the social login; returns its switch once the tab shows the server's answer. */
    private fun link(switch: Int, screen: String, result: Intent, outcome: Int): Switch {
        val profile = launch<MyProfileActivity>()
        // Waits for the username, so the switch is tapped only after the profile has loaded.
        waitFor { profile.findViewById<TextView>(R.id.textViewUsername).text.isNotEmpty() }
        socialResult(profile, profile.findViewById<Switch>(switch), screen, result)
        waitFor { ShadowToast.getTextOfLatestToast() == profile.getString(outcome) }
        return profile.findViewById(switch)
    }

    /** Logs in on LoginActivity with the social control; returns the screen started next. */
    private fun socialLogin(control: Int, screen: String, result: Intent): String {
        val login = launch<LoginActivity>()
        socialResult(login, login.findViewById(control), screen, result)
        return nextStarted(login).component!!.className
    }

    @Test
    fun linkedFacebookLoginSignsThatUserIn() {
        // Signs in the account that will own the link; nextStarted waits until that login
        // completes.
        nextStarted(submit("alice", "wonderland"))
        assertTrue(link(R.id.switchFacebook, FacebookActivity::class.java.name, facebook("fb-alice"), R.string.account_created_message).isChecked)
        // Switching to another account means the social login below must sign in the link's owner,
        // not whoever is current.
        nextStarted(submit("demo", "secret"))
        assertEquals(LandingActivity::class.java.name, socialLogin(R.id.imageViewFacebook, FacebookActivity::class.java.name, facebook("fb-alice")))
        assertEquals("alice", users().get().blockingGet().username)
    }

    @Test
    fun linkedTwitterLoginSignsThatUserInAndCannotBeLinkedTwice() {
        startAs(3) // Twitter Kit is set up by the country-3 build only
        nextStarted(submit("alice", "wonderland"))
        assertTrue(link(R.id.switchTwitter, OAUTH, twitter("tw-alice"), R.string.account_created_message).isChecked)
        nextStarted(submit("demo", "secret"))
        // A token already linked to one account is refused for a second, and the switch stays off.
        assertFalse(link(R.id.switchTwitter, OAUTH, twitter("tw-alice"), R.string.error_social_already_connected).isChecked)
        assertEquals(LandingActivity::class.java.name, socialLogin(R.id.imageViewTwitter, OAUTH, twitter("tw-alice")))
        assertEquals("alice", users().get().blockingGet().username)
    }

    /** The SDK's token reaches the server, which refuses a login nobody linked: the error shows and the form is usable again. */
    @Test
    fun unlinkedSocialLoginIsRefused() {
        val login = launch<LoginActivity>()
        // fb-nobody is linked to no account, so the server refuses it.
        socialResult(login, login.findViewById(R.id.imageViewFacebook), FacebookActivity::class.java.name, facebook("fb-nobody"))
        assertRefused(login)
    }

    private companion object {
        const val OAUTH = "com.twitter.sdk.android.core.identity.OAuthActivity"
    }
}
