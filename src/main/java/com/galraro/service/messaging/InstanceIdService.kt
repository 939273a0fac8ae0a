/*
 * Reacts to Firebase push-token refreshes by passing the new token to the analytics tracker and to
 * the injected token use case. Dependencies are injected in onCreate, which has to run before
 * onTokenRefresh uses them.
 */
package com.galraro.service.messaging

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.galraro.application.TunedApplication
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.subscribeLogErrors
import com.galraro.service.messaging.token.MessagingTokenUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class InstanceIdService : FirebaseInstanceIdService() {

    @Inject
    lateinit var messagingTokenUseCase: MessagingTokenUseCase

    @Inject
    lateinit var analytics: AnalyticsTracker

    override fun onCreate() {
        (applicationContext as TunedApplication)
                .buildInstanceComponent()
                .inject(this)
    }

    override fun onTokenRefresh() {
        // The !! throws if Firebase returns no token here.
        val token = FirebaseInstanceId.getInstance().token!!
        analytics.registerPushToken(token)
        // The Single is subscribed only so that errors get logged, and its result is ignored.
        messagingTokenUseCase.registerToken(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeLogErrors()
    }
}
