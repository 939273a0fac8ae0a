/*
 * Logs "Searched for" followed by the query at info level, with the tag "ANALYTICS", each time it
 * is invoked.
 */
package com.galraro.common

import android.util.Log

internal class SearchAnalyticsLogger(private val query: String) : () -> Unit {
    override fun invoke() {
        Log.i("ANALYTICS", "Searched for $query")
    }

}
