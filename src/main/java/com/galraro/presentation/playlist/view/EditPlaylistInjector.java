/*
 * Static setters give an EditPlaylistActivity its presenter and an AnalyticsTracker.
 */
package com.galraro.presentation.playlist.view;

import com.galraro.common.AnalyticsTracker;

public final class EditPlaylistInjector {
    public static void setPresenter(EditPlaylistActivity instance, EditPlaylistPresenter presenter) {
        instance.presenter = presenter;
    }

    /**
     * The AnalyticsTracker is written into the field named analytics.
     */
    public static void setResourceProvider(EditPlaylistActivity instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }
}
