package com.galraro

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.StandInBackend
import com.galraro.presentation.initialisation.view.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start, with Robolectric as its host (README: the start command; not one of the tests).
 * It does what Android does: the stand-in backend is up, TunedApplication is created, the launcher
 * SplashActivity is started, the main looper runs, and each activity the app starts is launched in
 * turn. It prints the activity reached and writes a PNG of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        // The backend is up before the splash screen makes its first calls, and finally stops it
        // even when a step throws.
        val backend = StandInBackend.start()
        try {
            var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            println("activity reached: ${activity.javaClass.name}")
            // The loop always runs the full 30 seconds, following each activity the current one
            // starts, and only the last one reached is drawn.
            val deadline = System.currentTimeMillis() + 30_000
            while (System.currentTimeMillis() < deadline) {
                // Idling first lets posted work run, so a start it makes shows up as
                // nextStartedActivity.
                shadowOf(Looper.getMainLooper()).idle()
                val next = shadowOf(activity).nextStartedActivity
                if (next == null) {
                    Thread.sleep(100)
                    continue
                }
                val target = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(target, next).setup().get()
                println("activity reached: ${activity.javaClass.name}")
            }
            shadowOf(Looper.getMainLooper()).idle()
            val view = activity.window.decorView
            // coerceAtLeast(1) keeps createBitmap from getting a zero size, which it refuses, when
            // the window was never laid out.
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The start.png system property overrides the output path.
            val png = File(System.getProperty("start.png", "target/start.png"))
            FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("window of ${activity.javaClass.simpleName} written to ${png.absolutePath}")
        } finally {
            backend.stop()
        }
    }
}
