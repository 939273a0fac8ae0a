/*
 * Produces a CreatePlaylistFacade from a PlaylistService via
 * UseCaseFactory.providePlaylistViewUseCase, the same input PlaylistPresenterFactory uses for a
 * different module method.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.PlaylistService;
import com.galraro.presentation.playlist.view.CreatePlaylistFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaylistViewFactory implements Factory<CreatePlaylistFacade> {
    private final UseCaseFactory module;
    private final Provider<PlaylistService> firstProvider;

    public PlaylistViewFactory(UseCaseFactory module, Provider<PlaylistService> firstProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
    }

    /**
     * Each call resolves the provider again and calls the module again; a null return turns into a
     * NullPointerException instead of being handed back.
     */
    @Override
    public CreatePlaylistFacade get() {
        return Preconditions.checkNotNull(this.module.providePlaylistViewUseCase(this.firstProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PlaylistViewFactory create(UseCaseFactory module, Provider<PlaylistService> firstProvider) {
        return new PlaylistViewFactory(module, firstProvider);
    }
}
