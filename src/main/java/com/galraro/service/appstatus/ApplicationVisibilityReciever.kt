/*
 * When a broadcast says the app moved to the foreground, it fetches the user, and if there is no
 * active subscription it requests auth again with the device id. Errors are only logged, and the
 * result is discarded.
 */
package com.galraro.service.appstatus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.galraro.application.TunedApplication
import com.galraro.common.util.subscribeLogErrors
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class ApplicationVisibilityReciever: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts without the extra are ignored, and a false value does nothing.
        if(!intent.hasExtra("move_to_foreground")) return
        val setActive = intent.getBooleanExtra("move_to_foreground", false)
        if(setActive){
            val appComponent = (context.applicationContext as TunedApplication).applicationComponent
            val authService = appComponent.getAuthService()
            val deviceStore = appComponent.getDeviceStore()
            appComponent.run {
                getUserService().get()
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap {
                        // Users with an active subscription get a dummy value, so the flatMap
                        // still yields a Single without a network call.
                        if(!it.hasActiveSub) {
                            authService.get(deviceStore.getDeviceId(), true)
                        }
                        else Single.just(Any())
                    }
            }.subscribeLogErrors()
        }
    }
    companion object VisibilityState {

    }
}
