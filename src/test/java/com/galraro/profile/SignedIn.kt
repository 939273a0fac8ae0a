package com.galraro.profile

import android.widget.Button
import android.widget.EditText
import com.galraro.BackendTest
import com.galraro.presentation.login.view.LoginActivity
import com.gd.musiccloud.mjamsmm.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Before
import java.net.HttpURLConnection
import java.net.URL

/** Signs in as demo/secret through the app's own login screen before each test. */
abstract class SignedIn : BackendTest() {

    @Before
    fun signIn() {
        val login = launch<LoginActivity>()
        login.findViewById<EditText>(R.id.editTextUsername).setText("demo")
        login.findViewById<EditText>(R.id.editTextPassword).setText("secret")
        login.findViewById<Button>(R.id.buttonDone).performClick()
        nextStarted(login)
    }

    /** What the server holds, read as demo through its own API. */
    fun serverGet(path: String): JsonObject {
        val token = URL("http://127.0.0.1:${server.port}/token").openConnection() as HttpURLConnection
        token.doOutput = true
        token.outputStream.use { it.write("grant_type=password&username=demo&password=secret&client_id=20".toByteArray()) }
        val access = JsonParser.parseString(token.inputStream.reader().readText()).asJsonObject["access_token"].asString
        val get = URL("http://127.0.0.1:${server.port}/$path").openConnection() as HttpURLConnection
        get.setRequestProperty("Authorization", "Bearer $access")
        return JsonParser.parseString(get.inputStream.reader().readText()).asJsonObject
    }
}
