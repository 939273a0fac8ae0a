/*
 * Yields a ReleasesFacade for Dagger by handing a LibraryStore and a CacheStore, each resolved on
 * demand from its provider, to the module's provideReleasesUseCase; the result must be non-null or
 * get() throws NullPointerException.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.presentation.mydownloads.facade.ReleasesFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyDownloadsFactory implements Factory<ReleasesFacade> {
    private final UseCaseFactory module;
    private final Provider<LibraryStore> libraryProvider;
    private final Provider<CacheStore> downloadProvider;

    public MyDownloadsFactory(UseCaseFactory module, Provider<LibraryStore> libraryProvider, Provider<CacheStore> downloadProvider) {
        this.module = module;
        this.libraryProvider = libraryProvider;
        this.downloadProvider = downloadProvider;
    }

    @Override
    public ReleasesFacade get() {
        // Both providers are queried on every call, LibraryStore first, so this class reuses
        // nothing from an earlier call.
        return Preconditions.checkNotNull(module.provideReleasesUseCase(libraryProvider.get(), downloadProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static MyDownloadsFactory create(
            UseCaseFactory module,
            Provider<LibraryStore> libraryProvider,
            Provider<CacheStore> downloadProvider) {
        return new MyDownloadsFactory(module, libraryProvider, downloadProvider);
    }
}
