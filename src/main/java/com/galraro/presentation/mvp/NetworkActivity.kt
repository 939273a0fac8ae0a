/*
 * Shows a loading dialog when the network is lost and hides it when it returns, for activities
 * deriving from this class. One receiver reacts to an app-specific loss broadcast. The other
 * checks the stored user, the offline setting and live connectivity on each change. A flag keeps
 * registration in onCreate/onResume paired with removal in onPause/onDestroy.
 */
package com.galraro.presentation.mvp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.galraro.data.EncryptedPreferences
import com.galraro.presentation.dialog.LoadingDialog
import org.jetbrains.anko.connectivityManager

open class NetworkActivity :LanguageActivity() {

    companion object {
    }

    /**
     * Shows the dialog on every loss broadcast, without checking user or settings.
     */
    private val networkLossReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            navigateNext()
        }
    }

    // Shows the dialog when a signed-in user loses the connection outside offline mode, hides it otherwise.
    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val pref = EncryptedPreferences(context, "${context.packageName}_user_preferences")
            val hasUser = pref.hasKey("current_user")

            val sp = EncryptedPreferences(context, "${context.packageName}_settings_preferences")
            // A missing value, or anything but "true" ignoring case, counts as not offline.
            val isOffline = sp.getValue("is_offline")?.toBoolean() ?: false

            val connMgr = context.connectivityManager
            // No active network counts as disconnected.
            val isConnected = connMgr.activeNetworkInfo?.isConnected ?: false

            // Without a stored current user nothing happens, so a dialog already shown stays up.
            if (hasUser) {
                if (!isConnected && !isOffline) {
                    navigateNext()
                }else{
                    showLoading6()
                }
            }
        }
    }

    /**
     * Created on first show and reused afterward.
     */
    private var dialog:LoadingDialog? = null

    private var receiversRegistered = false

    /**
     * Shows the dialog only if it is hidden, so repeated broadcasts never stack dialogs.
     */
    private fun navigateNext() {
        if (dialog == null) {
            dialog = LoadingDialog(this)
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
        // The listener reads onDismissCallback at dismiss time, so a later assignment still takes
        // effect.
        dialog!!.setOnDismissListener {
            onDismissCallback?.invoke()
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    private fun showLoading6(){
        if(dialog != null && dialog!!.isShowing){
            dialog!!.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onResume also runs right after onCreate, and the flag stops it from registering the same
        // receivers twice.
        if (!receiversRegistered) {
            registerReceiver(networkLossReceiver, IntentFilter("com.galraro.android.LOSS_OF_NETWORK"))
            registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
            receiversRegistered = true
        }
    }

    override fun onResume() {
        super.onResume()

        if (!receiversRegistered) {
            registerReceiver(networkLossReceiver, IntentFilter("com.galraro.android.LOSS_OF_NETWORK"))
            registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
            receiversRegistered = true
        }
    }

    /**
     * Clearing the flag lets the next onResume register again and makes onDestroy skip a second
     * removal.
     */
    override fun onPause() {
        if (receiversRegistered) {
            unregisterReceiver(networkLossReceiver)
            unregisterReceiver(connectivityReceiver)
            receiversRegistered = false
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (receiversRegistered) {
            unregisterReceiver(networkLossReceiver)
            unregisterReceiver(connectivityReceiver)
            receiversRegistered = false
        }
        super.onDestroy()
    }

    /**
     * Runs with no arguments each time the dialog is dismissed; null means nothing runs.
     */
    var onDismissCallback: (() -> Unit)? = null
}
