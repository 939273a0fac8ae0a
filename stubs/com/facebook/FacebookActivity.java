// Stand-in for the Facebook SDK's FacebookActivity, where the login dialog ran: no Facebook service is reachable here, so it finishes cancelled. A login result is an Intent with EXTRA_ACCESS_TOKEN (and EXTRA_USER_ID) returned with RESULT_OK.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "com.facebook.permissions";
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.access_token";
    public static final String EXTRA_USER_ID = "com.facebook.user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
