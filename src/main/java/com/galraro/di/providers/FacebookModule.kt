/*
 * Returns a new Facebook CallbackManager on each call and the SDK's shared LoginManager instance.
 */
package com.galraro.di.providers

import com.facebook.CallbackManager
import com.facebook.login.LoginManager

class FacebookModule {

    fun createCallbackManager(): CallbackManager {
        return CallbackManager.Factory.create()
    }

    fun createLoginManager(): LoginManager {
        return LoginManager.getInstance()
    }
}
