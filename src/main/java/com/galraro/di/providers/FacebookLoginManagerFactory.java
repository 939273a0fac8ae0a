/*
 * Exposes the LoginManager from a FacebookModule through get, which forwards to
 * provideLoginManager. Only the module reference is stored, so each call asks the module again.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.facebook.login.LoginManager;

/**
 * Provides the Facebook login type LoginManager from FacebookModule.createLoginManager.
 */
public final class FacebookLoginManagerFactory implements Factory<LoginManager> {
    private final FacebookModule module;

    public FacebookLoginManagerFactory(FacebookModule module) {
        this.module = module;
    }

    public LoginManager provideLoginManager() {
        // If createLoginManager returns null, checkNotNull throws a NullPointerException instead
        // of returning it.
        return Preconditions.checkNotNull(module.createLoginManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FacebookLoginManagerFactory create(FacebookModule module) {
        return new FacebookLoginManagerFactory(module);
    }

    @Override
    public LoginManager get() {
        return provideLoginManager();
    }
}
