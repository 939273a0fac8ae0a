// Stand-in for the Facebook SDK's FacebookSdk: holds the app id from the manifest, the debug switches and the request-code range of its activities; nothing is fetched.
package com.facebook;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {
    public static final String APPLICATION_ID_PROPERTY = "com.facebook.sdk.ApplicationId";
    private static final int CALLBACK_OFFSET = 0xface;
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<>();
    private static volatile Context applicationContext;
    private static volatile String applicationId;
    private static volatile boolean debugEnabled;

    private FacebookSdk() {}

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext != null) return;
        applicationContext = context.getApplicationContext();
        try {
            ApplicationInfo info = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) applicationId = info.metaData.getString(APPLICATION_ID_PROPERTY);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Gives null before sdkInitialize in this stub; the Facebook SDK throws instead.
     */
    public static String getApplicationId() {
        return applicationId;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            loggingBehaviors.add(behavior);
        }
    }

    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        synchronized (loggingBehaviors) {
            return debugEnabled && loggingBehaviors.contains(behavior);
        }
    }

    public static int getCallbackRequestCodeOffset() {
        return CALLBACK_OFFSET;
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= CALLBACK_OFFSET && requestCode < CALLBACK_OFFSET + 100;
    }
}
