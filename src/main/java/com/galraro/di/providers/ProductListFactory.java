/*
 * Supplies a ProductListFacade by resolving ArtistService, AlbumService, PlaylistService,
 * StationService and LyricsService and passing them, in that order, to the module's
 * provideProductListUseCase. The constructor and create only keep the references; get() forwards
 * to provideProductList, which does the work on every call.
 */
package com.galraro.di.providers;

import com.galraro.data.storage.AlbumService;
import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.LyricsService;
import com.galraro.data.storage.PlaylistService;
import com.galraro.data.storage.StationService;
import com.galraro.presentation.productlist.facade.ProductListFacade;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProductListFactory implements Factory<ProductListFacade> {
  private final UseCaseFactory module;

  /**
   * Supplies ArtistService, the first argument.
   */
  private final Provider<ArtistService> stationRepositoryProvider;

  /**
   * Supplies AlbumService, the second argument.
   */
  private final Provider<AlbumService> queueStoreProvider;

  private final Provider<PlaylistService> artistRepositoryProvider;

  private final Provider<StationService> playerRepositoryProvider;

  /**
   * Supplies LyricsService, the fifth and last argument.
   */
  private final Provider<LyricsService> analyticsProvider;

  /**
   * Stores references unchecked; a null one fails only once get() runs.
   */
  public ProductListFactory(
      UseCaseFactory module,
      Provider<ArtistService> stationRepositoryProvider,
      Provider<AlbumService> queueStoreProvider,
      Provider<PlaylistService> artistRepositoryProvider,
      Provider<StationService> playerRepositoryProvider,
      Provider<LyricsService> analyticsProvider) {
    this.module = module;
    this.stationRepositoryProvider = stationRepositoryProvider;
    this.queueStoreProvider = queueStoreProvider;
    this.artistRepositoryProvider = artistRepositoryProvider;
    this.playerRepositoryProvider = playerRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Delegation only, so every call resolves all five providers again.
   */
  @Override
  public ProductListFacade get() {
    return provideProductList();
  }

  public ProductListFacade provideProductList() {
    // With five providers resolved left to right, a failure in the second, AlbumService, leaves
    // the last three unasked and the module uncalled; a null result throws a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideProductListUseCase(stationRepositoryProvider.get(), queueStoreProvider.get(), artistRepositoryProvider.get(), playerRepositoryProvider.get(), analyticsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, returning a new factory per call.
   */
  public static ProductListFactory create(
      UseCaseFactory module,
      Provider<ArtistService> stationRepositoryProvider,
      Provider<AlbumService> queueStoreProvider,
      Provider<PlaylistService> artistRepositoryProvider,
      Provider<StationService> playerRepositoryProvider,
      Provider<LyricsService> analyticsProvider) {
    return new ProductListFactory(
        module, stationRepositoryProvider, queueStoreProvider, artistRepositoryProvider, playerRepositoryProvider, analyticsProvider);
  }
}
