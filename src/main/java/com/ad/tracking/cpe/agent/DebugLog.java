/*
 * Writes error and verbose messages to the Android log under one fixed tag, only while the static
 * debugEnabled switch is true.
 */
package com.ad.tracking.cpe.agent;

import android.util.Log;

public class DebugLog {
    public static boolean debugEnabled = false;

    public static void logError(String content){
        if(debugEnabled == true) {
            Log.e("ADTrackingAgentSDK", content);
        }
    }

    public static void logVerbose(String content){
        if(debugEnabled == true) {
            Log.v("ADTrackingAgentSDK", content);
        }
    }
}
