// Stand-in for Google Mobile Ads' MobileAds: records the app id; no ad network is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String applicationId;

    public static synchronized void initialize(Context context, String appId) {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("Missing AdMob app id");
        applicationId = appId;
    }
}
