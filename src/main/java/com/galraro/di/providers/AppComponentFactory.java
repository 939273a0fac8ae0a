package com.galraro.di.providers;

import android.content.Context;

import com.galraro.application.config.AppConfiguration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.storage.UserService;

import retrofit2.Retrofit;

/**
 * Provides UserService from a Context, three same-typed Retrofit providers, AppConfiguration and
 * an AnalyticsTracker. The tracker is held in a field named commonConfigProvider.
 */
public final class AppComponentFactory implements a.a.b_2<UserService> {
    private final DataModule module;
    private final javax.a.a_2<Context> contextProvider;
    private final javax.a.a_2<Retrofit> retrofitProvider;
    private final javax.a.a_2<Retrofit> secondRetrofitProvider;
    private final javax.a.a_2<Retrofit> thirdRetrofitProvider;
    private final javax.a.a_2<AppConfiguration> applicationConfigProvider;
    private final javax.a.a_2<AnalyticsTracker> commonConfigProvider;

    /**
     * Three Retrofit parameters share one type, so any reordering here or in create compiles
     * unnoticed. Positions must match createUserManager: first, second, third.
     */
    public AppComponentFactory(DataModule module, javax.a.a_2<Context> contextProvider,
                               javax.a.a_2<Retrofit> retrofitProvider,
                               javax.a.a_2<Retrofit> secondRetrofitProvider,
                               javax.a.a_2<Retrofit> thirdRetrofitProvider,
                               javax.a.a_2<AppConfiguration> applicationConfigProvider,
                               javax.a.a_2<AnalyticsTracker> commonConfigProvider) {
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
        // three Retrofits in order, AppConfiguration, then the tracker. None of the values and not
        // the result are cached.
        return a.a.c.a(module.createUserManager(contextProvider.b(), retrofitProvider.b(),
                secondRetrofitProvider.b(),
                thirdRetrofitProvider.b(),
                applicationConfigProvider.b(),
                commonConfigProvider.b()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AppComponentFactory create(DataModule module, javax.a.a_2<Context> contextProvider,
                                             javax.a.a_2<Retrofit> retrofitProvider,
                                             javax.a.a_2<Retrofit> secondRetrofitProvider,
                                             javax.a.a_2<Retrofit> thirdRetrofitProvider,
                                             javax.a.a_2<AppConfiguration> applicationConfigProvider,
                                             javax.a.a_2<AnalyticsTracker> commonConfigProvider) {
        // Arguments are forwarded in the same positions the constructor declares. Keep all three
        // Retrofit providers in this order.
        return new AppComponentFactory(module, contextProvider, retrofitProvider, secondRetrofitProvider, thirdRetrofitProvider, applicationConfigProvider, commonConfigProvider);
    }

    @Override
    public Object b() {
        return provideAppComponent();
    }
}
