/*
 * Assembles an AlbumInteractor from eight dependencies: get() resolves each provider, from
 * AlbumService through LibraryStore, and hands the results positionally to
 * UseCaseFactory.provideAlbumUseCase. A null result from the module becomes a NullPointerException
 * through Dagger's Preconditions.checkNotNull instead of being returned. The module reference and
 * all eight providers are final fields set once by the constructor, and no built value is kept, so
 * repeated get() calls each go back to the module.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AlbumService;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.LyricsService;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.album.interactor.AlbumInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AlbumPresenterFactory implements Factory<AlbumInteractor> {
    private final UseCaseFactory module;
    private final Provider<AlbumService> firstProvider;
    private final Provider<LyricsService> secondProvider;
    private final Provider<UserService> thirdProvider;
    private final Provider<DeviceStore> fourthProvider;
    private final Provider<PlayerState> fifthProvider;
    private final Provider<CacheStore> sixthProvider;
    private final Provider<AuthService> seventhProvider;
    private final Provider<LibraryStore> eighthProvider;

    /**
     * The parameter order is positional and must match provideAlbumUseCase. Swapping providers
     * of different types fails to compile, but a reorder of the module method must be mirrored
     * here.
     */
    public AlbumPresenterFactory(UseCaseFactory module, Provider<AlbumService> firstProvider, Provider<LyricsService> secondProvider, Provider<UserService> thirdProvider, Provider<DeviceStore> fourthProvider, Provider<PlayerState> fifthProvider, Provider<CacheStore> sixthProvider, Provider<AuthService> seventhProvider, Provider<LibraryStore> eighthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
        this.eighthProvider = eighthProvider;
    }

    /**
     * Arguments are evaluated left to right, so the providers are asked in field order, first
     * through eighth. An exception from any provider stops the call before provideAlbumUseCase
     * runs and before the later providers are touched.
     */
    @Override
    public AlbumInteractor get() {
        return Preconditions.checkNotNull(this.module.provideAlbumUseCase(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get(), this.eighthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * create forwards its nine arguments unchanged to the constructor, so the same positional rule
     * binds its callers.
     */
    public static AlbumPresenterFactory create(UseCaseFactory module, Provider<AlbumService> firstProvider, Provider<LyricsService> secondProvider, Provider<UserService> thirdProvider, Provider<DeviceStore> fourthProvider, Provider<PlayerState> fifthProvider, Provider<CacheStore> sixthProvider, Provider<AuthService> seventhProvider, Provider<LibraryStore> eighthProvider) {
        return new AlbumPresenterFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider, eighthProvider);
    }
}
