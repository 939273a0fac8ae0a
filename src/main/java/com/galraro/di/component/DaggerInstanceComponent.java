package com.galraro.di.component;

import android.support.v4.media.session.MediaSessionCompat;

import com.facebook.CallbackManager;
import com.facebook.crypto.Crypto;
import com.facebook.login.LoginManager;
import com.galraro.application.di.Configuration;
import com.galraro.common.AnalyticsTracker;
import com.galraro.data.download.EncryptedTrackDownloader;
import com.galraro.data.download.ImageManager;
import com.galraro.data.storage.AlbumService;
import com.galraro.data.storage.ArtistService;
import com.galraro.data.storage.AuthService;
import com.galraro.data.storage.CacheStore;
import com.galraro.data.storage.DeviceStore;
import com.galraro.data.storage.FeedService;
import com.galraro.data.storage.LibraryStore;
import com.galraro.data.storage.LyricsService;
import com.galraro.data.storage.PackageService;
import com.galraro.data.storage.PageService;
import com.galraro.data.storage.PlayerState;
import com.galraro.data.storage.PlaylistService;
import com.galraro.data.storage.PreferenceService;
import com.galraro.data.storage.ProfileService;
import com.galraro.data.storage.SearchService;
import com.galraro.data.storage.StationService;
import com.galraro.data.storage.StreamService;
import com.galraro.data.storage.TermsService;
import com.galraro.data.storage.TranslationService;
import com.galraro.data.storage.UserService;
import com.galraro.data.storage.VersionService;
import com.galraro.data.translation.TranslationCache;
import com.galraro.di.AppComponent;
import com.galraro.di.MemberInjector;
import com.galraro.di.providers.AlarmDetailFactory;
import com.galraro.di.providers.AlarmPresenterFactory;
import com.galraro.di.providers.AlbumPresenterFactory;
import com.galraro.di.providers.ContentsDetailFactory;
import com.galraro.di.providers.ContentsPresenterFactory;
import com.galraro.di.providers.DetailScreenFactory;
import com.galraro.di.providers.FeedPresenterFactory;
import com.galraro.di.providers.InitialisationFactory;
import com.galraro.di.providers.InitialisationPresenterFactory;
import com.galraro.di.providers.LoginScreenFactory;
import com.galraro.di.providers.LyricsFacadeFactory;
import com.galraro.di.providers.MainPlayerFactory;
import com.galraro.di.providers.MainScreenFactory;
import com.galraro.di.providers.MainSectionFactory;
import com.galraro.di.providers.MessagingFactory;
import com.galraro.di.providers.MusicServiceFactory;
import com.galraro.di.providers.MyDownloadsFactory;
import com.galraro.di.providers.MyDownloadsItemFactory;
import com.galraro.di.providers.MyDownloadsListFactory;
import com.galraro.di.providers.MyDownloadsQueueFactory;
import com.galraro.di.providers.OtpPlayerFactory;
import com.galraro.di.providers.OtpPresenterFactory;
import com.galraro.di.providers.OtpPresenterFactory2;
import com.galraro.di.providers.OtpScreenFactory;
import com.galraro.di.providers.OtpViewFactory;
import com.galraro.di.providers.PlaybackScreenFactory;
import com.galraro.di.providers.PlayerPresenterFactory;
import com.galraro.di.providers.PlayerPresenterFactory2;
import com.galraro.di.providers.PlayerPresenterFactory3;
import com.galraro.di.providers.PlayerViewFactory;
import com.galraro.di.providers.PlayerViewModelFactory;
import com.galraro.di.providers.PlaylistEditorFactory;
import com.galraro.di.providers.PlaylistPagerFactory;
import com.galraro.di.providers.PlaylistPresenterFactory;
import com.galraro.di.providers.PlaylistViewFactory;
import com.galraro.di.providers.PlaylistViewFactory2;
import com.galraro.di.providers.PlaylistViewItemFactory;
import com.galraro.di.providers.ProductListFactory;
import com.galraro.di.providers.ProfileDetailFactory;
import com.galraro.di.providers.ProfileFactory2;
import com.galraro.di.providers.ProfileFollowFactory;
import com.galraro.di.providers.ProfileHeaderFactory;
import com.galraro.di.providers.ProfileItemFactory;
import com.galraro.di.providers.ProfileSettingsFactory2;
import com.galraro.di.providers.ProfileSummaryFactory;
import com.galraro.di.providers.StationListFactory;
import com.galraro.di.providers.StationPresenterFactory;
import com.galraro.di.providers.StationPresenterFactory2;
import com.galraro.di.providers.UseCaseFactory;
import com.galraro.presentation.actions.menu.BottomSheetPresenter;
import com.galraro.presentation.actions.sheet.ActionSheetInjector;
import com.galraro.presentation.actions.sheet.SongBottomSheet;
import com.galraro.presentation.alarm.presenter.AlarmPresenter;
import com.galraro.presentation.alarm.presenter.TrackPresenter;
import com.galraro.presentation.alarm.view.AlarmActivity;
import com.galraro.presentation.alarm.view.AlarmActivityInjector;
import com.galraro.presentation.alarm.view.EditAlarmActivity;
import com.galraro.presentation.alarm.view.EditAlarmActivityInjector;
import com.galraro.presentation.album.actions.AlbumPresenter;
import com.galraro.presentation.album.view.AlbumActivity;
import com.galraro.presentation.album.view.AlbumActivityInjector;
import com.galraro.presentation.artist.view.ArtistActivity;
import com.galraro.presentation.artist.view.ArtistActivityInjector;
import com.galraro.presentation.contents.factory.ContentPresenterFactory;
import com.galraro.presentation.contents.view.ContentActivity;
import com.galraro.presentation.contents.view.ContentActivityInjector;
import com.galraro.presentation.contents.view.ContentView;
import com.galraro.presentation.contents.view.ContentViewInjector;
import com.galraro.presentation.dialog.AdDialog;
import com.galraro.presentation.dialog.AdInjector;
import com.galraro.presentation.dialog.AdSceneDialog;
import com.galraro.presentation.dialog.ForceUpdateDialog;
import com.galraro.presentation.dialog.HowToEarnPlusDialog;
import com.galraro.presentation.dialog.IntroducingPlusDialog;
import com.galraro.presentation.dialog.LayoutInjector;
import com.galraro.presentation.dialog.LoadingDialog;
import com.galraro.presentation.dialog.MediaInjector;
import com.galraro.presentation.dialog.MediaPlaybackInjector;
import com.galraro.presentation.dialog.NavigationInjector;
import com.galraro.presentation.dialog.PlayerInjector;
import com.galraro.presentation.dialog.ProfileInjector;
import com.galraro.presentation.dialog.PromoCodeDialog;
import com.galraro.presentation.dialog.RatingDialog;
import com.galraro.presentation.dialog.SettingsInjector;
import com.galraro.presentation.dialog.ShareInjector;
import com.galraro.presentation.dialog.StakkarDialog;
import com.galraro.presentation.dialog.StationInjector;
import com.galraro.presentation.dialog.SubscriptionDialog;
import com.galraro.presentation.dialog.TermsDialog;
import com.galraro.presentation.dialog.TranslationInjector;
import com.galraro.presentation.feed.detail.FeedPresenter;
import com.galraro.presentation.feed.view.ActivityFeedView;
import com.galraro.presentation.feed.view.ActivityFeedViewInjector;
import com.galraro.presentation.initialisation.di.SplashPresenterFactory;
import com.galraro.presentation.initialisation.di.StartupPresenter;
import com.galraro.presentation.initialisation.view.OnboardingActivity;
import com.galraro.presentation.initialisation.view.OnboardingActivityInjector;
import com.galraro.presentation.initialisation.view.SplashActivity;
import com.galraro.presentation.initialisation.view.SplashActivityInjector;
import com.galraro.presentation.login.presenter.LoginPresenter;
import com.galraro.presentation.login.view.LoginActivity;
import com.galraro.presentation.login.view.LoginActivityInjector;
import com.galraro.presentation.main.di.MainControllerFactory;
import com.galraro.presentation.main.di.MainNavigationFactory;
import com.galraro.presentation.main.di.MainViewModelFactory;
import com.galraro.presentation.main.view.HomeView;
import com.galraro.presentation.main.view.LandingActivity;
import com.galraro.presentation.main.view.LandingActivityInjector;
import com.galraro.presentation.main.view.LandingFragmentInjector;
import com.galraro.presentation.main.view.LandingViewInjector;
import com.galraro.presentation.main.view.MyMusicView;
import com.galraro.presentation.mydownloads.factory.DownloadsPresenterFactory;
import com.galraro.presentation.mydownloads.factory.MixesPresenterFactory;
import com.galraro.presentation.mydownloads.factory.MyDownloadsPresenterFactory;
import com.galraro.presentation.mydownloads.factory.PlaylistsPresenterFactory;
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity;
import com.galraro.presentation.mydownloads.view.MyDownloadsActivityInjector;
import com.galraro.presentation.mydownloads.view.MyDownloadsAlbumsView;
import com.galraro.presentation.mydownloads.view.MyDownloadsFragmentInjector;
import com.galraro.presentation.mydownloads.view.MyDownloadsItemInjector;
import com.galraro.presentation.mydownloads.view.MyDownloadsMixesView;
import com.galraro.presentation.mydownloads.view.MyDownloadsPlaylistsView;
import com.galraro.presentation.mydownloads.view.MyDownloadsRowInjector;
import com.galraro.presentation.otp.contract.LanguageSelectionPresenterFactory;
import com.galraro.presentation.otp.contract.MobileRegisterPresenterFactory;
import com.galraro.presentation.otp.contract.SubOtpPresenterFactory;
import com.galraro.presentation.otp.contract.SubProcessPresenterFactory;
import com.galraro.presentation.otp.contract.SubscribePresenterFactory;
import com.galraro.presentation.otp.view.ConsentWebViewActivity;
import com.galraro.presentation.otp.view.LanguageSelectionActivity;
import com.galraro.presentation.otp.view.LanguageSelectionInjector;
import com.galraro.presentation.otp.view.MobileRegisterActivity;
import com.galraro.presentation.otp.view.MobileRegisterInjector;
import com.galraro.presentation.otp.view.SubscribeActivity;
import com.galraro.presentation.otp.view.SubscribeInjector;
import com.galraro.presentation.otp.view.SubscribeOtpActivity;
import com.galraro.presentation.otp.view.SubscribeOtpInjector;
import com.galraro.presentation.otp.view.SubscribeProcessActivity;
import com.galraro.presentation.otp.view.SubscribeProcessInjector;
import com.galraro.presentation.player.contract.PlaybackPresenter;
import com.galraro.presentation.player.contract.PlayerPresenter;
import com.galraro.presentation.player.contract.PlayerSettingsPresenter;
import com.galraro.presentation.player.view.CollapsedPlayerContentInjector;
import com.galraro.presentation.player.view.CollapsedPlayerContentView;
import com.galraro.presentation.player.view.ExpandedPlayerContentInjector;
import com.galraro.presentation.player.view.ExpandedPlayerContentView;
import com.galraro.presentation.player.view.PlayerQueueActivity;
import com.galraro.presentation.player.view.PlayerQueueInjector;
import com.galraro.presentation.player.view.PlayerSettingActivity;
import com.galraro.presentation.player.view.PlayerSettingInjector;
import com.galraro.presentation.player.view.PlayerView;
import com.galraro.presentation.player.view.PlayerViewInjector;
import com.galraro.presentation.playlist.presenter.AddToPlaylistPresenter;
import com.galraro.presentation.playlist.presenter.PlaylistSettingsPresenter;
import com.galraro.presentation.playlist.view.AddToPlaylistActivity;
import com.galraro.presentation.playlist.view.AddToPlaylistInjector;
import com.galraro.presentation.playlist.view.CreatePlaylistActivity;
import com.galraro.presentation.playlist.view.CreatePlaylistInjector;
import com.galraro.presentation.playlist.view.CreatePlaylistPresenter;
import com.galraro.presentation.playlist.view.EditPlaylistActivity;
import com.galraro.presentation.playlist.view.EditPlaylistInjector;
import com.galraro.presentation.playlist.view.EditPlaylistPresenter;
import com.galraro.presentation.playlist.view.PlaylistActivity;
import com.galraro.presentation.playlist.view.PlaylistInjector;
import com.galraro.presentation.playlist.view.PlaylistItemInjector;
import com.galraro.presentation.playlist.view.PlaylistMenuInjector;
import com.galraro.presentation.playlist.view.PlaylistPresenter;
import com.galraro.presentation.playlist.view.PlaylistSettingsView;
import com.galraro.presentation.playlist.view.PlaylistSongsPresenter;
import com.galraro.presentation.playlist.view.PlaylistSongsView;
import com.galraro.presentation.presenter.ActionPresenter;
import com.galraro.presentation.presenter.BackPresenter;
import com.galraro.presentation.presenter.ExitPresenter;
import com.galraro.presentation.presenter.HowToEarnPlusPresenter;
import com.galraro.presentation.presenter.LossOfNetworkPresenter;
import com.galraro.presentation.presenter.NavigationPresenter;
import com.galraro.presentation.presenter.SubscriptionPresenter;
import com.galraro.presentation.presenter.TermsPresenter;
import com.galraro.presentation.productlist.presenter.ProductListPresenter;
import com.galraro.presentation.productlist.view.ProductListActivity;
import com.galraro.presentation.productlist.view.ProductListActivityInjector;
import com.galraro.presentation.profile.presenter.EditProfilePresenter;
import com.galraro.presentation.profile.presenter.ProfileLanguagesFactory;
import com.galraro.presentation.profile.presenter.ProfileLinksFactory;
import com.galraro.presentation.profile.presenter.ProfileNotificationsFactory;
import com.galraro.presentation.profile.presenter.ProfilePasswordFactory;
import com.galraro.presentation.profile.presenter.ProfilePresenter;
import com.galraro.presentation.profile.presenter.ProfileSecurityFactory;
import com.galraro.presentation.profile.view.ChangePasswordActivity;
import com.galraro.presentation.profile.view.ChangePasswordActivityInjector;
import com.galraro.presentation.profile.view.CreateLoginActivity;
import com.galraro.presentation.profile.view.CreateLoginActivityInjector;
import com.galraro.presentation.profile.view.EditProfileActivity;
import com.galraro.presentation.profile.view.EditProfileActivityInjector;
import com.galraro.presentation.profile.view.ForgotPasswordActivity;
import com.galraro.presentation.profile.view.ForgotPasswordActivityInjector;
import com.galraro.presentation.profile.view.MusicLanguagesActivity;
import com.galraro.presentation.profile.view.MusicLanguagesActivityInjector;
import com.galraro.presentation.profile.view.MyProfileActivity;
import com.galraro.presentation.profile.view.MyProfileActivityInjector;
import com.galraro.presentation.profile.view.ProfileActivity;
import com.galraro.presentation.profile.view.ProfileActivityInjector;
import com.galraro.presentation.profile.view.ProfileFirstInjector;
import com.galraro.presentation.profile.view.ProfileSecondInjector;
import com.galraro.presentation.profile.view.ProfileSettingsView;
import com.galraro.presentation.profile.view.ProfileView;
import com.galraro.presentation.profile.view.ProfileViewMembersInjector;
import com.galraro.presentation.profile.view.SupportView;
import com.galraro.presentation.registration.ActivityPresenter;
import com.galraro.presentation.station.factory.StationRepositoryFactory;
import com.galraro.presentation.station.factory.StationStateFactory;
import com.galraro.presentation.station.view.PlaybackInjector;
import com.galraro.presentation.station.view.PlayerFragmentInjector;
import com.galraro.presentation.station.view.StationActivity;
import com.galraro.presentation.station.view.StationActivityInjector;
import com.galraro.presentation.station.view.StationListView;
import com.galraro.presentation.station.view.StationView;
import com.galraro.service.messaging.InstanceIdService;
import com.galraro.service.messaging.MessagingServiceInjector;
import com.galraro.service.music.MusicPlayerServiceImpl;
import com.galraro.service.music.MusicPlayerServiceInjector;
import com.galraro.service.music.factory.MusicPlayerFactory;
import com.galraro.service.sync.SyncServiceImpl;
import com.galraro.service.sync.SyncServiceInjector;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Component for screens, views, dialogs and services. It takes every service from the
 * application component, builds the use cases through UseCaseFactory and hands each inject target
 * its members through the target's injector. Nothing here is scoped: each inject call gets new
 * presenters and use cases.
 */
public final class DaggerInstanceComponent implements MemberInjector {
  /**
   * Kept beside the providers because the media session, ad, callback manager and crypto are not
   * wrapped in providers. The private getters at the bottom ask this component for them on every
   * call.
   */
  private AppComponent applicationComponent;

  /**
   * Each provider below is a method reference to an application component getter, assigned in
   * initialize(). Every get() calls that getter again, so the application component decides
   * whether two callers share an instance.
   */
  private Provider<UserService> userServiceProvider;

  private Provider<DeviceStore> deviceStoreProvider;

  private Provider<AuthService> authServiceProvider;

  private Provider<PreferenceService> preferenceServiceProvider;

  private Provider<TermsService> termsServiceProvider;

  private Provider<StationService> stationServiceProvider;

  private Provider<StreamService> streamServiceProvider;

  private Provider<TranslationService> translationServiceProvider;

  private Provider<ArtistService> artistServiceProvider;

  private Provider<AlbumService> albumServiceProvider;

  private Provider<LyricsService> lyricsServiceProvider;

  private Provider<PageService> pageServiceProvider;

  private Provider<SearchService> searchServiceProvider;

  private Provider<ProfileService> profileServiceProvider;

  private Provider<FeedService> feedServiceProvider;

  private Provider<LibraryStore> libraryStoreProvider;

  private Provider<CacheStore> cacheStoreProvider;

  private Provider<PlayerState> playerStateProvider;

  private Provider<PlaylistService> playlistServiceProvider;

  private Provider<VersionService> versionServiceProvider;

  private Provider<PackageService> packageServiceProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<Configuration> configurationProvider;

  private Provider<ImageManager> imageManagerProvider;

  private Provider<EncryptedTrackDownloader> downloadTrackerProvider;

  private Provider<ActivityPresenter> activityPresenterProvider;

  private Provider<TranslationCache> translationCacheProvider;

  private Provider<LoginManager> loginManagerProvider;

  /**
   * Handed to the music player service as the provider itself, not a built value, so that service
   * decides when get() is called.
   */
  private Provider<OkHttpClient.Builder> httpClientBuilderProvider;

  /**
   * One instance is handed to every use case factory created in initialize().
   */
  private UseCaseFactory useCaseFactory;

  /**
   * Each field below is assigned once in initialize() and never reassigned. The comment at each
   * assignment names its only reader.
   */
  private MainScreenFactory mainPresenterProvider;

  private ContentsDetailFactory contentLookupProvider;

  private ContentsPresenterFactory contentRepositoryProvider;

  private InitialisationPresenterFactory startupStateProvider;

  private InitialisationFactory onboardingFacadeProvider;

  private StationPresenterFactory stationOverviewFacadeProvider;

  /**
   * Written with its package because a second ArtistPresenterFactory, in the artist presentation
   * package, builds the presenter in inject(ArtistActivity). Java cannot import two classes with
   * the same simple name.
   */
  private com.galraro.di.providers.ArtistPresenterFactory artistFacadeProvider;

  private AlbumPresenterFactory albumInteractorProvider;

  private StationListFactory stationRepositoryProvider;

  private StationPresenterFactory2 trackVoteRepositoryProvider;

  /**
   * Qualified for the same reason: the profile presenter package also has a
   * ProfilePresenterFactory, used in inject(ProfileView).
   */
  private com.galraro.di.providers.ProfilePresenterFactory accountFacadeProvider;

  private LoginScreenFactory loginServiceProvider;

  private ProfileItemFactory suggestionFacadeProvider;

  private ProfileSettingsFactory2 userImageFacadeProvider;

  /**
   * Qualified because com.galraro.presentation.presenter.ProfileFactory, used for the promo code
   * dialog, shares the name.
   */
  private com.galraro.di.providers.ProfileFactory contentLanguageFacadeProvider;

  private ProfileHeaderFactory profileFacadeProvider;

  private FeedPresenterFactory feedDataSourceProvider;

  private ProfileFollowFactory emailFacadeProvider;

  private ProfileFactory2 profileStatsFacadeProvider;

  private ProfileDetailFactory userSessionFacadeProvider;

  /**
   * Qualified because the profile presenter package has its own ProfileEditFactory, which builds
   * the support view's presenter.
   */
  private com.galraro.di.providers.ProfileEditFactory profileFormFacadeProvider;

  private ProfileSummaryFactory changePasswordFacadeProvider;

  /**
   * Qualified because the profile presenter package's ProfileSettingsFactory builds the change
   * password presenter.
   */
  private com.galraro.di.providers.ProfileSettingsFactory userDetailsFacadeProvider;

  private MainPlayerFactory mainDataProviderProvider;

  private PlayerPresenterFactory playerFacadeProvider;

  private MessagingFactory messagingTokenUseCaseProvider;

  private MainSectionFactory mainInteractorProvider;

  private MyDownloadsListFactory downloadsFacadeProvider;

  private MyDownloadsItemFactory stationsFacadeProvider;

  private MyDownloadsFactory releasesFacadeProvider;

  private MyDownloadsQueueFactory playlistsFacadeProvider;

  private MusicServiceFactory musicServiceProvider;

  private DetailScreenFactory howToEarnPlusFacadeProvider;

  private PlayerPresenterFactory3 subscriptionFacadeProvider;

  private PlayerViewFactory termsConditionsFacadeProvider;

  /**
   * Qualified because the sync service package has another SyncServiceFactory, which turns this
   * provider into the sync worker.
   */
  private com.galraro.di.providers.SyncServiceFactory syncServiceProvider;

  private OtpPlayerFactory otpInteractor2Provider;

  private OtpPresenterFactory otpPresenterProvider;

  private PlaybackScreenFactory lossOfNetworkFacadeProvider;

  private PlayerPresenterFactory2 playerMarkerProvider;

  private PlayerViewModelFactory playbackControlsProvider;

  private AlarmDetailFactory trackFacadeProvider;

  private AlarmPresenterFactory alarmFacadeProvider;

  private PlaylistViewFactory createPlaylistFacadeProvider;

  private PlaylistViewItemFactory editPlaylistFacadeProvider;

  private PlaylistViewFactory2 playlistRepositoryProvider;

  private PlaylistEditorFactory playlistEditorProvider;

  private PlaylistPagerFactory playlistSearchProvider;

  private PlaylistPresenterFactory addToPlaylistsFacadeProvider;

  private LyricsFacadeFactory trackDetailsFacadeProvider;

  private ProductListFactory productListFacadeProvider;

  private OtpPresenterFactory2 otpModelSourceProvider;

  private OtpViewFactory otpContractProvider;

  private OtpScreenFactory otpInteractorProvider;

  /**
   * Private so that a component only comes from Builder.build(), which has already refused a
   * missing application component.
   */
  private DaggerInstanceComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Call applicationComponent(...) on the result before build(); build() throws otherwise.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Services come first, since every use case factory below reads them; a use case that takes
   * another use case (the content repository takes the content lookup) comes after it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Never null here: build() throws before the constructor runs if the builder has no component.
    final AppComponent component = builder.applicationComponent;
    this.applicationComponent = component;
    // Nothing is fetched from the application component yet. Each method reference looks up its
    // service only when get() is called.
    this.userServiceProvider = component::getUserService;
    this.deviceStoreProvider = component::getDeviceStore;
    this.authServiceProvider = component::getAuthService;
    this.preferenceServiceProvider = component::getPreferenceService;
    this.termsServiceProvider = component::getTermsService;
    this.stationServiceProvider = component::getStationService;
    this.streamServiceProvider = component::getStreamService;
    this.translationServiceProvider = component::getTranslationService;
    this.artistServiceProvider = component::getArtistService;
    this.albumServiceProvider = component::getAlbumService;
    this.lyricsServiceProvider = component::getLyricsService;
    this.pageServiceProvider = component::getPageService;
    this.searchServiceProvider = component::getSearchService;
    this.profileServiceProvider = component::getProfileService;
    this.feedServiceProvider = component::getFeedService;
    this.libraryStoreProvider = component::getLibraryStore;
    this.cacheStoreProvider = component::getCacheStore;
    this.playerStateProvider = component::getPlayerState;
    this.playlistServiceProvider = component::getPlaylistService;
    this.versionServiceProvider = component::getNetworkModule;
    this.packageServiceProvider = component::getCoroutineDispatcher;
    this.analyticsProvider = component::getAppPreferences;
    this.configurationProvider = component::getApplicationComponent;
    this.imageManagerProvider = component::getDownloadRepository;
    this.downloadTrackerProvider = component::getDownloadTracker;
    this.activityPresenterProvider = component::getPresentationComponent;
    this.translationCacheProvider = component::getTranslationCache;
    this.loginManagerProvider = component::getLoginManager;
    this.httpClientBuilderProvider = component::getHttpClientBuilder;

    // Created before the first create() call below, since every one of them takes it as its first
    // argument.
    this.useCaseFactory = new UseCaseFactory();
    // Only inject(HomeView) uses this, through MainViewModelFactory.
    this.mainPresenterProvider =
        MainScreenFactory.create(
            useCaseFactory, userServiceProvider, deviceStoreProvider, stationServiceProvider,
            pageServiceProvider);
    // Used only as an argument to ContentsPresenterFactory below, never by an inject method.
    this.contentLookupProvider =
        ContentsDetailFactory.create(useCaseFactory, pageServiceProvider, userServiceProvider);
    // Must stay below the content lookup. Java fields start as null, so moving this assignment up
    // would pass null instead of the lookup provider. Only inject(ContentView) uses it.
    this.contentRepositoryProvider =
        ContentsPresenterFactory.create(
            useCaseFactory, deviceStoreProvider, stationServiceProvider, artistServiceProvider,
            albumServiceProvider, playlistServiceProvider, contentLookupProvider);
    // Only inject(SplashActivity) uses this, through SplashPresenterFactory. It takes ten service
    // providers, one fewer than the music service's eleven.
    this.startupStateProvider =
        InitialisationPresenterFactory.create(
            useCaseFactory, authServiceProvider, versionServiceProvider, userServiceProvider,
            deviceStoreProvider, preferenceServiceProvider, playerStateProvider,
            translationServiceProvider, analyticsProvider, configurationProvider,
            imageManagerProvider);
    // Only inject(OnboardingActivity) uses this, pairing it with the activity presenter.
    this.onboardingFacadeProvider = InitialisationFactory.create(useCaseFactory, userServiceProvider);
    // Only inject(StationView) uses this, through the station presentation package's
    // StationPresenterFactory.
    this.stationOverviewFacadeProvider =
        StationPresenterFactory.create(
            useCaseFactory, userServiceProvider, artistServiceProvider, stationServiceProvider,
            authServiceProvider, deviceStoreProvider, libraryStoreProvider, playerStateProvider);
    // Only inject(ArtistActivity) uses this.
    this.artistFacadeProvider =
        com.galraro.di.providers.ArtistPresenterFactory.create(
            useCaseFactory, artistServiceProvider, stationServiceProvider, cacheStoreProvider,
            userServiceProvider, authServiceProvider);
    // Only inject(AlbumActivity) uses this, as the first argument of AlbumPresenter.
    this.albumInteractorProvider =
        AlbumPresenterFactory.create(
            useCaseFactory, albumServiceProvider, lyricsServiceProvider, userServiceProvider,
            deviceStoreProvider, playerStateProvider, cacheStoreProvider, authServiceProvider,
            libraryStoreProvider);
    // Only inject(StationActivity) uses this, through StationStateFactory.
    this.stationRepositoryProvider =
        StationListFactory.create(useCaseFactory, stationServiceProvider, playerStateProvider);
    // Only inject(StationListView) uses this, through StationRepositoryFactory.
    this.trackVoteRepositoryProvider =
        StationPresenterFactory2.create(useCaseFactory, stationServiceProvider, userServiceProvider);
    // Only inject(ProfileView) uses this. Besides the services, it takes the Facebook login
    // manager.
    this.accountFacadeProvider =
        com.galraro.di.providers.ProfilePresenterFactory.create(
            useCaseFactory, deviceStoreProvider, authServiceProvider, userServiceProvider,
            preferenceServiceProvider, loginManagerProvider, analyticsProvider);
    // Only inject(LoginActivity) uses this. It also takes the Facebook login manager.
    this.loginServiceProvider =
        LoginScreenFactory.create(
            useCaseFactory, authServiceProvider, userServiceProvider, deviceStoreProvider,
            libraryStoreProvider, preferenceServiceProvider, loginManagerProvider,
            analyticsProvider);
    // Only inject(PromoCodeDialog) uses this.
    this.suggestionFacadeProvider =
        ProfileItemFactory.create(useCaseFactory, userServiceProvider, deviceStoreProvider);
    // Only inject(MyProfileActivity) uses this, through ProfileLinksFactory.
    this.userImageFacadeProvider = ProfileSettingsFactory2.create(useCaseFactory, userServiceProvider);
    // Only inject(MusicLanguagesActivity) uses this, through ProfileLanguagesFactory.
    this.contentLanguageFacadeProvider =
        com.galraro.di.providers.ProfileFactory.create(useCaseFactory, userServiceProvider);
    // Only inject(ProfileActivity) uses this; the profile service is its one provider.
    this.profileFacadeProvider = ProfileHeaderFactory.create(useCaseFactory, profileServiceProvider);
    // Only inject(ActivityFeedView) uses this.
    this.feedDataSourceProvider =
        FeedPresenterFactory.create(
            useCaseFactory, feedServiceProvider, stationServiceProvider, artistServiceProvider,
            albumServiceProvider, playlistServiceProvider, profileServiceProvider,
            userServiceProvider);
    // Only inject(ForgotPasswordActivity) uses this, through ProfilePasswordFactory.
    this.emailFacadeProvider = ProfileFollowFactory.create(useCaseFactory, userServiceProvider);
    // Only inject(SupportView) uses this.
    this.profileStatsFacadeProvider =
        ProfileFactory2.create(useCaseFactory, userServiceProvider, termsServiceProvider);
    // Only inject(ProfileSettingsView) uses this, through ProfileNotificationsFactory.
    this.userSessionFacadeProvider =
        ProfileDetailFactory.create(
            useCaseFactory, userServiceProvider, cacheStoreProvider, playerStateProvider,
            libraryStoreProvider);
    // Only inject(CreateLoginActivity) uses this, through ProfileSecurityFactory.
    this.profileFormFacadeProvider =
        com.galraro.di.providers.ProfileEditFactory.create(
            useCaseFactory, userServiceProvider, authServiceProvider, preferenceServiceProvider,
            deviceStoreProvider, analyticsProvider);
    // Only inject(ChangePasswordActivity) uses this.
    this.changePasswordFacadeProvider = ProfileSummaryFactory.create(useCaseFactory, userServiceProvider);
    // Only inject(EditProfileActivity) uses this, as the first argument of EditProfilePresenter.
    this.userDetailsFacadeProvider =
        com.galraro.di.providers.ProfileSettingsFactory.create(useCaseFactory, userServiceProvider);
    // Only inject(LandingActivity) uses this, through MainNavigationFactory.
    this.mainDataProviderProvider =
        MainPlayerFactory.create(
            useCaseFactory, artistServiceProvider, stationServiceProvider, profileServiceProvider,
            searchServiceProvider, userServiceProvider, termsServiceProvider,
            configurationProvider);
    // Only inject(ExpandedPlayerContentView) uses this.
    this.playerFacadeProvider =
        PlayerPresenterFactory.create(
            useCaseFactory, stationServiceProvider, userServiceProvider, deviceStoreProvider,
            lyricsServiceProvider, authServiceProvider, playerStateProvider);
    // Only inject(InstanceIdService) uses this. The service receives the built use case itself,
    // not a presenter.
    this.messagingTokenUseCaseProvider =
        MessagingFactory.create(
            useCaseFactory, userServiceProvider, authServiceProvider, preferenceServiceProvider,
            deviceStoreProvider);
    // Only inject(MyMusicView) uses this, through MainControllerFactory.
    this.mainInteractorProvider =
        MainSectionFactory.create(
            useCaseFactory, stationServiceProvider, userServiceProvider, authServiceProvider,
            libraryStoreProvider);
    // Only inject(MyDownloadsActivity) uses this.
    this.downloadsFacadeProvider =
        MyDownloadsListFactory.create(
            useCaseFactory, userServiceProvider, deviceStoreProvider, authServiceProvider,
            playerStateProvider, streamServiceProvider, libraryStoreProvider);
    // Only inject(MyDownloadsMixesView) uses this, through MixesPresenterFactory.
    this.stationsFacadeProvider =
        MyDownloadsItemFactory.create(useCaseFactory, libraryStoreProvider, cacheStoreProvider);
    // Only inject(MyDownloadsAlbumsView) uses this, through MyDownloadsPresenterFactory.
    this.releasesFacadeProvider =
        MyDownloadsFactory.create(useCaseFactory, libraryStoreProvider, cacheStoreProvider);
    // Only inject(MyDownloadsPlaylistsView) uses this, through PlaylistsPresenterFactory.
    this.playlistsFacadeProvider =
        MyDownloadsQueueFactory.create(useCaseFactory, libraryStoreProvider, cacheStoreProvider);
    // Only inject(MusicPlayerServiceImpl) uses this, through MusicPlayerFactory. Its eleven
    // service providers are the most of any use case here.
    this.musicServiceProvider =
        MusicServiceFactory.create(
            useCaseFactory, streamServiceProvider, authServiceProvider, stationServiceProvider,
            userServiceProvider, deviceStoreProvider, libraryStoreProvider, albumServiceProvider,
            lyricsServiceProvider, cacheStoreProvider, playerStateProvider, analyticsProvider);
    // Only inject(HowToEarnPlusDialog) uses this.
    this.howToEarnPlusFacadeProvider = DetailScreenFactory.create(useCaseFactory, userServiceProvider);
    // Only inject(SubscriptionDialog) uses this.
    this.subscriptionFacadeProvider =
        PlayerPresenterFactory3.create(
            useCaseFactory, userServiceProvider, deviceStoreProvider, authServiceProvider);
    // Only inject(TermsDialog) uses this.
    this.termsConditionsFacadeProvider =
        PlayerViewFactory.create(useCaseFactory, termsServiceProvider, userServiceProvider);
    // Only injectSyncWorker uses this, and both sync service entry points reach it. It is also the
    // only use case given the download tracker.
    this.syncServiceProvider =
        com.galraro.di.providers.SyncServiceFactory.create(
            useCaseFactory, userServiceProvider, deviceStoreProvider, streamServiceProvider,
            cacheStoreProvider, libraryStoreProvider, downloadTrackerProvider);
    // Only inject(MobileRegisterActivity) uses this.
    this.otpInteractor2Provider =
        OtpPlayerFactory.create(
            useCaseFactory, analyticsProvider, userServiceProvider, deviceStoreProvider,
            authServiceProvider, preferenceServiceProvider);
    // Only inject(SubscribeActivity) uses this.
    this.otpPresenterProvider =
        OtpPresenterFactory.create(
            useCaseFactory, packageServiceProvider, deviceStoreProvider, userServiceProvider,
            authServiceProvider, termsServiceProvider, configurationProvider);
    // Only inject(LoadingDialog) uses this, through LossOfNetworkPresenter.
    this.lossOfNetworkFacadeProvider =
        PlaybackScreenFactory.create(
            useCaseFactory, authServiceProvider, playerStateProvider, userServiceProvider);
    // Takes no service provider, only useCaseFactory. Only inject(PlayerQueueActivity) uses it.
    this.playerMarkerProvider = PlayerPresenterFactory2.create(useCaseFactory);
    // Only inject(PlayerSettingActivity) uses this.
    this.playbackControlsProvider =
        PlayerViewModelFactory.create(useCaseFactory, playerStateProvider, userServiceProvider);
    // Only inject(EditAlarmActivity) uses this, through TrackPresenter.
    this.trackFacadeProvider = AlarmDetailFactory.create(useCaseFactory, lyricsServiceProvider);
    // Only inject(AlarmActivity) uses this.
    this.alarmFacadeProvider =
        AlarmPresenterFactory.create(
            useCaseFactory, streamServiceProvider, libraryStoreProvider, cacheStoreProvider);
    // Only inject(CreatePlaylistActivity) uses this.
    this.createPlaylistFacadeProvider = PlaylistViewFactory.create(useCaseFactory, playlistServiceProvider);
    // Takes no service provider, only useCaseFactory. Only inject(EditPlaylistActivity) uses it.
    this.editPlaylistFacadeProvider = PlaylistViewItemFactory.create(useCaseFactory);
    // Only inject(PlaylistActivity) uses this.
    this.playlistRepositoryProvider =
        PlaylistViewFactory2.create(
            useCaseFactory, playlistServiceProvider, playerStateProvider, deviceStoreProvider,
            libraryStoreProvider, userServiceProvider, authServiceProvider,
            profileServiceProvider);
    // Only inject(PlaylistSettingsView) uses this.
    this.playlistEditorProvider =
        PlaylistEditorFactory.create(useCaseFactory, playlistServiceProvider, libraryStoreProvider);
    // Only inject(PlaylistSongsView) uses this.
    this.playlistSearchProvider =
        PlaylistPagerFactory.create(
            useCaseFactory, playlistServiceProvider, searchServiceProvider, libraryStoreProvider);
    // Only inject(AddToPlaylistActivity) uses this.
    this.addToPlaylistsFacadeProvider =
        PlaylistPresenterFactory.create(useCaseFactory, playlistServiceProvider);
    // Only inject(SongBottomSheet) uses this, through BottomSheetPresenter.
    this.trackDetailsFacadeProvider = LyricsFacadeFactory.create(useCaseFactory, lyricsServiceProvider);
    // Only inject(ProductListActivity) uses this.
    this.productListFacadeProvider =
        ProductListFactory.create(
            useCaseFactory, artistServiceProvider, albumServiceProvider, playlistServiceProvider,
            stationServiceProvider, lyricsServiceProvider);
    // Only inject(SubscribeOtpActivity) uses this.
    this.otpModelSourceProvider =
        OtpPresenterFactory2.create(
            useCaseFactory, userServiceProvider, deviceStoreProvider, packageServiceProvider);
    // Only inject(SubscribeProcessActivity) uses this.
    this.otpContractProvider =
        OtpViewFactory.create(
            useCaseFactory, authServiceProvider, deviceStoreProvider, userServiceProvider,
            preferenceServiceProvider, packageServiceProvider, analyticsProvider);
    // Only inject(LanguageSelectionActivity) uses this. It is assigned last, and no other factory
    // takes it.
    this.otpInteractorProvider =
        OtpScreenFactory.create(useCaseFactory, deviceStoreProvider, userServiceProvider);
  }

  @Override
  public void inject(AlarmActivity target) {
    AlarmActivityInjector.setPresenter(target, new AlarmPresenter(alarmFacadeProvider.get()));
  }

  @Override
  public void inject(EditAlarmActivity target) {
    EditAlarmActivityInjector.setPresenter(target, new TrackPresenter(trackFacadeProvider.get()));
  }

  /**
   * Analytics and configuration are each fetched twice, once for the presenter and once for the
   * activity. Whether both receive the same object depends on the application component's getters.
   */
  @Override
  public void inject(AlbumActivity target) {
    AlbumActivityInjector.setPresenter(
        target,
        new AlbumPresenter(
            albumInteractorProvider.get(), analyticsProvider.get(), configurationProvider.get()));
    AlbumActivityInjector.setImageLoader(target, imageManagerProvider.get());
    // Throws NullPointerException when the application component returns no ad. The presenter and
    // image loader set above stay set.
    AlbumActivityInjector.setAdView(target, getInterstitialAd());
    AlbumActivityInjector.setAnalytics(target, analyticsProvider.get());
    AlbumActivityInjector.setMediaSession(target, getMediaSession());
    AlbumActivityInjector.setApplicationState(target, configurationProvider.get());
  }

  /**
   * The presenter factory receives the providers themselves, and the trailing get() builds the
   * presenter now.
   */
  @Override
  public void inject(ArtistActivity target) {
    ArtistActivityInjector.setPresenter(
        target,
        com.galraro.presentation.artist.actions.ArtistPresenterFactory.create(
                artistFacadeProvider, analyticsProvider, configurationProvider)
            .get());
    ArtistActivityInjector.setImageLoader(target, imageManagerProvider.get());
    ArtistActivityInjector.setAdView(target, getInterstitialAd());
    ArtistActivityInjector.setAnalytics(target, analyticsProvider.get());
    ArtistActivityInjector.setApplicationState(target, configurationProvider.get());
    ArtistActivityInjector.setMediaSession(target, getMediaSession());
  }

  @Override
  public void inject(SongBottomSheet target) {
    ActionSheetInjector.setActionMenu(
        target, new BottomSheetPresenter(trackDetailsFacadeProvider.get()));
    ActionSheetInjector.setImageLoader(target, imageManagerProvider.get());
    ActionSheetInjector.setConfig(target, configurationProvider.get());
  }

  @Override
  public void inject(ContentActivity target) {
    ContentActivityInjector.setPresenter(target, analyticsProvider.get());
  }

  /**
   * The content presenter reaches the content lookup only through contentRepositoryProvider.
   */
  @Override
  public void inject(ContentView target) {
    ContentViewInjector.setPresenter(
        target, ContentPresenterFactory.create(contentRepositoryProvider).get());
    ContentViewInjector.setDownloadManager(target, imageManagerProvider.get());
  }

  /**
   * Sets the same three members as inject(StakkarDialog), through a different injector class.
   */
  @Override
  public void inject(AdDialog target) {
    MediaPlaybackInjector.setImageManager(target, imageManagerProvider.get());
    MediaPlaybackInjector.setMediaSession(target, getMediaSession());
    MediaPlaybackInjector.setAnalytics(target, analyticsProvider.get());
  }

  @Override
  public void inject(TermsDialog target) {
    StationInjector.setStation(target, new TermsPresenter(termsConditionsFacadeProvider.get()));
  }

  /**
   * ExitPresenter takes no use case. The translator and app state come straight from the
   * application component.
   */
  @Override
  public void inject(AdSceneDialog target) {
    AdInjector.setPresenter(target, new ExitPresenter());
    AdInjector.setTranslator(target, translationCacheProvider.get());
    AdInjector.setAppState(target, configurationProvider.get());
  }

  /**
   * BackPresenter is built with no arguments, so this dialog depends on no use case.
   */
  @Override
  public void inject(ForceUpdateDialog target) {
    PlayerInjector.setPresenter(target, new BackPresenter());
    PlayerInjector.setAppState(target, configurationProvider.get());
  }

  @Override
  public void inject(HowToEarnPlusDialog target) {
    TranslationInjector.setPresenter(
        target, new HowToEarnPlusPresenter(howToEarnPlusFacadeProvider.get()));
    TranslationInjector.setTranslator(target, translationCacheProvider.get());
  }

  /**
   * ActionPresenter is built with no arguments; only the translator comes from the application
   * component.
   */
  @Override
  public void inject(IntroducingPlusDialog target) {
    LayoutInjector.setPresenter(target, new ActionPresenter());
    LayoutInjector.setTranslator(target, translationCacheProvider.get());
  }

  @Override
  public void inject(LoadingDialog target) {
    NavigationInjector.setPresenter(
        target, new LossOfNetworkPresenter(lossOfNetworkFacadeProvider.get()));
  }

  /**
   * Uses the presenter package's ProfileFactory, not the di.providers one held in
   * contentLanguageFacadeProvider.
   */
  @Override
  public void inject(PromoCodeDialog target) {
    ShareInjector.setPresenter(
        target,
        com.galraro.presentation.presenter.ProfileFactory.create(suggestionFacadeProvider).get());
    ShareInjector.setAnalytics(target, analyticsProvider.get());
    ShareInjector.setAppState(target, configurationProvider.get());
  }

  /**
   * NavigationPresenter is built with no arguments; only the app state is injected besides it.
   */
  @Override
  public void inject(RatingDialog target) {
    SettingsInjector.setPresenter(target, new NavigationPresenter());
    SettingsInjector.setAppState(target, configurationProvider.get());
  }

  @Override
  public void inject(StakkarDialog target) {
    MediaInjector.setImageManager(target, imageManagerProvider.get());
    MediaInjector.setMediaSession(target, getMediaSession());
    MediaInjector.setAnalytics(target, analyticsProvider.get());
  }

  @Override
  public void inject(SubscriptionDialog target) {
    ProfileInjector.setPresenter(
        target, new SubscriptionPresenter(subscriptionFacadeProvider.get()));
    ProfileInjector.setAppState(target, configurationProvider.get());
  }

  @Override
  public void inject(ActivityFeedView target) {
    ActivityFeedViewInjector.injectPresenter(
        target, new FeedPresenter(feedDataSourceProvider.get()));
    ActivityFeedViewInjector.injectDownloader(target, imageManagerProvider.get());
  }

  @Override
  public void inject(OnboardingActivity target) {
    OnboardingActivityInjector.injectPresenter(
        target,
        new StartupPresenter(onboardingFacadeProvider.get(), activityPresenterProvider.get()));
    OnboardingActivityInjector.injectTranslations(target, translationCacheProvider.get());
    OnboardingActivityInjector.injectConfig(target, configurationProvider.get());
  }

  /**
   * Settings are set before the presenter. The presenter factory receives the startup, translation
   * and analytics providers as providers, not values.
   */
  @Override
  public void inject(SplashActivity target) {
    SplashActivityInjector.injectSettings(target, configurationProvider.get());
    SplashActivityInjector.injectPresenter(
        target,
        SplashPresenterFactory.create(
                startupStateProvider, translationCacheProvider, analyticsProvider)
            .get());
  }

  @Override
  public void inject(LoginActivity target) {
    LoginActivityInjector.injectPresenter(
        target, new LoginPresenter(loginServiceProvider.get(), analyticsProvider.get()));
    LoginActivityInjector.injectConfig(target, configurationProvider.get());
    LoginActivityInjector.injectFacebook(target, getCallbackManager());
  }

  @Override
  public void inject(LandingActivity target) {
    LandingActivityInjector.setViewModel(
        target, MainNavigationFactory.create(mainDataProviderProvider, analyticsProvider).get());
    LandingActivityInjector.setImageManager(target, imageManagerProvider.get());
    LandingActivityInjector.setAnalytics(target, analyticsProvider.get());
    LandingActivityInjector.setAppComponent(target, configurationProvider.get());
  }

  /**
   * setAppComponent is overloaded, and Java picks the member from the argument type: the image
   * manager, then the view model, then the configuration.
   */
  @Override
  public void inject(HomeView target) {
    LandingFragmentInjector.setAppComponent(target, imageManagerProvider.get());
    LandingFragmentInjector.setAppComponent(
        target,
        MainViewModelFactory.create(mainPresenterProvider, analyticsProvider, configurationProvider)
            .get());
    LandingFragmentInjector.setAppComponent(target, configurationProvider.get());
  }

  @Override
  public void inject(MyMusicView target) {
    LandingViewInjector.setImageManager(target, imageManagerProvider.get());
    LandingViewInjector.setRouter(
        target,
        MainControllerFactory.create(
                mainInteractorProvider, analyticsProvider, configurationProvider)
            .get());
    LandingViewInjector.setAnalytics(target, analyticsProvider.get());
    LandingViewInjector.setAppComponent(target, configurationProvider.get());
  }

  @Override
  public void inject(MyDownloadsActivity target) {
    MyDownloadsActivityInjector.setStateHolder(
        target, DownloadsPresenterFactory.create(downloadsFacadeProvider).get());
    MyDownloadsActivityInjector.setAnalytics(target, analyticsProvider.get());
    MyDownloadsActivityInjector.setAppComponent(target, configurationProvider.get());
  }

  @Override
  public void inject(MyDownloadsAlbumsView target) {
    MyDownloadsItemInjector.setPresenter(
        target, MyDownloadsPresenterFactory.create(releasesFacadeProvider).get());
    MyDownloadsItemInjector.setDownloadManager(target, imageManagerProvider.get());
  }

  @Override
  public void inject(MyDownloadsMixesView target) {
    MyDownloadsFragmentInjector.setAdapter(
        target, MixesPresenterFactory.create(stationsFacadeProvider).get());
    MyDownloadsFragmentInjector.setDownloadManager(target, imageManagerProvider.get());
  }

  @Override
  public void inject(MyDownloadsPlaylistsView target) {
    MyDownloadsRowInjector.setDownloadManager(target, imageManagerProvider.get());
    MyDownloadsRowInjector.setItemPresenter(
        target, PlaylistsPresenterFactory.create(playlistsFacadeProvider).get());
  }

  /**
   * The consent screen takes no injected members.
   */
  @Override
  public void inject(ConsentWebViewActivity target) {
  }

  /**
   * activityPresenterProvider feeds both this presenter and OnboardingActivity's, through separate
   * get() calls.
   */
  @Override
  public void inject(LanguageSelectionActivity target) {
    LanguageSelectionInjector.setPresenter(
        target,
        LanguageSelectionPresenterFactory.create(
                otpInteractorProvider, activityPresenterProvider, configurationProvider)
            .get());
    LanguageSelectionInjector.setTranslationManager(target, translationCacheProvider.get());
    LanguageSelectionInjector.setApplicationComponent(target, configurationProvider.get());
  }

  @Override
  public void inject(MobileRegisterActivity target) {
    MobileRegisterInjector.setPresenter(
        target, MobileRegisterPresenterFactory.create(otpInteractor2Provider).get());
    MobileRegisterInjector.setTranslationManager(target, translationCacheProvider.get());
    MobileRegisterInjector.setApplicationComponent(target, configurationProvider.get());
  }

  @Override
  public void inject(SubscribeActivity target) {
    SubscribeInjector.setPresenter(
        target, SubscribePresenterFactory.create(otpPresenterProvider, analyticsProvider).get());
    SubscribeInjector.setTranslationManager(target, translationCacheProvider.get());
  }

  @Override
  public void inject(SubscribeOtpActivity target) {
    SubscribeOtpInjector.setPresenter(
        target, SubOtpPresenterFactory.create(otpModelSourceProvider).get());
  }

  @Override
  public void inject(SubscribeProcessActivity target) {
    SubscribeProcessInjector.setPresenter(
        target, SubProcessPresenterFactory.create(otpContractProvider, analyticsProvider).get());
    SubscribeProcessInjector.setTranslationManager(target, translationCacheProvider.get());
  }

  @Override
  public void inject(CollapsedPlayerContentView target) {
    CollapsedPlayerContentInjector.setDownloadManager(target, imageManagerProvider.get());
  }

  @Override
  public void inject(ExpandedPlayerContentView target) {
    ExpandedPlayerContentInjector.setPresenter(
        target, new PlayerPresenter(playerFacadeProvider.get()));
  }

  @Override
  public void inject(PlayerQueueActivity target) {
    PlayerQueueInjector.setPresenter(target, new PlaybackPresenter(playerMarkerProvider.get()));
    PlayerQueueInjector.setMediaSession(target, getMediaSession());
  }

  @Override
  public void inject(PlayerSettingActivity target) {
    PlayerSettingInjector.setPresenter(
        target, new PlayerSettingsPresenter(playbackControlsProvider.get()));
    PlayerSettingInjector.setApplicationComponent(target, configurationProvider.get());
  }

  @Override
  public void inject(PlayerView target) {
    PlayerViewInjector.setMediaSession(target, getMediaSession());
    PlayerViewInjector.setAnalytics(target, analyticsProvider.get());
    PlayerViewInjector.setApplicationComponent(target, configurationProvider.get());
  }

  @Override
  public void inject(AddToPlaylistActivity target) {
    AddToPlaylistInjector.setPresenter(
        target,
        new AddToPlaylistPresenter(addToPlaylistsFacadeProvider.get(), analyticsProvider.get()));
    AddToPlaylistInjector.setDownloadManager(target, imageManagerProvider.get());
  }

  @Override
  public void inject(CreatePlaylistActivity target) {
    CreatePlaylistInjector.setPresenter(
        target, new CreatePlaylistPresenter(createPlaylistFacadeProvider.get()));
  }

  @Override
  public void inject(EditPlaylistActivity target) {
    EditPlaylistInjector.setPresenter(
        target, new EditPlaylistPresenter(editPlaylistFacadeProvider.get()));
    EditPlaylistInjector.setResourceProvider(target, analyticsProvider.get());
  }

  @Override
  public void inject(PlaylistActivity target) {
    PlaylistInjector.setPresenter(
        target, new PlaylistPresenter(analyticsProvider.get(), playlistRepositoryProvider.get()));
    PlaylistInjector.setDownloadManager(target, imageManagerProvider.get());
    PlaylistInjector.setMediaSession(target, getMediaSession());
  }

  @Override
  public void inject(PlaylistSongsView target) {
    PlaylistItemInjector.setPresenter(
        target, new PlaylistSongsPresenter(playlistSearchProvider.get()));
    PlaylistItemInjector.setDownloadManager(target, imageManagerProvider.get());
  }

  @Override
  public void inject(PlaylistSettingsView target) {
    PlaylistMenuInjector.setPresenter(
        target, new PlaylistSettingsPresenter(playlistEditorProvider.get()));
    PlaylistMenuInjector.setDownloadManager(target, imageManagerProvider.get());
  }

  @Override
  public void inject(ProductListActivity target) {
    ProductListActivityInjector.injectPresenter(
        target, new ProductListPresenter(productListFacadeProvider.get()));
    ProductListActivityInjector.injectDownloadManager(target, imageManagerProvider.get());
  }

  @Override
  public void inject(ChangePasswordActivity target) {
    ChangePasswordActivityInjector.injectPresenter(
        target,
        com.galraro.presentation.profile.presenter.ProfileSettingsFactory.create(
                changePasswordFacadeProvider, analyticsProvider)
            .get());
  }

  @Override
  public void inject(CreateLoginActivity target) {
    CreateLoginActivityInjector.injectPresenter(
        target, ProfileSecurityFactory.create(profileFormFacadeProvider, analyticsProvider).get());
  }

  @Override
  public void inject(EditProfileActivity target) {
    EditProfileActivityInjector.injectPresenter(
        target, new EditProfilePresenter(userDetailsFacadeProvider.get(), analyticsProvider.get()));
    EditProfileActivityInjector.injectDownloadManager(target, imageManagerProvider.get());
  }

  @Override
  public void inject(ForgotPasswordActivity target) {
    ForgotPasswordActivityInjector.injectPresenter(
        target, ProfilePasswordFactory.create(emailFacadeProvider, analyticsProvider).get());
  }

  @Override
  public void inject(MusicLanguagesActivity target) {
    MusicLanguagesActivityInjector.injectPresenter(
        target, ProfileLanguagesFactory.create(contentLanguageFacadeProvider).get());
  }

  @Override
  public void inject(MyProfileActivity target) {
    MyProfileActivityInjector.injectDownloadManager(target, imageManagerProvider.get());
    MyProfileActivityInjector.injectPresenter(
        target, ProfileLinksFactory.create(userImageFacadeProvider).get());
    MyProfileActivityInjector.injectCallbackManager(target, getCallbackManager());
    MyProfileActivityInjector.injectCommon(target, analyticsProvider.get());
  }

  @Override
  public void inject(ProfileActivity target) {
    ProfileActivityInjector.injectPresenter(
        target, new ProfilePresenter(profileFacadeProvider.get(), analyticsProvider.get()));
    ProfileActivityInjector.injectDownloadManager(target, imageManagerProvider.get());
  }

  /**
   * getCallbackManager() throws NullPointerException if the application component returns null.
   * The presenter set above stays set.
   */
  @Override
  public void inject(ProfileView target) {
    ProfileViewMembersInjector.injectPresenter(
        target,
        com.galraro.presentation.profile.presenter.ProfilePresenterFactory.create(
                accountFacadeProvider, analyticsProvider)
            .get());
    ProfileViewMembersInjector.injectCallbackManager(target, getCallbackManager());
    ProfileViewMembersInjector.injectLoginManager(target, loginManagerProvider.get());
    ProfileViewMembersInjector.injectAnalytics(target, configurationProvider.get());
    ProfileViewMembersInjector.injectTranslations(target, translationCacheProvider.get());
  }

  @Override
  public void inject(ProfileSettingsView target) {
    ProfileSecondInjector.injectPresenter(
        target, ProfileNotificationsFactory.create(userSessionFacadeProvider).get());
    ProfileSecondInjector.injectAnalytics(target, configurationProvider.get());
    ProfileSecondInjector.injectTracker(target, analyticsProvider.get());
  }

  @Override
  public void inject(SupportView target) {
    ProfileFirstInjector.injectPresenter(
        target,
        com.galraro.presentation.profile.presenter.ProfileEditFactory.create(
                profileStatsFacadeProvider, analyticsProvider)
            .get());
    ProfileFirstInjector.injectAnalytics(target, configurationProvider.get());
  }

  @Override
  public void inject(StationActivity target) {
    StationActivityInjector.injectStationState(
        target, StationStateFactory.create(stationRepositoryProvider, analyticsProvider).get());
    StationActivityInjector.injectImageManager(target, imageManagerProvider.get());
    StationActivityInjector.injectAppTracker(target, analyticsProvider.get());
    StationActivityInjector.injectAdView(target, getInterstitialAd());
    StationActivityInjector.injectConfiguration(target, configurationProvider.get());
  }

  @Override
  public void inject(StationView target) {
    PlayerFragmentInjector.injectPresenter(
        target,
        com.galraro.presentation.station.factory.StationPresenterFactory.create(
                stationOverviewFacadeProvider, configurationProvider)
            .get());
    PlayerFragmentInjector.injectImageManager(target, imageManagerProvider.get());
    PlayerFragmentInjector.injectMediaSession(target, getMediaSession());
    PlayerFragmentInjector.injectConfiguration(target, configurationProvider.get());
  }

  @Override
  public void inject(StationListView target) {
    PlaybackInjector.injectPlaybackState(
        target, StationRepositoryFactory.create(trackVoteRepositoryProvider).get());
    PlaybackInjector.injectMediaSession(target, getMediaSession());
  }

  @Override
  public void inject(InstanceIdService target) {
    MessagingServiceInjector.injectMessagingTokenUseCase(
        target, messagingTokenUseCaseProvider.get());
    MessagingServiceInjector.injectAnalytics(target, analyticsProvider.get());
  }

  /**
   * The HTTP client builder goes in as its provider. getCrypto() and getMediaSession() throw
   * NullPointerException on a null from the application component, after the earlier members are
   * set.
   */
  @Override
  public void inject(MusicPlayerServiceImpl target) {
    MusicPlayerServiceInjector.injectMediaTypes(
        target, MusicPlayerFactory.create(musicServiceProvider, analyticsProvider).get());
    MusicPlayerServiceInjector.injectDownloadManager(target, imageManagerProvider.get());
    MusicPlayerServiceInjector.injectHttpClient(target, httpClientBuilderProvider);
    MusicPlayerServiceInjector.injectCrypto(target, getCrypto());
    MusicPlayerServiceInjector.injectMediaSession(target, getMediaSession());
    MusicPlayerServiceInjector.injectAppTracker(target, analyticsProvider.get());
  }

  /**
   * Delegates so that inject(...) and injectSyncWorker(...) set the sync worker the same way.
   */
  @Override
  public void inject(SyncServiceImpl target) {
    injectSyncWorker(target);
  }

  /**
   * Uses the sync service package's SyncServiceFactory, wrapping the di.providers one held in
   * syncServiceProvider.
   */
  @Override
  public void injectSyncWorker(SyncServiceImpl target) {
    SyncServiceInjector.injectSyncWorker(
        target, com.galraro.service.sync.factory.SyncServiceFactory.create(syncServiceProvider).get());
  }

  /**
   * Asked for on every call and never cached here. checkNotNull throws NullPointerException with
   * this message when the application component returns null.
   */
  private MediaSessionCompat getMediaSession() {
    return Preconditions.checkNotNull(
        applicationComponent.getMediaSession(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same null rule as getMediaSession(); used by the album, artist and station activities.
   */
  private com.google.android.gms.ads.InterstitialAd getInterstitialAd() {
    return Preconditions.checkNotNull(
        applicationComponent.getAdRequest(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same null rule; used by the login activity, the my profile activity and the profile view.
   */
  private CallbackManager getCallbackManager() {
    return Preconditions.checkNotNull(
        applicationComponent.getCallbackManager(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Same null rule; used only by the music player service.
   */
  private Crypto getCrypto() {
    return Preconditions.checkNotNull(
        applicationComponent.getCrypto(),
        "Cannot return null from a non-@Nullable component method");
  }

  /**
   * Its one required input is the application component; there are no modules to set.
   */
  public static final class Builder {
    private AppComponent applicationComponent;

    private Builder() {
    }

    public MemberInjector build() {
      // An unset component stops here with IllegalStateException naming AppComponent, before
      // initialize() could dereference it.
      if (applicationComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerInstanceComponent(this);
    }

    public Builder applicationComponent(AppComponent applicationComponent) {
      // A null argument throws NullPointerException at once, so the field is either unset or
      // non-null.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
