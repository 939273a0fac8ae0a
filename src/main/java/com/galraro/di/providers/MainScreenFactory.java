/*
 * Creates the MainPresenter for Dagger by passing a UserService, DeviceStore, StationService and
 * PageService, each drawn fresh from its provider, to the module's provideMainUseCase.
 * Construction only records the providers, so resolving them waits until get() is called, and each
 * call repeats the resolution.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PageService;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.main.facade.MainPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MainScreenFactory implements Factory<MainPresenter> {
    private final UseCaseFactory module;
    private final Provider<UserService> sessionProvider;
    private final Provider<DeviceStore> settingsProvider;
    private final Provider<StationService> playlistProvider;
    /**
     * This provider yields a PageService, unlike the LibraryStore that a field of the same name
     * yields in MainSectionFactory.
     */
    private final Provider<PageService> libraryProvider;

    public MainScreenFactory(UseCaseFactory module, Provider<UserService> sessionProvider, Provider<DeviceStore> settingsProvider, Provider<StationService> playlistProvider, Provider<PageService> libraryProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.playlistProvider = playlistProvider;
        this.libraryProvider = libraryProvider;
    }

    @Override
    public MainPresenter get() {
        // Arguments go to the module in the fields' declaration order; a null return throws
        // NullPointerException carrying the message below.
        return Preconditions.checkNotNull(module.provideMainUseCase(sessionProvider.get(), settingsProvider.get(),
                playlistProvider.get(), libraryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static shortcut for the constructor with identical arguments.
     */
    public static MainScreenFactory create(
            UseCaseFactory module,
            Provider<UserService> sessionProvider,
            Provider<DeviceStore> settingsProvider,
            Provider<StationService> playlistProvider,
            Provider<PageService> libraryProvider) {
        return new MainScreenFactory(module, sessionProvider, settingsProvider,
                playlistProvider, libraryProvider);
    }
}
