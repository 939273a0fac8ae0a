/*
 * Builds a PlayerFacade from six collaborators (station and user services, the device store, the
 * lyrics service, the auth service and the player state), passed in that order to
 * UseCaseFactory.providePlayerUseCase. The factory keeps only final references to the module and
 * providers, set once in the constructor, and stores no built facade, so each get() reaches the
 * module again. A provider that throws aborts get() before the module is invoked.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.LyricsService;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.player.facade.PlayerFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlayerPresenterFactory implements Factory<PlayerFacade> {
    private final UseCaseFactory module;
    private final Provider<StationService> firstProvider;
    private final Provider<UserService> secondProvider;
    private final Provider<DeviceStore> thirdProvider;
    private final Provider<LyricsService> fourthProvider;
    private final Provider<AuthService> fifthProvider;
    private final Provider<PlayerState> sixthProvider;

    /**
     * The constructor performs no null checks; a missing module or provider only fails later, when
     * get() dereferences it.
     */
    public PlayerPresenterFactory(UseCaseFactory module, Provider<StationService> firstProvider, Provider<UserService> secondProvider, Provider<DeviceStore> thirdProvider, Provider<LyricsService> fourthProvider, Provider<AuthService> fifthProvider, Provider<PlayerState> sixthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
    }

    @Override
    public PlayerFacade get() {
        // Each provider is resolved in declaration order on every call and passed positionally to
        // providePlayerUseCase. A null result throws NullPointerException.
        return Preconditions.checkNotNull(this.module.providePlayerUseCase(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * create forwards its seven arguments unchanged to the constructor and adds no checks of its
     * own.
     */
    public static PlayerPresenterFactory create(UseCaseFactory module, Provider<StationService> firstProvider, Provider<UserService> secondProvider, Provider<DeviceStore> thirdProvider, Provider<LyricsService> fourthProvider, Provider<AuthService> fifthProvider, Provider<PlayerState> sixthProvider) {
        return new PlayerPresenterFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
    }
}
