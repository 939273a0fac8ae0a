// Stand-in for the Facebook SDK's LoginManager: a login hands off to FacebookActivity for result; the result (see FacebookActivity's extras) comes back through the CallbackManager to the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) instance = new LoginManager();
            }
        }
        return instance;
    }

    private static int requestCode() {
        return FacebookSdk.getCallbackRequestCodeOffset();
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(requestCode(),
                (resultCode, data) -> onActivityResult(resultCode, data, callback));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        try {
            activity.startActivityForResult(intent, requestCode());
        } catch (ActivityNotFoundException e) {
            throw new FacebookException("Log in attempt failed: FacebookActivity could not be started.");
        }
    }

    /**
     * Clears only the access token here; the Facebook SDK's logOut also clears the current
     * Profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String token = data != null ? data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN) : null;
        if (resultCode == Activity.RESULT_OK && token != null) {
            AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(),
                    data.getStringExtra(FacebookActivity.EXTRA_USER_ID));
            AccessToken.setCurrentAccessToken(accessToken);
            if (callback != null) callback.onSuccess(new LoginResult(accessToken));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (callback != null) callback.onCancel();
        } else if (callback != null) {
            callback.onError(new FacebookException("Login failed: no access token in the result."));
        }
        return true;
    }
}
