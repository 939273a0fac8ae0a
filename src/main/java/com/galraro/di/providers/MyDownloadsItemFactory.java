/*
 * Supplies a StationsFacade to Dagger: get() fetches a LibraryStore and a CacheStore from their
 * providers and passes them to the module's provideStationsUseCase, rejecting a null result.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.presentation.mydownloads.facade.StationsFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyDownloadsItemFactory implements Factory<StationsFacade> {
    private final UseCaseFactory module;
    private final Provider<LibraryStore> libraryProvider;
    private final Provider<CacheStore> downloadProvider;

    /**
     * Construction only keeps the three references; the stores are not requested until get().
     */
    public MyDownloadsItemFactory(UseCaseFactory module, Provider<LibraryStore> libraryProvider, Provider<CacheStore> downloadProvider) {
        this.module = module;
        this.libraryProvider = libraryProvider;
        this.downloadProvider = downloadProvider;
    }

    @Override
    public StationsFacade get() {
        // Every call reaches the module again, LibraryStore first, and a null return raises
        // NullPointerException with the message below.
        return Preconditions.checkNotNull(module.provideStationsUseCase(libraryProvider.get(), downloadProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MyDownloadsItemFactory create(
            UseCaseFactory module,
            Provider<LibraryStore> libraryProvider,
            Provider<CacheStore> downloadProvider) {
        return new MyDownloadsItemFactory(module, libraryProvider, downloadProvider);
    }
}
