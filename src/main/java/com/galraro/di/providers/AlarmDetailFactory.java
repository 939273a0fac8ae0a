/*
 * Supplies a TrackFacade on demand: get() resolves the LyricsService provider and hands that
 * service to UseCaseFactory.provideAlarmTrackUseCase, returning whatever the module builds.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.LyricsService;
import com.galraro.presentation.alarm.facade.TrackFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AlarmDetailFactory implements Factory<TrackFacade> {
    private final UseCaseFactory module;
    private final Provider<LyricsService> firstProvider;

    /**
     * The constructor only stores both references and checks neither, so a null module or provider
     * shows up as a NullPointerException on the first get(), not here.
     */
    public AlarmDetailFactory(UseCaseFactory module, Provider<LyricsService> firstProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
    }

    @Override
    public TrackFacade get() {
        // A null return from provideAlarmTrackUseCase throws NullPointerException. Nothing is cached.
        return Preconditions.checkNotNull(this.module.provideAlarmTrackUseCase(this.firstProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AlarmDetailFactory create(UseCaseFactory module, Provider<LyricsService> firstProvider) {
        return new AlarmDetailFactory(module, firstProvider);
    }
}
