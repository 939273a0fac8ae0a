/*
 * Yields a ContentLookup by resolving a PageService and a UserService, in that order, and passing
 * them to UseCaseFactory.provideContentsLoadUseCase.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.PageService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.contents.repository.ContentLookup;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContentsDetailFactory implements Factory<ContentLookup> {
    private final UseCaseFactory module;
    private final Provider<PageService> firstProvider;
    private final Provider<UserService> secondProvider;

    public ContentsDetailFactory(UseCaseFactory module, Provider<PageService> firstProvider, Provider<UserService> secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    /**
     * A null from the module becomes a NullPointerException with the message below. If the
     * PageService provider throws, the UserService provider is never asked, since Java evaluates
     * arguments left to right.
     */
    @Override
    public ContentLookup get() {
        return Preconditions.checkNotNull(this.module.provideContentsLoadUseCase(this.firstProvider.get(), this.secondProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContentsDetailFactory create(UseCaseFactory module, Provider<PageService> firstProvider, Provider<UserService> secondProvider) {
        return new ContentsDetailFactory(module, firstProvider, secondProvider);
    }
}
