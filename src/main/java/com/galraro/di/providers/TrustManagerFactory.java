/*
 * Exposes the X509TrustManager from NetworkModule.createTrustManager through get. It holds only
 * the module and takes no other inputs.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.net.ssl.X509TrustManager;

public final class TrustManagerFactory implements Factory<X509TrustManager> {
    private final NetworkModule module;

    public TrustManagerFactory(NetworkModule module) {
        this.module = module;
    }

    public X509TrustManager provideTrustManager() {
        // The module is asked again on each call, and a null trust manager throws a
        // NullPointerException.
        return Preconditions.checkNotNull(module.createTrustManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static TrustManagerFactory create(NetworkModule module) {
        return new TrustManagerFactory(module);
    }

    @Override
    public X509TrustManager get() {
        return provideTrustManager();
    }
}
