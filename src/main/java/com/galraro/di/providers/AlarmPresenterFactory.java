/*
 * Builds an AlarmFacade by resolving three providers, a StreamService, a LibraryStore and a
 * CacheStore, and passing them in that order to UseCaseFactory.provideAlarmUseCase. The module and
 * providers sit in final fields set once by the constructor, and the factory holds no other state,
 * so each result depends only on what those collaborators return.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.StreamService;
import com.galraro.presentation.alarm.facade.AlarmFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AlarmPresenterFactory implements Factory<AlarmFacade> {
    private final UseCaseFactory module;
    private final Provider<StreamService> firstProvider;
    private final Provider<LibraryStore> secondProvider;
    private final Provider<CacheStore> thirdProvider;

    public AlarmPresenterFactory(UseCaseFactory module, Provider<StreamService> firstProvider, Provider<LibraryStore> secondProvider, Provider<CacheStore> thirdProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Java evaluates the arguments left to right, so if one provider throws, the providers after
     * it are not asked and provideAlarmUseCase is never called.
     */
    @Override
    public AlarmFacade get() {
        // The providers are resolved fresh on each call. A null return from provideAlarmUseCase
        // throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideAlarmUseCase(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static AlarmPresenterFactory create(UseCaseFactory module, Provider<StreamService> firstProvider, Provider<LibraryStore> secondProvider, Provider<CacheStore> thirdProvider) {
        return new AlarmPresenterFactory(module, firstProvider, secondProvider, thirdProvider);
    }
}
