/*
 * Produces an ArtistFacade by combining five services, ArtistService, StationService, CacheStore,
 * UserService and AuthService, through UseCaseFactory.provideArtistUseCase. The constructor only
 * captures the module and providers, and all work happens in get(), which resolves the providers
 * and calls the module once per call. Because no result is stored, each get() yields whatever the
 * module builds for that call.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.artist.detail.ArtistFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ArtistPresenterFactory implements Factory<ArtistFacade> {
    private final UseCaseFactory module;
    private final Provider<ArtistService> firstProvider;
    private final Provider<StationService> secondProvider;
    private final Provider<CacheStore> thirdProvider;
    private final Provider<UserService> fourthProvider;
    private final Provider<AuthService> fifthProvider;

    /**
     * No argument is checked here; a null module or provider only shows up later as a
     * NullPointerException inside get().
     */
    public ArtistPresenterFactory(UseCaseFactory module, Provider<ArtistService> firstProvider, Provider<StationService> secondProvider, Provider<CacheStore> thirdProvider, Provider<UserService> fourthProvider, Provider<AuthService> fifthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    @Override
    public ArtistFacade get() {
        // Each call asks every provider again and passes the results positionally to
        // provideArtistUseCase. A null result throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideArtistUseCase(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * create mirrors the constructor argument for argument and adds nothing, so both entry points
     * build identical factories.
     */
    public static ArtistPresenterFactory create(UseCaseFactory module, Provider<ArtistService> firstProvider, Provider<StationService> secondProvider, Provider<CacheStore> thirdProvider, Provider<UserService> fourthProvider, Provider<AuthService> fifthProvider) {
        return new ArtistPresenterFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }
}
