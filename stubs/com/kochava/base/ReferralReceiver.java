// Stand-in for Kochava's install referrer receiver: hands the referrer to the tracker.
package com.kochava.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferralReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) Tracker.setInstallReferrer(referrer);
    }
}
