// Stand-in for Firebase's RemoteMessage: the data payload of a push, read from the delivering intent's extras.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Every string extra except the transport's own keys (from, collapse_key, google.*, gcm.*). */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String) || key.equals("from") || key.equals("collapse_key")
                    || key.startsWith("google.") || key.startsWith("gcm.")) continue;
            data.put(key, (String) value);
        }
        return data;
    }
}
