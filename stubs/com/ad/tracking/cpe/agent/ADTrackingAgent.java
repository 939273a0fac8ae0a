// Stand-in for the Cashtree CPE agent's entry point: reports a conversion through RequestRetryHelper.
package com.ad.tracking.cpe.agent;

import android.content.Context;

public class ADTrackingAgent {
    public static void sendConversion(Context context, String merchantId, String adId, boolean isDebug) {
        DebugLog.debugEnabled = isDebug;
        RequestRetryHelper.sendRequest(context, merchantId, adId, isDebug);
    }
}
