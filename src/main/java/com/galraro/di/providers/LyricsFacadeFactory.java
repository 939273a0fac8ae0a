/*
 * Turns a LyricsService into a BottomSheetSongFacade: get() resolves the provider, passes the
 * service to UseCaseFactory.provideTrackUseCase and returns the result only when it is non-null.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.LyricsService;
import com.galraro.presentation.bottomsheet.facade.BottomSheetSongFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory for BottomSheetSongFacade. It depends only on LyricsService.
 */
public final class LyricsFacadeFactory implements Factory<BottomSheetSongFacade> {
    private final UseCaseFactory module;
    private final Provider<LyricsService> firstProvider;

    public LyricsFacadeFactory(UseCaseFactory module, Provider<LyricsService> firstProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
    }

    /**
     * No result is kept between calls, and a null from the module surfaces as a
     * NullPointerException carrying the message below.
     */
    @Override
    public BottomSheetSongFacade get() {
        return Preconditions.checkNotNull(this.module.provideTrackUseCase(this.firstProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LyricsFacadeFactory create(UseCaseFactory module, Provider<LyricsService> firstProvider) {
        return new LyricsFacadeFactory(module, firstProvider);
    }
}
