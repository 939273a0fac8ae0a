/*
 * Yields a UserService by collecting six dependencies from its providers and passing them to
 * DataModule.createUserManager: a Context, three Retrofit instances, a Configuration and an
 * AnalyticsTracker. Instances come from either the constructor or the static create, which are
 * equivalent, and get simply forwards to provideAppComponent. Every get call reads all six
 * providers again, so any reuse of the service depends on the providers or on whatever wraps this
 * factory. If the module returns null, checkNotNull throws a NullPointerException with the
 * @Provides message.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.storage.UserService;

import retrofit2.Retrofit;

/**
 * Provides UserService from a Context, three same-typed Retrofit providers, Configuration and
 * an AnalyticsTracker. The tracker is held in a field named commonConfigProvider.
 */
public final class AppComponentFactory implements Factory<UserService> {
    private final DataModule module;
    private final Provider<Context> contextProvider;
    /**
     * The three Retrofit providers are told apart only by order: this one feeds the module's
     * second parameter, secondRetrofitProvider the third and thirdRetrofitProvider the fourth.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<Retrofit> secondRetrofitProvider;
    private final Provider<Retrofit> thirdRetrofitProvider;
    private final Provider<Configuration> applicationConfigProvider;
    private final Provider<AnalyticsTracker> commonConfigProvider;

    /**
     * Arguments are stored as given, with no null check, so a null provider only fails when
     * provideAppComponent calls get on it.
     */
    public AppComponentFactory(DataModule module, Provider<Context> contextProvider,
                               Provider<Retrofit> retrofitProvider,
                               Provider<Retrofit> secondRetrofitProvider,
                               Provider<Retrofit> thirdRetrofitProvider,
                               Provider<Configuration> applicationConfigProvider,
                               Provider<AnalyticsTracker> commonConfigProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
        this.secondRetrofitProvider = secondRetrofitProvider;
        this.thirdRetrofitProvider = thirdRetrofitProvider;
        this.applicationConfigProvider = applicationConfigProvider;
        this.commonConfigProvider = commonConfigProvider;
    }

    public UserService provideAppComponent() {
        // Java evaluates these arguments left to right on every call. The order is Context, the
        // three Retrofits in order, Configuration, then the tracker. None of the values and not
        // the result are cached.
        return Preconditions.checkNotNull(module.createUserManager(contextProvider.get(), retrofitProvider.get(),
                secondRetrofitProvider.get(),
                thirdRetrofitProvider.get(),
                applicationConfigProvider.get(),
                commonConfigProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the same argument order as the constructor. Passing the three Retrofit providers in
     * another order would still compile but would change which Retrofit reaches each module
     * parameter.
     */
    public static AppComponentFactory create(DataModule module, Provider<Context> contextProvider,
                                             Provider<Retrofit> retrofitProvider,
                                             Provider<Retrofit> secondRetrofitProvider,
                                             Provider<Retrofit> thirdRetrofitProvider,
                                             Provider<Configuration> applicationConfigProvider,
                                             Provider<AnalyticsTracker> commonConfigProvider) {
        return new AppComponentFactory(module, contextProvider, retrofitProvider, secondRetrofitProvider, thirdRetrofitProvider, applicationConfigProvider, commonConfigProvider);
    }

    @Override
    public UserService get() {
        return provideAppComponent();
    }
}
