// Stand-in for the Kochava tracker 3.x: configure with an app GUID, then events queue in memory; nothing is sent.
package com.kochava.base;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private static Configuration configuration;
    private static final List<Event> queue = new ArrayList<>();

    private Tracker() {
    }

    public static synchronized void configure(Configuration config) {
        if (config.appGuid == null || config.appGuid.isEmpty()) throw new IllegalArgumentException("Kochava app GUID is missing");
        configuration = config;
    }

    /** Dropped with a warning when the tracker has not been configured. */
    public static synchronized void sendEvent(Event event) {
        if (configuration == null) {
            Log.w("Kochava", "sendEvent called before configure: event dropped");
            return;
        }
        queue.add(event);
        if (configuration.logLevel >= 3) Log.d("Kochava", "Queued event " + event.type + " " + event.data);
    }

    static synchronized void setInstallReferrer(String referrer) {
        if (configuration != null) configuration.installReferrer = referrer;
    }

    public static final class Configuration {
        final Context context;
        String appGuid;
        int logLevel;
        String installReferrer;

        public Configuration(Context context) {
            this.context = context.getApplicationContext();
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }

        public Configuration setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }

    public static final class Event {
        final int type;
        final Map<String, String> data = new LinkedHashMap<>();

        public Event(int eventType) {
            this.type = eventType;
        }

        public Event setName(String name) {
            data.put("name", name);
            return this;
        }

        public Event setContentType(String contentType) {
            data.put("content_type", contentType);
            return this;
        }

        public Event setContentId(String contentId) {
            data.put("content_id", contentId);
            return this;
        }

        public Event setUserId(String userId) {
            data.put("user_id", userId);
            return this;
        }
    }
}
