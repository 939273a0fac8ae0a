/*
 * Exposes the LibraryStore from DataModule.createRealmRepository through get, with no other
 * inputs. Nothing is stored besides the module.
 */
package com.galraro.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.galraro.data.storage.LibraryStore;

public final class RepositoryFactory implements Factory<LibraryStore> {
    private final DataModule module;

    public RepositoryFactory(DataModule module) {
        this.module = module;
    }

    public LibraryStore provideRepository() {
        // Each call reaches the module again, and a null result throws a NullPointerException.
        return Preconditions.checkNotNull(module.createRealmRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryFactory create(DataModule module) {
        return new RepositoryFactory(module);
    }

    @Override
    public LibraryStore get() {
        return provideRepository();
    }
}
