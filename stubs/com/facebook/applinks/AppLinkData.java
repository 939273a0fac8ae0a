// Stand-in for the Facebook SDK's AppLinkData: the target of the link an activity was opened with (the intent's data, else its App Links data's target_url). Deferred links need Facebook's service, so none is ever found.
package com.facebook.applinks;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class AppLinkData {
    public static final String ARGUMENTS_APPLINK_DATA_KEY = "al_applink_data";
    private static final String TARGET_URL_KEY = "target_url";

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static AppLinkData createFromActivity(Activity activity) {
        if (activity == null || activity.getIntent() == null) return null;
        Uri data = activity.getIntent().getData();
        Bundle applinkData = activity.getIntent().getBundleExtra(ARGUMENTS_APPLINK_DATA_KEY);
        if (applinkData == null) return data != null ? new AppLinkData(data) : null;
        String targetUrl = applinkData.getString(TARGET_URL_KEY);
        return new AppLinkData(data != null ? data : targetUrl != null ? Uri.parse(targetUrl) : null);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        if (context == null || completionHandler == null) throw new IllegalArgumentException("context and completionHandler must not be null");
        completionHandler.onDeferredAppLinkDataFetched(null);
    }
}
