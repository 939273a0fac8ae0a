/*
 * Supplies a MainInteractor to Dagger by resolving four providers and passing their values to the
 * module's provideMainSessionUseCase. The providers are stored untouched at construction and
 * queried afresh on every get(), so this class holds no built interactor.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.main.facade.MainInteractor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MainSectionFactory implements Factory<MainInteractor> {
    private final UseCaseFactory module;
    private final Provider<StationService> playlistProvider;
    private final Provider<UserService> sessionProvider;
    /**
     * contextProvider yields an AuthService here.
     */
    private final Provider<AuthService> contextProvider;
    private final Provider<LibraryStore> libraryProvider;

    public MainSectionFactory(UseCaseFactory module, Provider<StationService> playlistProvider, Provider<UserService> sessionProvider, Provider<AuthService> contextProvider, Provider<LibraryStore> libraryProvider) {
        this.module = module;
        this.playlistProvider = playlistProvider;
        this.sessionProvider = sessionProvider;
        this.contextProvider = contextProvider;
        this.libraryProvider = libraryProvider;
    }

    @Override
    public MainInteractor get() {
        // Values go in the same order as the constructor parameters; if the module returns null, a
        // NullPointerException with the message below is thrown.
        return Preconditions.checkNotNull(module.provideMainSessionUseCase(playlistProvider.get(), sessionProvider.get(),
                contextProvider.get(), libraryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static form of the constructor; both leave all four providers unresolved until get().
     */
    public static MainSectionFactory create(UseCaseFactory module, Provider<StationService> playlistProvider, Provider<UserService> sessionProvider, Provider<AuthService> contextProvider, Provider<LibraryStore> libraryProvider) {
        return new MainSectionFactory(module, playlistProvider, sessionProvider,
                contextProvider, libraryProvider);
    }
}
