// Stand-in for Twitter Kit's Twitter: initialize once before a login starts.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {
    private static Twitter instance;
    private Twitter() {
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) instance = new Twitter();
    }

    public static synchronized Twitter getInstance() {
        if (instance == null) throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        return instance;
    }
}
