package com.galraro.di.providers;

import com.facebook.f;

/**
 * Provides the Facebook type f built by FacebookModule.createCallbackManager, which takes no
 * inputs.
 */
public final class FacebookCallbackManagerFactory implements a.a.b_2<f> {
    private final FacebookModule module;

    public FacebookCallbackManagerFactory(FacebookModule module) {
        this.module = module;
    }

    public f provideCallbackManager() {
        // Each call asks the module again, and nothing is stored in this class.
        return a.a.c.a(module.createCallbackManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FacebookCallbackManagerFactory create(FacebookModule module) {
        return new FacebookCallbackManagerFactory(module);
    }

    @Override
    public Object b() {
        return provideCallbackManager();
    }
}
