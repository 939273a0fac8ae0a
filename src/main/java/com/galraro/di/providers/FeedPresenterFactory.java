/*
 * Creates a FeedDataSource by gathering seven services (feed, station, artist, album, playlist,
 * profile and user) and handing them to UseCaseFactory.provideFeedUseCase in field order. get() is
 * the only method with behaviour: it resolves the providers left to right, calls the module once,
 * and turns a null result into a NullPointerException through Dagger's Preconditions.checkNotNull.
 * The constructor and the static create method only store references, and no built FeedDataSource
 * is retained, so each get() reaches the module again.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AlbumService;
import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.FeedService;
import com.galraro.data.storage.PlaylistService;
import com.galraro.data.storage.ProfileService;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.UserService;
import com.galraro.presentation.feed.source.FeedDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeedPresenterFactory implements Factory<FeedDataSource> {
    private final UseCaseFactory module;
    private final Provider<FeedService> firstProvider;
    private final Provider<StationService> secondProvider;
    private final Provider<ArtistService> thirdProvider;
    private final Provider<AlbumService> fourthProvider;
    private final Provider<PlaylistService> fifthProvider;
    private final Provider<ProfileService> sixthProvider;
    /**
     * The UserService provider comes last here, unlike in the profile factories. The argument
     * order must follow provideFeedUseCase's signature, not the order in other factories.
     */
    private final Provider<UserService> seventhProvider;

    public FeedPresenterFactory(UseCaseFactory module, Provider<FeedService> firstProvider, Provider<StationService> secondProvider, Provider<ArtistService> thirdProvider, Provider<AlbumService> fourthProvider, Provider<PlaylistService> fifthProvider, Provider<ProfileService> sixthProvider, Provider<UserService> seventhProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
        this.sixthProvider = sixthProvider;
        this.seventhProvider = seventhProvider;
    }

    @Override
    public FeedDataSource get() {
        return Preconditions.checkNotNull(this.module.provideFeedUseCase(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get(), this.fourthProvider.get(), this.fifthProvider.get(), this.sixthProvider.get(), this.seventhProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * create takes the same eight arguments in the same order as the constructor and simply
     * delegates to it.
     */
    public static FeedPresenterFactory create(UseCaseFactory module, Provider<FeedService> firstProvider, Provider<StationService> secondProvider, Provider<ArtistService> thirdProvider, Provider<AlbumService> fourthProvider, Provider<PlaylistService> fifthProvider, Provider<ProfileService> sixthProvider, Provider<UserService> seventhProvider) {
        return new FeedPresenterFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider);
    }
}
