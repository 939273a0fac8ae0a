/*
 * Supplies an AddToPlaylistsFacade by resolving the PlaylistService provider on each get() and
 * passing the service to UseCaseFactory.providePlaylistUseCase.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.PlaylistService;
import com.galraro.presentation.playlist.facade.AddToPlaylistsFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaylistPresenterFactory implements Factory<AddToPlaylistsFacade> {
    private final UseCaseFactory module;
    private final Provider<PlaylistService> firstProvider;

    public PlaylistPresenterFactory(UseCaseFactory module, Provider<PlaylistService> firstProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
    }

    /**
     * The module's result is returned as is unless it is null; then Dagger's
     * Preconditions.checkNotNull throws a NullPointerException with the message below. Nothing is
     * cached between calls.
     */
    @Override
    public AddToPlaylistsFacade get() {
        return Preconditions.checkNotNull(this.module.providePlaylistUseCase(this.firstProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PlaylistPresenterFactory create(UseCaseFactory module, Provider<PlaylistService> firstProvider) {
        return new PlaylistPresenterFactory(module, firstProvider);
    }
}
