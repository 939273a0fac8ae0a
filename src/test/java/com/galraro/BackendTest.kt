package com.galraro

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import backend.StandInBackend
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.FileNotFoundException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs the app in Robolectric against a fresh stand-in backend for each test class; the app reaches
 * it through its own Configuration (backend.port).
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {

    companion object {
        lateinit var server: StandInBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            server = StandInBackend.start()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            server.stop()
        }
    }

    /** Starts the application again as the build for another country's application id. */
    fun startAs(applicationId: Int) {
        System.setProperty("application.id", applicationId.toString())
        try {
            RuntimeEnvironment.getApplication().onCreate()
        } finally {
            System.clearProperty("application.id")
        }
    }

    /** Runs the main looper until the condition holds, while the app's background calls finish. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > deadline) throw AssertionError("condition not met in ${timeoutMs} ms")
            Thread.sleep(20)
        }
    }

    /** Connects or drops the device's Wi-Fi, as the app's Wi-Fi checks read it. */
    fun wifi(connected: Boolean) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
            .setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED))

    /** Waits until the activity starts another one, and returns that intent. */
    fun nextStarted(activity: Activity, timeoutMs: Long = 10_000): Intent {
        var next: Intent? = null
        waitFor(timeoutMs) { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
            (if (intent == null) Robolectric.buildActivity(T::class.java) else Robolectric.buildActivity(T::class.java, intent)).setup().get()

    /** What the server holds, read as demo through its own API. */
    fun serverGet(path: String): JsonElement {
        val token = URL("http://127.0.0.1:${server.port}/token").openConnection() as HttpURLConnection
        token.doOutput = true
        token.outputStream.use { it.write("grant_type=password&username=demo&password=secret&client_id=20".toByteArray()) }
        val access = JsonParser.parseString(token.inputStream.reader().readText()).asJsonObject["access_token"].asString
        val get = URL("http://127.0.0.1:${server.port}/$path").openConnection() as HttpURLConnection
        get.setRequestProperty("Authorization", "Bearer $access")
        return JsonParser.parseString(get.inputStream.reader().readText())
    }

    /** serverGet for a list, which the stand-in answers 404 when it holds nothing: null then. */
    fun serverGetOrNull(path: String): JsonElement? = try {
        serverGet(path)
    } catch (e: FileNotFoundException) {
        null
    }
}
