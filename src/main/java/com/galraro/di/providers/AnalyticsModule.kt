/*
 * Constructs an AnalyticsTracker from the given context and configuration, returning a new
 * instance on every call.
 */
package com.galraro.di.providers

import android.content.Context
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker

class AnalyticsModule {

    fun createAnalytics(context: Context, configuration: Configuration): AnalyticsTracker {
        return AnalyticsTracker(context, configuration)
    }
}
