/*
 * Opens encrypted preference files named by the package name followed by the given suffix.
 */
package com.galraro.data

import android.content.Context

class EncryptedPreferencesFactory(private val context: Context) {

    fun openPreferences(suffix: String) = EncryptedPreferences(context, context.packageName + suffix)

    companion object {
    }
}
