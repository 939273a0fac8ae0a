// Stand-in for the Cashtree CPE agent's RequestRetryHelper: keeps the last conversion request in "SharedPrefKey" for MyNetChange; nothing is sent over the network.
package com.ad.tracking.cpe.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RequestRetryHelper {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setShouldCheck(Context context, boolean shouldCheck) {
        prefs(context).edit().putBoolean("LastReqShouldCheck", shouldCheck).commit();
    }

    /** Stores the request; without a network it is flagged so MyNetChange resends it once one is back. */
    public static void sendRequest(Context context, String merchantId, String adId, boolean isDebug) {
        boolean online = isNetworkAvailable(context);
        prefs(context).edit()
                .putString("LastReqMerchantId", merchantId)
                .putString("LastReqAdId", adId)
                .putBoolean("LastReqIsDebug", isDebug)
                .putBoolean("LastReqShouldCheck", !online)
                .commit();
        DebugLog.logVerbose(online ? "Request recorded for merchant " + merchantId : "No network, request kept for retry");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("SharedPrefKey", Context.MODE_MULTI_PROCESS);
    }
}
