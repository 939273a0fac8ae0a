/*
 * Builds a ContentRepository from five data services plus a ContentLookup, passing all six in
 * positional order to UseCaseFactory.provideContentsUseCase. Because Dagger's Factory extends
 * Provider, a ContentsDetailFactory from this package fits the sixth slot, since both deal in
 * ContentLookup. All references are final and no built repository is kept, so each get() goes back
 * to the module.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AlbumService;
import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.PlaylistService;
import com.galraro.data.storage.StationService;
import com.galraro.presentation.contents.repository.ContentLookup;
import com.galraro.presentation.contents.repository.ContentRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContentsPresenterFactory implements Factory<ContentRepository> {
    private final UseCaseFactory module;
    private final Provider<DeviceStore> firstProvider;
    private final Provider<StationService> secondProvider;
    private final Provider<ArtistService> thirdProvider;
    private final Provider<AlbumService> fourthProvider;
    private final Provider<PlaylistService> fifthProvider;
    /**
     * The ContentLookup provider is resolved last, after the five services. With left-to-right
     * argument evaluation, a failure in any earlier provider means it is never asked.
     */
    private final Provider<ContentLookup> sixthProvider;

    public ContentsPresenterFactory(UseCaseFactory module, Provider<DeviceStore> firstProvider, Provider<StationService> secondProvider, Provider<ArtistService> thirdProvider, Provider<AlbumService> fourthProvider, Provider<PlaylistService> fifthProvider, Provider<ContentLookup> sixthProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
    }

    /**
     * A null result is not returned; Preconditions.checkNotNull throws a NullPointerException
     * carrying the message below.
     */
    @Override
    public ContentRepository get() {
        return Preconditions.checkNotNull(this.module.provideContentsUseCase(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ContentsPresenterFactory create(UseCaseFactory module, Provider<DeviceStore> firstProvider, Provider<StationService> secondProvider, Provider<ArtistService> thirdProvider, Provider<AlbumService> fourthProvider, Provider<PlaylistService> fifthProvider, Provider<ContentLookup> sixthProvider) {
        return new ContentsPresenterFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider);
    }
}
