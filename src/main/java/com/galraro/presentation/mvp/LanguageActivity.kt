/*
 * Applies a stored language choice to activities deriving from it by wrapping the base context
 * before it is attached.
 */
package com.galraro.presentation.mvp

import android.content.Context
import android.support.v7.app.AppCompatActivity
import com.galraro.common.util.ToastUtils
import com.galraro.data.EncryptedPreferences

open class LanguageActivity:AppCompatActivity() {

    override fun attachBaseContext(base: Context) {
        val app = EncryptedPreferences(base,"${base.packageName}_application")
        val current = base.resources.configuration.locale.language
        // Falls back to the device locale's language when no "language" value is stored.
        val lang = app.getValue("language") ?: current
        //update language here.
        super.attachBaseContext(ToastUtils.updateLocale(base,lang))
    }
}
