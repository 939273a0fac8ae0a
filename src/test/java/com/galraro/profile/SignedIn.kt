package com.galraro.profile

import android.widget.Button
import android.widget.EditText
import com.galraro.BackendTest
import com.galraro.presentation.login.view.LoginActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Before

/** Signs in as demo/secret through the app's own login screen before each test. */
abstract class SignedIn : BackendTest() {

    @Before
    fun signIn() {
        val login = launch<LoginActivity>()
        login.findViewById<EditText>(R.id.editTextUsername).setText("demo")
        login.findViewById<EditText>(R.id.editTextPassword).setText("secret")
        login.findViewById<Button>(R.id.buttonDone).performClick()
        // Login is complete once it starts the next screen, so every test begins signed in.
        nextStarted(login)
    }
}
