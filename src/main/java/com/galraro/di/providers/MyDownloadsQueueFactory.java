/*
 * Provides a PlaylistsFacade to Dagger by calling the module's providePlaylistsUseCase with a
 * LibraryStore and a CacheStore taken from their providers at request time.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.presentation.mydownloads.facade.PlaylistsFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyDownloadsQueueFactory implements Factory<PlaylistsFacade> {
    private final UseCaseFactory module;
    private final Provider<LibraryStore> libraryProvider;
    private final Provider<CacheStore> downloadProvider;

    /**
     * Stores the module and both providers as given; nothing is resolved or null-checked here.
     */
    public MyDownloadsQueueFactory(UseCaseFactory module, Provider<LibraryStore> libraryProvider,
                                   Provider<CacheStore> downloadProvider) {
        this.module = module;
        this.libraryProvider = libraryProvider;
        this.downloadProvider = downloadProvider;
    }

    @Override
    public PlaylistsFacade get() {
        // Each call resolves both providers again and repeats the module call; a null result
        // throws NullPointerException with the message below.
        return Preconditions.checkNotNull(module.providePlaylistsUseCase(libraryProvider.get(), downloadProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MyDownloadsQueueFactory create(
            UseCaseFactory module,
            Provider<LibraryStore> libraryProvider,
            Provider<CacheStore> downloadProvider) {
        return new MyDownloadsQueueFactory(module, libraryProvider, downloadProvider);
    }
}
