// Stand-in for Google Analytics' CampaignTrackingReceiver: keeps the install referrer in preferences.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) || referrer == null) return;
        context.getSharedPreferences("gaInstallData", Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
    }
}
