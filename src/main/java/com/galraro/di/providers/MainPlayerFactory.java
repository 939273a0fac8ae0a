/*
 * Produces the MainDataProvider for Dagger through the module's provideMainNavigationUseCase.
 * Eight references are held: the module and seven providers for ArtistService, StationService,
 * ProfileService, SearchService, UserService, TermsService and Configuration. get() resolves all
 * seven on each call and forwards them by position, so their order here must track the module
 * method's signature.
 */
package com.galraro.di.providers;

import com.galraro.application.di.Configuration;
import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.ProfileService;
import com.galraro.data.storage.SearchService;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.TermsService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.main.facade.MainDataProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MainPlayerFactory implements Factory<MainDataProvider> {
    private final UseCaseFactory module;
    /**
     * Field names here do not match their types; accountProvider, for instance, yields an
     * ArtistService, so go by the declared type.
     */
    private final Provider<ArtistService> accountProvider;
    private final Provider<StationService> playlistProvider;
    private final Provider<ProfileService> trackProvider;
    private final Provider<SearchService> albumProvider;
    private final Provider<UserService> sessionProvider;
    private final Provider<TermsService> queueProvider;
    private final Provider<Configuration> applicationProvider;

    /**
     * Only stores references; nothing is fetched from the providers here.
     */
    public MainPlayerFactory(UseCaseFactory module, Provider<ArtistService> accountProvider, Provider<StationService> playlistProvider, Provider<ProfileService> trackProvider, Provider<SearchService> albumProvider, Provider<UserService> sessionProvider, Provider<TermsService> queueProvider, Provider<Configuration> applicationProvider) {
        this.module = module;
        this.accountProvider = accountProvider;
        this.playlistProvider = playlistProvider;
        this.trackProvider = trackProvider;
        this.albumProvider = albumProvider;
        this.sessionProvider = sessionProvider;
        this.queueProvider = queueProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public MainDataProvider get() {
        // Every provider is queried anew on each call; a null module result raises
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideMainNavigationUseCase(accountProvider.get(),
                playlistProvider.get(), trackProvider.get(), albumProvider.get(), sessionProvider.get(),
                queueProvider.get(), applicationProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static equivalent of the constructor, taking the same eight arguments in the same order.
     */
    public static MainPlayerFactory create(
            UseCaseFactory module,
            Provider<ArtistService> accountProvider,
            Provider<StationService> playlistProvider,
            Provider<ProfileService> trackProvider,
            Provider<SearchService> albumProvider,
            Provider<UserService> sessionProvider,
            Provider<TermsService> queueProvider,
            Provider<Configuration> applicationProvider) {
        return new MainPlayerFactory(module, accountProvider, playlistProvider,
                trackProvider, albumProvider, sessionProvider, queueProvider, applicationProvider);
    }
}
