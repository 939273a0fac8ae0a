// Stand-in for the Facebook SDK's AppEventsLogger: no events are sent; they are written to the log when APP_EVENTS logging is switched on.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

public class AppEventsLogger {
    private static final String TAG = "AppEvents";

    private AppEventsLogger() {}

    public static void activateApp(Application application) {
        log("fb_mobile_activate_app", null, null);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        log(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        log(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        log(eventName, valueToSum, parameters);
    }

    private static void log(String eventName, Double valueToSum, Bundle parameters) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d(TAG, eventName + (valueToSum != null ? " " + valueToSum : "") + (parameters != null ? " " + parameters : ""));
        }
    }
}
