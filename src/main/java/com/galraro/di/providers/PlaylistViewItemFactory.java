/*
 * Returns an EditPlaylistFacade straight from UseCaseFactory.providePlaylistViewFactory, which
 * takes no arguments, so unlike the other factories here it holds only the module and no
 * providers.
 */
package com.galraro.di.providers;

import com.galraro.presentation.playlist.view.EditPlaylistFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaylistViewItemFactory implements Factory<EditPlaylistFacade> {
    private final UseCaseFactory module;

    public PlaylistViewItemFactory(UseCaseFactory module) {
        this.module = module;
    }

    /**
     * A null from the module throws NullPointerException rather than being returned.
     */
    @Override
    public EditPlaylistFacade get() {
        return Preconditions.checkNotNull(this.module.providePlaylistViewFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static PlaylistViewItemFactory create(UseCaseFactory module) {
        return new PlaylistViewItemFactory(module);
    }
}
