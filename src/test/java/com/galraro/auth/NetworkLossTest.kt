package com.galraro.auth

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import com.galraro.BackendTest
import com.galraro.browse.component
import com.galraro.browse.signIn
import com.galraro.presentation.dialog.LoadingDialog
import com.galraro.presentation.main.view.LandingActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A signed-in user who loses the network is offered offline mode, if the package allows it. */
class NetworkLossTest : BackendTest() {

    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = app.getSystemService(ConnectivityManager::class.java)
    private val connectivity get() = shadowOf(manager)

    private fun loseNetwork(): LoadingDialog {
        signIn()
        launch<LandingActivity>()
        // Clearing the network alone announces nothing; the broadcast makes the app look again.
        connectivity.setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { ShadowDialog.getLatestDialog() is LoadingDialog }
        return ShadowDialog.getLatestDialog() as LoadingDialog
    }

    @Test
    fun userWithOfflineRightGoesOfflineFromTheDialog() {
        // Reset in finally because the backend is shared across the class.
        server.offlineRights = true
        try {
            val dialog = loseNetwork()
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.llGoOfflineContainer).visibility)
            dialog.findViewById<Button>(R.id.buttonGoOffline).performClick()
            assertFalse(dialog.isShowing)
            // This ties tapping Go offline to playback starting.
            assertTrue(component().getPlayerState().isPlaying())
        } finally {
            server.offlineRights = false
        }
    }

    @Test
    fun userWithoutTheRightWaitsAndTheDialogClosesWhenTheNetworkIsBack() {
        // Saved before the loss so that the same network can be restored below.
        val network = manager.activeNetworkInfo
        val dialog = loseNetwork()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.loadingProgress).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.llGoOfflineContainer).visibility)

        connectivity.setActiveNetworkInfo(network)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitFor { !dialog.isShowing }
        assertFalse(component().getPlayerState().isPlaying())
    }
}
