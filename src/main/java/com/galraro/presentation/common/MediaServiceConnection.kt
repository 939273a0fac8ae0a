/*
 * ServiceConnection with a no-op disconnect callback, so implementers supply only
 * onServiceConnected.
 */
package com.galraro.presentation.common

import android.content.ComponentName
import android.content.ServiceConnection

interface MediaServiceConnection : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName) {}
}
