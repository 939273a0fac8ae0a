/*
 * Wraps a FacebookModule so its CallbackManager can be obtained through get, which forwards to
 * provideCallbackManager. The module is asked each time get runs, and the factory holds no
 * instance of its own.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.facebook.CallbackManager;

/**
 * Provides the Facebook type CallbackManager built by FacebookModule.createCallbackManager, which takes no
 * inputs.
 */
public final class FacebookCallbackManagerFactory implements Factory<CallbackManager> {
    private final FacebookModule module;

    public FacebookCallbackManagerFactory(FacebookModule module) {
        this.module = module;
    }

    public CallbackManager provideCallbackManager() {
        // A null from the module is turned into a NullPointerException with the message below.
        return Preconditions.checkNotNull(module.createCallbackManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FacebookCallbackManagerFactory create(FacebookModule module) {
        return new FacebookCallbackManagerFactory(module);
    }

    @Override
    public CallbackManager get() {
        return provideCallbackManager();
    }
}
