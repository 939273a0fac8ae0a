/*
 * Handles a broadcast by checking network availability and, once connected, reading the last
 * request's saved settings from shared preferences. If the stored flag asks for a check, it clears
 * that flag through RequestRetryHelper and resends the request with the saved merchant id, ad id
 * and debug setting.
 */
package com.ad.tracking.cpe.agent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class MyNetChange extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){
        // While the network is unavailable, the broadcast is ignored and the stored preferences
        // are neither read nor changed.
        if(RequestRetryHelper.isNetworkAvailable(context) == true){
            SharedPreferences preferences = context.getSharedPreferences("SharedPrefKey", Context.MODE_MULTI_PROCESS);
            boolean shouldCheck = false;
            boolean isDebug = false;
            String merchantId = "";
            String mobVadId = "";
            // A read that throws skips the reads after it, so those values keep their defaults,
            // such as false for shouldCheck.
            try {
                shouldCheck = preferences.getBoolean("LastReqShouldCheck", false);
                isDebug = preferences.getBoolean("LastReqIsDebug", false);
                merchantId = preferences.getString("LastReqMerchantId", "");
                mobVadId = preferences.getString("LastReqAdId", "");
            }catch (Exception ex){
                Log.e("NetworkChange", "Get Data Failed:" + ex.getMessage());
            }

            Log.v("NetworkChange", "Network connected.");

            // Resend the last stored request once the network is back
            if(shouldCheck == true){
                Log.v("NetworkChange", "Recall complete");
                RequestRetryHelper.setShouldCheck(context,false);
                RequestRetryHelper.sendRequest(context, merchantId, mobVadId, isDebug);
            }
            else{
                Log.v("NetworkChange", "Do not anything");
            }
        }
    }
}
