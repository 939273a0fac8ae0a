/*
 * Creates the DownloadsFacade for Dagger from the module's provideDownloadsUseCase. The
 * constructor, or create, records the module and six providers for UserService, DeviceStore,
 * AuthService, PlayerState, StreamService and LibraryStore without resolving any of them. Each
 * get() resolves all six, passes them on in the order the fields are declared, and refuses a null
 * result.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.StreamService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.mydownloads.facade.DownloadsFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyDownloadsListFactory implements Factory<DownloadsFacade> {
    private final UseCaseFactory module;
    private final Provider<UserService> sessionProvider;
    private final Provider<DeviceStore> settingsProvider;
    private final Provider<AuthService> contextProvider;
    /**
     * networkProvider yields a PlayerState and playerProvider a StreamService; go by these
     * declared types rather than the names.
     */
    private final Provider<PlayerState> networkProvider;
    private final Provider<StreamService> playerProvider;
    private final Provider<LibraryStore> libraryProvider;

    public MyDownloadsListFactory(UseCaseFactory module, Provider<UserService> sessionProvider, Provider<DeviceStore> settingsProvider, Provider<AuthService> contextProvider, Provider<PlayerState> networkProvider, Provider<StreamService> playerProvider, Provider<LibraryStore> libraryProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.playerProvider = playerProvider;
        this.libraryProvider = libraryProvider;
    }

    @Override
    public DownloadsFacade get() {
        // Argument evaluation is left to right, so the UserService is fetched first and the
        // LibraryStore last; a null from the module throws NullPointerException with the message
        // below.
        return Preconditions.checkNotNull(module.provideDownloadsUseCase(sessionProvider.get(), settingsProvider.get(),
                contextProvider.get(), networkProvider.get(), playerProvider.get(), libraryProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }


    /**
     * Static equivalent of the constructor, with the same seven arguments.
     */
    public static MyDownloadsListFactory create(
            UseCaseFactory module,
            Provider<UserService> sessionProvider,
            Provider<DeviceStore> settingsProvider,
            Provider<AuthService> contextProvider,
            Provider<PlayerState> networkProvider,
            Provider<StreamService> playerProvider,
            Provider<LibraryStore> libraryProvider) {
        return new MyDownloadsListFactory(module, sessionProvider, settingsProvider, contextProvider,
                networkProvider, playerProvider, libraryProvider);
    }
}
