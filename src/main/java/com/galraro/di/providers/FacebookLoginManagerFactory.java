package com.galraro.di.providers;

import com.facebook.login.m;

/**
 * Provides the Facebook login type m from FacebookModule.createLoginManager.
 */
public final class FacebookLoginManagerFactory implements a.a.b_2<m> {
    private final FacebookModule module;

    public FacebookLoginManagerFactory(FacebookModule module) {
        this.module = module;
    }

    public m provideLoginManager() {
        // The module is called on every request, and this class keeps no instance.
        return a.a.c.a(module.createLoginManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FacebookLoginManagerFactory create(FacebookModule module) {
        return new FacebookLoginManagerFactory(module);
    }

    @Override
    public Object b() {
        return provideLoginManager();
    }
}
