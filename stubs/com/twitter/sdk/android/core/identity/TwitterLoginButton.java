// Stand-in for Twitter Kit's TwitterLoginButton: a click hands off to the OAuth activity for result (request code 140); the result, its extras tk and ts, comes back through onActivityResult to the callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.Button;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterLoginButton extends Button {
    public static final int REQUEST_CODE = 140;
    static final String OAUTH_ACTIVITY = "com.twitter.sdk.android.core.identity.OAuthActivity";

    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        super(context);
        setOnClickListener(v -> authorize());
    }

    public void setCallback(Callback<TwitterSession> callback) {
        if (callback == null) throw new IllegalArgumentException("Callback cannot be null");
        this.callback = callback;
    }

    public Callback<TwitterSession> getCallback() {
        return callback;
    }

    private void authorize() {
        Twitter.getInstance();
        if (callback == null) throw new IllegalStateException("Callback must not be null, did you call setCallback?");
        Activity activity = activity(getContext());
        if (activity == null || activity.isFinishing()) throw new IllegalStateException("TwitterLoginButton requires an activity.");
        try {
            activity.startActivityForResult(new Intent().setClassName(activity, OAUTH_ACTIVITY), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            callback.failure(new TwitterException("Authorization failed: no OAuth activity"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) return;
        String token = data != null ? data.getStringExtra("tk") : null;
        String secret = data != null ? data.getStringExtra("ts") : null;
        if (resultCode == Activity.RESULT_OK && token != null && secret != null) {
            callback.success(new Result<>(new TwitterSession(new TwitterAuthToken(token, secret))));
        } else {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
