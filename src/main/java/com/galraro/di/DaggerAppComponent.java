/*
 * Builds and holds the application's shared object graph. A Builder collects module instances, and
 * the private constructor passes it to initialize. initialize creates one provider per dependency,
 * each after the providers it takes as inputs. Nearly every provider is wrapped by
 * DoubleCheck.provider, so the first get() creates the instance and later calls return that same
 * instance. Each interface getter only calls get() on the matching field, so an object is created
 * on first request and not when the component is built.
 */
package com.galraro.di;

import android.content.Context;
import android.os.Handler;
import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.crypto.Crypto;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.FeedService;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.PackageService;
import com.galraro.data.storage.PageService;
import com.galraro.data.storage.PlaylistService;
import com.galraro.data.storage.ProfileService;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.SearchService;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.StreamService;
import com.galraro.data.storage.LyricsService;
import com.galraro.data.storage.TranslationService;
import com.galraro.data.storage.UserService;
import com.galraro.data.storage.VersionService;
import com.galraro.di.providers.TrustManagerFactory;
import com.galraro.di.providers.DataModule;
import com.galraro.di.providers.ApiServiceFactory;
import com.galraro.di.providers.ApiClientFactory;
import com.galraro.di.providers.ContextStoreFactory;
import com.galraro.di.providers.PreferencesFactory;
import com.galraro.di.providers.SettingsFactory;
import com.galraro.di.providers.ServiceClientFactory;
import com.galraro.di.providers.CacheFactory;
import com.galraro.di.providers.SyncFactory;
import com.galraro.di.providers.GsonApiFactory;
import com.galraro.di.providers.PlaylistApiFactory;
import com.galraro.di.providers.TrackApiFactory;
import com.galraro.di.providers.RepositoryFactory;
import com.galraro.di.providers.UserApiFactory;
import com.galraro.di.providers.ConfigFactory;
import com.galraro.di.providers.AuthApiFactory;
import com.galraro.di.providers.SearchApiFactory;
import com.galraro.di.providers.StorageFactory;
import com.galraro.di.providers.DownloadFactory;
import com.galraro.di.providers.AppComponentFactory;
import com.galraro.di.providers.NotificationApiFactory;
import com.galraro.di.providers.FacebookModule;
import com.galraro.di.providers.FacebookCallbackManagerFactory;
import com.galraro.di.providers.FacebookLoginManagerFactory;
import com.galraro.di.providers.NetworkModule;
import com.galraro.di.providers.GsonConverterFactoryProvider;
import com.galraro.di.providers.GsonProvider;
import com.galraro.di.providers.OkHttpBuilderProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Field names do not follow the types they supply; for example, networkProvider supplies
 * DeviceStore and lyricsProvider supplies PlayerState. To trace a dependency, go by the Provider's
 * type parameter and the factory assigned in initialize, not by the field name.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Built from appModule, the only module that must be supplied. Most other providers take it as
   * an input, so it is assigned first.
   */
  private Provider<Context> contextProvider;

  private Provider<X509TrustManager> trustManagerProvider;

  private Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private Provider<DeviceStore> networkProvider;

  private Provider<com.galraro.application.di.Configuration> applicationProvider;

  /**
   * Declared as the OkHttpBuilderProvider type itself rather than Provider<OkHttpClient.Builder>.
   */
  private OkHttpBuilderProvider clientFactoryProvider;

  /**
   * One of two OkHttpClient providers. This one is built only from the shared client builder.
   * interceptorProvider is the other; it also takes the AuthService and DeviceStore providers.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<com.google.gson.Gson> gsonProvider;

  private Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  /**
   * Three Retrofit providers exist. retrofitProvider and retrofitLyricsProvider sit on
   * okHttpClientProvider, while retrofitServiceProvider sits on interceptorProvider.
   */
  private Provider<Retrofit> retrofitProvider;

  private Provider<VersionService> apiProvider;

  private Provider<com.galraro.data.storage.AuthService> analyticsProvider;

  private Provider<OkHttpClient> interceptorProvider;

  private Provider<Retrofit> retrofitServiceProvider;

  private Provider<Retrofit> retrofitLyricsProvider;

  private Provider<com.galraro.common.AnalyticsTracker> commonProvider;

  private Provider<UserService> trackProvider;

  private Provider<PreferenceService> artistDataProvider;

  private Provider<com.galraro.data.storage.TermsService> albumDataProvider;

  private Provider<LibraryStore> connectivityProvider;

  private Provider<StationService> userDataProvider;

  private Provider<StreamService> preferencesProvider;

  private Provider<TranslationService> sessionProvider;

  private Provider<com.galraro.data.storage.ArtistService> searchDataProvider;

  private Provider<com.galraro.data.storage.AlbumService> cacheProvider;

  private Provider<LyricsService> trackRepositoryProvider;

  private Provider<PageService> settingsProvider;

  private Provider<SearchService> userProvider;

  private Provider<ProfileService> playlistProvider;

  private Provider<FeedService> searchProvider;

  private Provider<com.galraro.data.storage.CacheStore> downloadProvider;

  private Provider<PlayerState> lyricsProvider;

  private Provider<PackageService> artistProvider;

  private Provider<PlaylistService> albumProvider;

  private Provider<com.galraro.data.translation.TranslationCache> translationProvider;

  /**
   * Kept as a plain field because getHttpClientBuilder passes the module directly to the static
   * provideOkHttpBuilder rather than going through a provider.
   */
  private NetworkModule networkModule;

  private Provider<MediaSessionCompat> mediaSessionProvider;

  private Provider<com.google.android.gms.ads.InterstitialAd> adsProvider;

  private Provider<com.facebook.CallbackManager> facebookCallbackManagerProvider;

  private Provider<com.facebook.login.LoginManager> loginManagerProvider;

  private Provider<Handler> handlerProvider;

  private Provider<Crypto> cryptoProvider;

  private Provider<com.galraro.data.download.ImageManager> downloadManagerProvider;

  private Provider<com.galraro.data.download.EncryptedTrackDownloader> downloadTrackerProvider;

  private Provider<com.galraro.presentation.registration.ActivityPresenter> presenterFactoryProvider;

  /**
   * Private, so an instance can only come from Builder.build, after that method has filled in any
   * missing default modules.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point for creating the component: set appModule on the returned Builder, then call
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters because each assignment reads fields already set. If an assignment moved below a
   * line that passes its field, that line would pass null. For example, sslSocketFactoryProvider
   * receives trustManagerProvider, so the trust manager must be assigned first.
   * DoubleCheck.provider only wraps a delegate and does not call it, so nothing is created until
   * some get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.contextProvider =
        DoubleCheck.provider(com.galraro.di.providers.ContextFactory.create(builder.appModule));

    this.trustManagerProvider = DoubleCheck.provider(TrustManagerFactory.create(builder.networkModule));

    // Depends on the trust manager provider assigned just above. Both are later handed to the
    // client builder factory and to getHttpClientBuilder.
    this.sslSocketFactoryProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.SslSocketFactoryProvider.create(
                builder.networkModule, trustManagerProvider));

    // DeviceStore comes from dataModule and the context. It feeds the client builder, the
    // interceptor-backed client and the presenter.
    this.networkProvider =
        DoubleCheck.provider(SettingsFactory.create(builder.dataModule, contextProvider));

    // This Configuration provider is an input to the client builder, all three Retrofit providers,
    // the analytics tracker, several data services, the download service and the presenter.
    this.applicationProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.ApplicationServiceFactory.create(
                builder.applicationModule, contextProvider));

    // This factory is stored as returned, unlike the others here, which all go through DoubleCheck.provider.
    // Both the OkHttp client providers and the download tracker take this same factory.
    this.clientFactoryProvider =
        OkHttpBuilderProvider.create(
            builder.networkModule,
            contextProvider,
            sslSocketFactoryProvider,
            trustManagerProvider,
            networkProvider,
            applicationProvider);

    // Produces the plain client from the shared builder factory. retrofitProvider,
    // retrofitLyricsProvider and downloadManagerProvider use it.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.OkHttpFactory.create(
                builder.networkModule, clientFactoryProvider));

    this.gsonProvider =
        DoubleCheck.provider(
            GsonProvider.create(builder.networkModule));

    this.gsonConverterFactoryProvider =
        DoubleCheck.provider(
            GsonConverterFactoryProvider.create(builder.networkModule, gsonProvider));

    // Combines the plain client, the Configuration and the Gson converter factory. VersionService,
    // AuthService, UserService and TranslationService take it.
    this.retrofitProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.RetrofitClientFactory.create(
                builder.networkModule,
                okHttpClientProvider,
                applicationProvider,
                gsonConverterFactoryProvider));

    this.apiProvider =
        DoubleCheck.provider(
            NotificationApiFactory.create(
                builder.dataModule, contextProvider, retrofitProvider, applicationProvider));

    // AuthService is built on retrofitProvider, whose client chain never references
    // analyticsProvider. interceptorProvider then takes analyticsProvider. Building AuthService on
    // retrofitServiceProvider instead would make it depend on itself through interceptorProvider.
    this.analyticsProvider =
        DoubleCheck.provider(
            ContextStoreFactory.create(
                builder.dataModule, contextProvider, retrofitProvider, applicationProvider));

    // The second client adds AuthService and DeviceStore to the shared builder factory. It
    // therefore has to come after analyticsProvider and networkProvider.
    this.interceptorProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.OkHttpClientFactory.create(
                builder.networkModule,
                clientFactoryProvider,
                contextProvider,
                analyticsProvider,
                networkProvider));

    // Has the same converter and Configuration inputs as retrofitProvider but sits on the
    // interceptor-backed client. Most data services built below take this Retrofit.
    this.retrofitServiceProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.RetrofitFactory.create(
                builder.networkModule,
                interceptorProvider,
                applicationProvider,
                gsonConverterFactoryProvider));

    // Has the same four inputs as retrofitProvider but comes from a different factory, so it
    // yields a separate Retrofit instance.
    this.retrofitLyricsProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.RetrofitProvider.create(
                builder.networkModule,
                okHttpClientProvider,
                applicationProvider,
                gsonConverterFactoryProvider));

    // The AnalyticsTracker is assigned before trackProvider and presenterFactoryProvider, which
    // both take it.
    this.commonProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.CommonServiceFactory.create(
                builder.analyticsModule, contextProvider, applicationProvider));

    // UserService takes all three Retrofit providers plus the Configuration and AnalyticsTracker
    // providers. All five must already be assigned.
    this.trackProvider =
        DoubleCheck.provider(
            AppComponentFactory.create(
                builder.dataModule,
                contextProvider,
                retrofitProvider,
                retrofitServiceProvider,
                retrofitLyricsProvider,
                applicationProvider,
                commonProvider));

    this.artistDataProvider =
        DoubleCheck.provider(
            CacheFactory.create(builder.dataModule, contextProvider, retrofitServiceProvider));

    this.albumDataProvider =
        DoubleCheck.provider(
            StorageFactory.create(builder.dataModule, contextProvider, retrofitServiceProvider));

    // LibraryStore needs only dataModule. It still has to come before the StationService,
    // ArtistService, AlbumService and PlaylistService providers, which take it.
    this.connectivityProvider =
        DoubleCheck.provider(
            RepositoryFactory.create(builder.dataModule));

    this.userDataProvider =
        DoubleCheck.provider(
            AuthApiFactory.create(
                builder.dataModule,
                contextProvider,
                retrofitServiceProvider,
                retrofitLyricsProvider,
                connectivityProvider));

    this.preferencesProvider =
        DoubleCheck.provider(
            SearchApiFactory.create(builder.dataModule, retrofitServiceProvider));

    this.sessionProvider =
        DoubleCheck.provider(
            DownloadFactory.create(builder.dataModule, contextProvider, retrofitProvider));

    // ArtistService is the only data service here that also takes the Gson provider, alongside two
    // Retrofits and LibraryStore.
    this.searchDataProvider =
        DoubleCheck.provider(
            ApiClientFactory.create(
                builder.dataModule,
                retrofitServiceProvider,
                retrofitLyricsProvider,
                connectivityProvider,
                gsonProvider));

    this.cacheProvider =
        DoubleCheck.provider(
            ApiServiceFactory.create(
                builder.dataModule,
                retrofitServiceProvider,
                retrofitLyricsProvider,
                connectivityProvider));

    this.trackRepositoryProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.ChartApiFactory.create(
                builder.dataModule, retrofitServiceProvider, retrofitLyricsProvider));

    // PageService likewise takes gsonProvider, together with only the lyrics Retrofit.
    this.settingsProvider =
        DoubleCheck.provider(
            GsonApiFactory.create(builder.dataModule, retrofitLyricsProvider, gsonProvider));

    this.userProvider =
        DoubleCheck.provider(
            UserApiFactory.create(builder.dataModule, retrofitLyricsProvider));

    this.playlistProvider =
        DoubleCheck.provider(
            TrackApiFactory.create(builder.dataModule, retrofitLyricsProvider, retrofitServiceProvider));

    this.searchProvider =
        DoubleCheck.provider(
            ServiceClientFactory.create(builder.dataModule, retrofitServiceProvider));

    // CacheStore is built from the context alone. It must precede downloadManagerProvider, which
    // takes it.
    this.downloadProvider =
        DoubleCheck.provider(
            PreferencesFactory.create(builder.dataModule, contextProvider));

    this.lyricsProvider =
        DoubleCheck.provider(
            ConfigFactory.create(builder.dataModule, contextProvider, applicationProvider));

    this.artistProvider =
        DoubleCheck.provider(
            SyncFactory.create(builder.dataModule, contextProvider, retrofitServiceProvider));

    this.albumProvider =
        DoubleCheck.provider(
            PlaylistApiFactory.create(
                builder.dataModule, retrofitServiceProvider, retrofitLyricsProvider, connectivityProvider));

    // TranslationCache depends only on appModule and shares no providers with the network chain.
    this.translationProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.TranslationServiceFactory.create(builder.appModule));

    // Copied here so that getHttpClientBuilder can call the static builder method with the same
    // module instance the providers use.
    this.networkModule = builder.networkModule;

    // The remaining app-level objects use appModule, adMobModule or facebookModule, each of which
    // build has either checked or defaulted.
    this.mediaSessionProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.MediaSessionFactory.create(
                builder.appModule, contextProvider));

    this.adsProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.InterstitialAdFactory.create(
                builder.adMobModule, contextProvider));

    this.facebookCallbackManagerProvider =
        DoubleCheck.provider(
            FacebookCallbackManagerFactory.create(builder.facebookModule));

    this.loginManagerProvider =
        DoubleCheck.provider(
            FacebookLoginManagerFactory.create(builder.facebookModule));

    this.handlerProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.HandlerFactory.create(builder.appModule));

    // The Crypto provider must come before downloadTrackerProvider, which takes it.
    this.cryptoProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.FacebookCryptoFactory.create(
                builder.appModule, contextProvider));

    // The ImageManager download service uses the plain okHttpClientProvider, not the
    // interceptor-backed client, plus the Configuration and CacheStore providers.
    this.downloadManagerProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.DownloadServiceFactory.create(
                builder.appModule,
                contextProvider,
                okHttpClientProvider,
                applicationProvider,
                downloadProvider));

    // This is the one consumer outside the client chain that takes the shared builder factory
    // rather than a built OkHttpClient.
    this.downloadTrackerProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.DownloadManagerFactory.create(
                builder.appModule, clientFactoryProvider, cryptoProvider));

    // Assigned last because it takes six providers created earlier: DeviceStore, UserService,
    // AuthService, PreferenceService, AnalyticsTracker and Configuration.
    this.presenterFactoryProvider =
        DoubleCheck.provider(
            com.galraro.di.providers.ActivityPresenterFactory.create(
                builder.presentationModule,
                networkProvider,
                trackProvider,
                analyticsProvider,
                artistDataProvider,
                commonProvider,
                applicationProvider));
  }

  @Override
  public VersionService getNetworkModule() {
    // Despite the method name, this returns the VersionService from apiProvider, and every call
    // after the first returns the same instance.
    return apiProvider.get();
  }

  @Override
  public UserService getUserService() {
    return trackProvider.get();
  }

  @Override
  public DeviceStore getDeviceStore() {
    return networkProvider.get();
  }

  @Override
  public com.galraro.data.storage.AuthService getAuthService() {
    return analyticsProvider.get();
  }

  @Override
  public PreferenceService getPreferenceService() {
    return artistDataProvider.get();
  }

  @Override
  public com.galraro.data.storage.TermsService getTermsService() {
    return albumDataProvider.get();
  }

  @Override
  public StationService getStationService() {
    return userDataProvider.get();
  }

  @Override
  public StreamService getStreamService() {
    return preferencesProvider.get();
  }

  @Override
  public TranslationService getTranslationService() {
    return sessionProvider.get();
  }

  @Override
  public com.galraro.data.storage.ArtistService getArtistService() {
    return searchDataProvider.get();
  }

  @Override
  public com.galraro.data.storage.AlbumService getAlbumService() {
    return cacheProvider.get();
  }

  @Override
  public LyricsService getLyricsService() {
    return trackRepositoryProvider.get();
  }

  @Override
  public PageService getPageService() {
    return settingsProvider.get();
  }

  @Override
  public SearchService getSearchService() {
    return userProvider.get();
  }

  @Override
  public ProfileService getProfileService() {
    return playlistProvider.get();
  }

  @Override
  public FeedService getFeedService() {
    return searchProvider.get();
  }

  @Override
  public LibraryStore getLibraryStore() {
    return connectivityProvider.get();
  }

  @Override
  public com.galraro.data.storage.CacheStore getCacheStore() {
    return downloadProvider.get();
  }

  @Override
  public PlayerState getPlayerState() {
    return lyricsProvider.get();
  }

  /**
   * Despite the method name, this returns the PackageService built by SyncFactory.
   */
  @Override
  public PackageService getCoroutineDispatcher() {
    return artistProvider.get();
  }

  @Override
  public PlaylistService getPlaylistService() {
    return albumProvider.get();
  }

  @Override
  public com.galraro.data.translation.TranslationCache getTranslationCache() {
    return translationProvider.get();
  }

  /**
   * Its six arguments are the same inputs given to OkHttpBuilderProvider.create in initialize. A
   * change to one list has to be matched in the other, or this builder will differ from the one
   * behind both OkHttpClient providers.
   */
  @Override
  public OkHttpClient.Builder getHttpClientBuilder() {
    // Builds a new, unscoped client builder from the current dependency instances.
    return OkHttpBuilderProvider.provideOkHttpBuilder(
        networkModule,
        contextProvider.get(),
        sslSocketFactoryProvider.get(),
        trustManagerProvider.get(),
        networkProvider.get(),
        applicationProvider.get());
  }

  @Override
  public com.galraro.common.AnalyticsTracker getAppPreferences() {
    return commonProvider.get();
  }

  @Override
  public MediaSessionCompat getMediaSession() {
    return mediaSessionProvider.get();
  }

  @Override
  public com.google.android.gms.ads.InterstitialAd getAdRequest() {
    return adsProvider.get();
  }

  @Override
  public com.facebook.CallbackManager getCallbackManager() {
    return facebookCallbackManagerProvider.get();
  }

  @Override
  public com.facebook.login.LoginManager getLoginManager() {
    return loginManagerProvider.get();
  }

  @Override
  public Crypto getCrypto() {
    return cryptoProvider.get();
  }

  @Override
  public com.galraro.data.download.ImageManager getDownloadRepository() {
    return downloadManagerProvider.get();
  }

  @Override
  public com.galraro.data.download.EncryptedTrackDownloader getDownloadTracker() {
    return downloadTrackerProvider.get();
  }

  /**
   * Returns the same Configuration instance that the network and data providers were built with.
   */
  @Override
  public com.galraro.application.di.Configuration getApplicationComponent() {
    return applicationProvider.get();
  }

  @Override
  public com.galraro.presentation.registration.ActivityPresenter getPresentationComponent() {
    return presenterFactoryProvider.get();
  }

  /**
   * Only appModule has a setter, so every other module field is null until build. Each of them
   * therefore always ends up as a default instance created there.
   */
  public static final class Builder {
    private com.galraro.di.providers.AppModule appModule;

    private NetworkModule networkModule;

    private DataModule dataModule;

    private com.galraro.di.providers.ApplicationModule applicationModule;

    private com.galraro.di.providers.AnalyticsModule analyticsModule;

    private com.galraro.di.providers.AdMobModule adMobModule;

    private FacebookModule facebookModule;

    private com.galraro.di.providers.PresentationModule presentationModule;

    /**
     * Private, so the only way to obtain a Builder is DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Only appModule is required. For example, builder().build() with no appModule set throws
     * IllegalStateException with the module's canonical name followed by " must be set". Every
     * other missing module is replaced by a new default instance before the component is
     * constructed.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(
            com.galraro.di.providers.AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (applicationModule == null) {
        this.applicationModule = new com.galraro.di.providers.ApplicationModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new com.galraro.di.providers.AnalyticsModule();
      }
      if (adMobModule == null) {
        this.adMobModule = new com.galraro.di.providers.AdMobModule();
      }
      if (facebookModule == null) {
        this.facebookModule = new FacebookModule();
      }
      if (presentationModule == null) {
        this.presentationModule = new com.galraro.di.providers.PresentationModule();
      }
      return new DaggerAppComponent(this);
    }

    /**
     * Returns the same Builder so the setter can be chained before build; calling it again
     * replaces the stored module.
     */
    public Builder appModule(com.galraro.di.providers.AppModule appModule) {
      // The argument is passed through Preconditions.checkNotNull before it is stored.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
