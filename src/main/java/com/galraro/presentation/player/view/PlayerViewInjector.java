/*
 * Three independent static setters give a PlayerView its MediaSessionCompat, its AnalyticsTracker
 * and its Configuration through direct field writes. They can be called in any order.
 */
package com.galraro.presentation.player.view;

import android.support.v4.media.session.MediaSessionCompat;
import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;

public final class PlayerViewInjector {
    public static void setMediaSession(PlayerView instance, MediaSessionCompat mediaSession) {
        instance.mediaSession = mediaSession;
    }

    public static void setAnalytics(PlayerView instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }

    /**
     * The Configuration is stored in the field named config; null passes through unchecked.
     */
    public static void setApplicationComponent(PlayerView instance, Configuration config) {
        instance.config = config;
    }
}
