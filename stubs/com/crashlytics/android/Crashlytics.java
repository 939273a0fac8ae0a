// Stand-in for Crashlytics: writes each uncaught exception to files/crashlytics/ before the previous handler runs; nothing is uploaded.
package com.crashlytics.android;

import android.content.Context;
import io.fabric.sdk.android.Fabric;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class Crashlytics extends Fabric.Kit {
    @Override
    protected void onInitialize(Context context) {
        File dir = new File(context.getFilesDir(), "crashlytics");
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".txt")))) {
                out.println("Thread: " + thread.getName());
                error.printStackTrace(out);
            } catch (IOException ignored) {
                // the report is lost, the crash still goes on to the previous handler
            }
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }
}
