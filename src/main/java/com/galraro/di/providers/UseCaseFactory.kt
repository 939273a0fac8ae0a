/*
 * Builds the app's use-case objects. Each method pairs an interface from the presentation or
 * service layer with a concrete adapter class, and passes it the storage services, trackers and
 * configuration that the caller supplies. UseCaseFactory has no fields, and every provide method
 * constructs a new instance on each call, so whether two use cases share a repository depends only
 * on the arguments the caller passes in. provideContentsUseCase takes the ContentLookup that
 * provideContentsLoadUseCase returns, so that lookup has to be built first. Constructor arguments
 * are positional, and they follow each method's parameter order everywhere except in
 * provideInitialisationUseCase.
 */
package com.galraro.di.providers

import com.facebook.login.LoginManager
import com.galraro.adapter.ProfileInteractor
import com.galraro.adapter.AlarmDataProvider
import com.galraro.adapter.AlbumInteractor
import com.galraro.domain.adapter.ArtistInteractor
import com.galraro.adapter.ContentInteractor
import com.galraro.adapter.ContentLanguageRepositoryAdapter
import com.galraro.adapter.ContentsInteractorImpl
import com.galraro.adapter.OfflineSyncInteractor
import com.galraro.adapter.FeedDataProvider
import com.galraro.adapter.InitialisationInteractor
import com.galraro.adapter.InitialisationUserSource
import com.galraro.adapter.LoginGateway
import com.galraro.adapter.LoginInteractorImpl
import com.galraro.adapter.MainDataProviderImpl
import com.galraro.adapter.MainPageGateway
import com.galraro.adapter.MainStationsSource
import com.galraro.domain.adapter.MusicServiceAdapter
import com.galraro.adapter.OfflineAccessImpl
import com.galraro.adapter.OfflineTrackRepository
import com.galraro.adapter.OtpInteractorImpl
import com.galraro.adapter.OtpLoginInteractor
import com.galraro.adapter.OtpLoginInteractor2
import com.galraro.adapter.OtpPurchaseGateway
import com.galraro.adapter.PackagePurchaseGateway
import com.galraro.adapter.PasswordInteractor
import com.galraro.adapter.PlayerEmptySource
import com.galraro.adapter.PlayerGateway
import com.galraro.adapter.PlayerSettingsSource
import com.galraro.adapter.PlaylistDataProvider
import com.galraro.adapter.PlaylistDownloadsSource
import com.galraro.adapter.PlaylistEditAdapter
import com.galraro.adapter.PlaylistPresenterImpl
import com.galraro.adapter.PlaylistTrackAdapter
import com.galraro.domain.adapter.ProductListInteractor
import com.galraro.adapter.ProfileActionsGateway
import com.galraro.adapter.ProfileEditGateway
import com.galraro.adapter.ProfileSettingsGateway
import com.galraro.adapter.ProfileUserSource
import com.galraro.adapter.ProfileViewAdapter
import com.galraro.adapter.PushTokenRegistrar
import com.galraro.adapter.DownloadsInteractor
import com.galraro.adapter.StationDownloadsSource
import com.galraro.adapter.StationFavouritesGateway
import com.galraro.adapter.StationSyncGateway
import com.galraro.adapter.StationVoteProvider
import com.galraro.adapter.SubscriptionSummaryInteractor
import com.galraro.adapter.TermsAcceptanceChecker
import com.galraro.adapter.TrackInteractor
import com.galraro.adapter.TrackListGateway
import com.galraro.adapter.UserStringGateway
import com.galraro.adapter.UserTermsInteractor
import com.galraro.adapter.UsernameCheckGateway
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.data.download.EncryptedTrackDownloader
import com.galraro.data.download.ImageManager
import com.galraro.data.storage.AlbumService
import com.galraro.data.storage.ArtistService
import com.galraro.data.storage.AuthService
import com.galraro.data.storage.CacheStore
import com.galraro.data.storage.DeviceStore
import com.galraro.data.storage.FeedService
import com.galraro.data.storage.LibraryStore
import com.galraro.data.storage.LyricsService
import com.galraro.data.storage.PackageService
import com.galraro.data.storage.PageService
import com.galraro.data.storage.PlayerState
import com.galraro.data.storage.PlaylistService
import com.galraro.data.storage.PreferenceService
import com.galraro.data.storage.ProfileService
import com.galraro.data.storage.SearchService
import com.galraro.data.storage.StationService
import com.galraro.data.storage.StreamService
import com.galraro.data.storage.TermsService
import com.galraro.data.storage.TranslationService
import com.galraro.data.storage.UserService
import com.galraro.data.storage.VersionService
import com.galraro.presentation.alarm.facade.AlarmFacade
import com.galraro.presentation.alarm.facade.TrackFacade
import com.galraro.presentation.album.interactor.AlbumInteractor as AlbumFacade
import com.galraro.presentation.artist.detail.ArtistFacade
import com.galraro.presentation.bottomsheet.facade.BottomSheetSongFacade
import com.galraro.presentation.contents.repository.ContentLookup
import com.galraro.presentation.contents.repository.ContentRepository
import com.galraro.presentation.facade.HowToEarnPlusFacade
import com.galraro.presentation.facade.LossOfNetworkFacade
import com.galraro.presentation.facade.SubscriptionFacade
import com.galraro.presentation.facade.TermsConditionsFacade
import com.galraro.presentation.initialisation.facade.OnboardingFacade
import com.galraro.presentation.initialisation.facade.StartupState
import com.galraro.presentation.login.facade.LoginService
import com.galraro.presentation.main.facade.MainDataProvider
import com.galraro.presentation.main.facade.MainInteractor
import com.galraro.presentation.main.facade.MainPresenter
import com.galraro.presentation.mydownloads.facade.DownloadsFacade
import com.galraro.presentation.mydownloads.facade.PlaylistsFacade
import com.galraro.presentation.mydownloads.facade.ReleasesFacade
import com.galraro.presentation.mydownloads.facade.StationsFacade
import com.galraro.presentation.otp.facade.OtpContract
import com.galraro.presentation.otp.facade.OtpInteractor
import com.galraro.presentation.otp.facade.OtpInteractor2
import com.galraro.presentation.otp.facade.OtpModelSource
import com.galraro.presentation.otp.facade.OtpPresenter
import com.galraro.presentation.player.facade.PlaybackControls
import com.galraro.presentation.player.facade.PlayerFacade
import com.galraro.presentation.player.facade.PlayerMarker
import com.galraro.presentation.playlist.facade.AddToPlaylistsFacade
import com.galraro.presentation.playlist.view.CreatePlaylistFacade
import com.galraro.presentation.playlist.view.CreatePlaylistFacadeImpl
import com.galraro.presentation.playlist.view.EditPlaylistFacade
import com.galraro.presentation.playlist.view.EditPlaylistFacadeImpl
import com.galraro.presentation.playlist.view.PlaylistEditor
import com.galraro.presentation.playlist.view.PlaylistRepository
import com.galraro.presentation.playlist.view.PlaylistRepository2
import com.galraro.presentation.productlist.facade.ProductListFacade
import com.galraro.presentation.profile.facade.AccountFacade
import com.galraro.presentation.profile.facade.ChangePasswordFacade
import com.galraro.presentation.profile.facade.ContentLanguageFacade
import com.galraro.presentation.profile.facade.EmailFacade
import com.galraro.presentation.profile.facade.ProfileFacade
import com.galraro.presentation.profile.facade.ProfileFormFacade
import com.galraro.presentation.profile.facade.ProfileStatsFacade
import com.galraro.presentation.profile.facade.SuggestionFacade
import com.galraro.presentation.profile.facade.UserDetailsFacade
import com.galraro.presentation.profile.facade.UserImageFacade
import com.galraro.presentation.profile.facade.UserSessionFacade
import com.galraro.presentation.feed.source.FeedDataSource
import com.galraro.presentation.station.facade.StationOverviewFacade
import com.galraro.presentation.station.facade.StationRepository
import com.galraro.presentation.station.facade.TrackVoteRepository
import com.galraro.service.messaging.token.MessagingTokenUseCase
import com.galraro.service.music.core.MusicService
import com.galraro.service.sync.facade.SyncService

/**
 * The class has no constructor parameters or properties, and nothing is cached between calls, so
 * one instance can serve any number of callers. Return types are the interfaces that consumers
 * depend on, while the constructed classes come from the adapter packages. To change an
 * implementation, you only need to change the constructor call inside the matching method.
 */
class UseCaseFactory {

    /** Main Activity Use Cases **/
    fun provideMainUseCase(userRepository: UserService, deviceRepository: DeviceStore, stationRepository: StationService, pageRepository: PageService): MainPresenter {
        // Builds the MainPresenter from the user, device, station and page services, passed in the
        // order this method receives them. Each call yields a separate MainPageGateway.
        return MainPageGateway(userRepository, deviceRepository, stationRepository, pageRepository)
    }

    /**
     * Produces the ContentLookup over the page and user services. provideContentsUseCase below
     * takes this result as an argument instead of building its own, so callers need to obtain it
     * first.
     */
    fun provideContentsLoadUseCase(pageRepository: PageService, userRepository: UserService): ContentLookup {
        return ContentsInteractorImpl(pageRepository, userRepository)
    }

    /**
     * The ContentLookup is taken as given, so the caller decides whether this repository shares a
     * lookup instance with any other consumer. The other five services are passed through
     * alongside it.
     */
    fun provideContentsUseCase(deviceRepository: DeviceStore, stationRepository: StationService, artistRepository: ArtistService, albumRepository: AlbumService,
                               playlistRepository: PlaylistService, loadContentUseCase: ContentLookup): ContentRepository {
        return ContentInteractor(deviceRepository, stationRepository, artistRepository, albumRepository, playlistRepository, loadContentUseCase)
    }

    /** Initialisation Use Cases **/
    fun provideInitialisationUseCase(authTokenRepository: AuthService, versionRepository: VersionService, userRepository: UserService,
                                     deviceRepository: DeviceStore, messagingTokenRepository: PreferenceService,
                                     settingRepository: PlayerState,
                                     translationRepository: TranslationService,
                                     analytics: AnalyticsTracker,
                                     config: Configuration,
                                     imageManager: ImageManager): StartupState {
        // InitialisationInteractor's first five constructor parameters are in a different order
        // from this method's. The VersionService comes first, then the UserService, then the
        // PreferenceService, and only after them the AuthService and DeviceStore. The remaining
        // five, from PlayerState through ImageManager, line up position for position. Keep this
        // mapping intact when adding or removing a parameter.
        return InitialisationInteractor(versionRepository, userRepository, messagingTokenRepository,
                authTokenRepository, deviceRepository, settingRepository,
                translationRepository, analytics, config, imageManager)
    }

    fun provideInitialUserUseCase(userRepository: UserService): OnboardingFacade {
        // OnboardingFacade is backed only by the user service.
        return InitialisationUserSource(userRepository)
    }

    /** Station Use Cases **/
    fun provideStationUseCase(userRepository: UserService,
                              artistRepository: ArtistService,
                              stationRepository: StationService,
                              authenticationTokenRepository: AuthService,
                              deviceRepository: DeviceStore,
                              realmRepository: LibraryStore,
                              settingRepository: PlayerState): StationOverviewFacade {
        // StationSyncGateway receives seven dependencies, including LibraryStore and PlayerState,
        // in the same order as this method's parameters. The AuthService arrives under the name
        // authenticationTokenRepository, as in most providers here.
        return StationSyncGateway(userRepository, artistRepository, stationRepository,
                authenticationTokenRepository,
                deviceRepository, realmRepository, settingRepository)
    }

    /** Artist Use Cases **/
    fun provideArtistUseCase(artistRepository: ArtistService,
                             stationRepository: StationService,
                             cacheRepository: CacheStore,
                             userRepository: UserService,
                             authenticationTokenRepository: AuthService): ArtistFacade {
        // ArtistInteractor here is the class from com.galraro.domain.adapter, not from
        // com.galraro.adapter like most other implementations. Its five arguments keep the
        // parameter order.
        return ArtistInteractor(artistRepository, stationRepository, cacheRepository, userRepository, authenticationTokenRepository)
    }

    /** Album Use Cases **/
    fun provideAlbumUseCase(
            albumRepository: AlbumService,
            trackRepository: LyricsService,
            userRepository: UserService,
            deviceRepository: DeviceStore,
            settingRepository: PlayerState,
            cacheRepository: CacheStore,
            authenticationTokenRepository: AuthService,
            realmRepository: LibraryStore): AlbumFacade {

        // AlbumInteractor resolves to com.galraro.adapter.AlbumInteractor, because the
        // presentation-layer AlbumInteractor is imported under the alias AlbumFacade. That alias
        // is what lets the return type and the constructed class share a simple name. Removing it
        // would make this reference ambiguous. The LyricsService goes in second, under the
        // parameter name trackRepository.
        return AlbumInteractor(albumRepository,
                trackRepository,
                userRepository,
                deviceRepository,
                settingRepository,
                cacheRepository,
                authenticationTokenRepository,
                realmRepository)
    }

    /** Station Settings Use Cases **/
    fun provideStationSettingsUseCase(stationRepository: StationService,
                                      settingRepository: PlayerState): StationRepository {
        // The StationRepository implementation needs only the station service and PlayerState.
        return StationFavouritesGateway(stationRepository, settingRepository)
    }

    /** Station Settings Use Cases **/
    fun provideStationListUseCase(
            stationRepository: StationService,
            userRepository: UserService): TrackVoteRepository {
        // This method carries the same header comment as the method above, but it returns a
        // TrackVoteRepository. StationVoteProvider implements it over the station and user
        // services.
        return StationVoteProvider(stationRepository, userRepository)
    }

    /** Profile Use Cases **/
    fun provideProfileUseCase(deviceRepository: DeviceStore,
                              authenticationTokenRepository: AuthService,
                              userRepository: UserService,
                              messagingTokenRepository: PreferenceService, fbLoginManager: LoginManager, analytics: AnalyticsTracker): AccountFacade {
        // This is one of two providers, along with provideLoginUseCase, that take the Facebook SDK
        // LoginManager. It is passed straight through, together with the analytics tracker.
        return ProfileInteractor(deviceRepository, authenticationTokenRepository, userRepository, messagingTokenRepository, fbLoginManager, analytics)
    }

    /** User Use Cases **/
    fun provideLoginUseCase(authenticationTokenRepository: AuthService, userRepository: UserService, deviceRepository: DeviceStore,
                            realmRepository: LibraryStore, messagingTokenRepository: PreferenceService, fbLoginManager: LoginManager, analytics: AnalyticsTracker): LoginService {
        // LoginService receives the auth, user, device and library stores, the PreferenceService,
        // the Facebook LoginManager and analytics, all in parameter order.
        return LoginInteractorImpl(authenticationTokenRepository, userRepository, deviceRepository, realmRepository, messagingTokenRepository, fbLoginManager, analytics)
    }

    fun provideProfileDeviceUseCase(userRepository: UserService, deviceRepository: DeviceStore): SuggestionFacade {
        // SuggestionFacade is implemented by ProfileActionsGateway over the user and device
        // services.
        return ProfileActionsGateway(userRepository, deviceRepository)
    }

    fun provideProfileUserUseCase(userRepository: UserService): UserImageFacade {
        // UserImageFacade depends on the user service alone.
        return ProfileUserSource(userRepository)
    }

    fun provideProfileLogoutUseCase(userRepository: UserService): ContentLanguageFacade {
        // Returns a ContentLanguageFacade backed by ContentLanguageRepositoryAdapter, whose only
        // input is the user service.
        return ContentLanguageRepositoryAdapter(userRepository)
    }

    fun provideProfileDataUseCase(profileRepository: ProfileService): ProfileFacade {
        // ProfileFacade reads from ProfileService, which no provider above this one takes.
        return ProfileViewAdapter(profileRepository)
    }

    fun provideFeedUseCase(feedRepository: FeedService,
                           stationRepository: StationService,
                           artistRepository: ArtistService,
                           albumRepository: AlbumService,
                           playlistRepository: PlaylistService,
                           profileRepository: ProfileService, userRepository: UserService): FeedDataSource {
        // FeedDataSource draws on seven services: feed, station, artist, album, playlist, profile
        // and user, in that order.
        return FeedDataProvider(feedRepository, stationRepository, artistRepository, albumRepository, playlistRepository, profileRepository, userRepository)
    }

    fun provideProfileAccountUseCase(userRepository: UserService): EmailFacade {
        // EmailFacade is implemented by UsernameCheckGateway, using only the user service.
        return UsernameCheckGateway(userRepository)
    }

    fun provideTermsUseCase(userRepository: UserService, termsAndConditionsRepository: TermsService): ProfileStatsFacade {
        // ProfileStatsFacade combines the user service with TermsService, in that order.
        return UserTermsInteractor(userRepository, termsAndConditionsRepository)
    }

    fun provideProfileCacheUseCase(
            userRepository: UserService,
            cacheRepository: CacheStore,
            settingRepository: PlayerState,
            realmRepository: LibraryStore): UserSessionFacade {
        // UserSessionFacade takes the user service, CacheStore, PlayerState and LibraryStore, in
        // that order.
        return ProfileSettingsGateway(userRepository, cacheRepository, settingRepository, realmRepository)
    }

    fun provideProfileSignOutUseCase(
            userRepository: UserService,
            authenticationTokenRepository: AuthService,
            messagingTokenRepository: PreferenceService,
            deviceRepository: DeviceStore,
            analytics: AnalyticsTracker): ProfileFormFacade {
        // ProfileFormFacade is built as a LoginGateway. It receives the user, auth, preference and
        // device services plus analytics, in parameter order.
        return LoginGateway(userRepository, authenticationTokenRepository, messagingTokenRepository, deviceRepository, analytics)
    }

    fun provideProfileNotificationUseCase(userRepository: UserService): ChangePasswordFacade {
        // ChangePasswordFacade is backed by PasswordInteractor over the user service.
        return PasswordInteractor(userRepository)
    }

    fun provideProfileSupportUseCase(userRepository: UserService): UserDetailsFacade {
        // UserDetailsFacade is backed by ProfileEditGateway over the user service.
        return ProfileEditGateway(userRepository)
    }

    fun provideMainNavigationUseCase(artistRepository: ArtistService,
                                     stationRepository: StationService,
                                     profileRepository: ProfileService,
                                     searchRepository: SearchService,
                                     userRepository: UserService,
                                     termsAndConditionsRepository: TermsService,
                                     config: Configuration): MainDataProvider {

        // This is one of three providers that receive Configuration, together with initialisation
        // and the OTP package presenter. The other six services come before it, in the same order
        // as the parameters.
        return MainDataProviderImpl(artistRepository, stationRepository, profileRepository, searchRepository, userRepository, termsAndConditionsRepository, config)
    }

    /** Player Use Cases **/
    fun providePlayerUseCase(
            stationRepository: StationService,
            userRepository: UserService,
            deviceRepository: DeviceStore,
            trackRepository: LyricsService,
            authenticationTokenRepository: AuthService,
            settingRepository: PlayerState): PlayerFacade {
        // PlayerFacade gets the station, user and device services, LyricsService, the auth service
        // and PlayerState, in that order.
        return PlayerGateway(stationRepository, userRepository, deviceRepository, trackRepository, authenticationTokenRepository, settingRepository)
    }

    fun provideMessagingServiceUseCase(userRepository: UserService, authTokenRepository: AuthService,
                                       messagingTokenRepository: PreferenceService, deviceRepository: DeviceStore): MessagingTokenUseCase {
        // MessagingTokenUseCase comes from the service layer rather than presentation.
        // PushTokenRegistrar receives the user, auth, preference and device services.
        return PushTokenRegistrar(userRepository, authTokenRepository, messagingTokenRepository, deviceRepository)
    }

    fun provideMainSessionUseCase(stationRepository: StationService,
                                  userRepository: UserService, authenticationTokenRepository: AuthService,
                                  realmRepository: LibraryStore): MainInteractor {
        // MainInteractor is built from the station, user, auth and library services.
        return MainStationsSource(stationRepository, userRepository, authenticationTokenRepository, realmRepository)
    }

    fun provideDownloadsUseCase(
            userRepository: UserService, deviceRepository: DeviceStore,
            authenticationTokenRepository: AuthService,
            settingRepository: PlayerState, streamRepository: StreamService,
            realmRepository: LibraryStore): DownloadsFacade {
        // DownloadsFacade has the widest set of inputs among the downloads use cases: user,
        // device, auth, PlayerState, StreamService and LibraryStore. The three providers after it
        // use only LibraryStore and CacheStore.
        return OfflineSyncInteractor(userRepository, deviceRepository, authenticationTokenRepository, settingRepository,
                streamRepository, realmRepository)
    }

    fun provideStationsUseCase(realmRepository: LibraryStore, cacheRepository: CacheStore): StationsFacade {
        // The stations, releases and playlists download views each get their own class but the
        // same two dependencies in the same order: LibraryStore, then CacheStore.
        return StationDownloadsSource(realmRepository, cacheRepository)
    }

    fun provideReleasesUseCase(realmRepository: LibraryStore, cacheRepository: CacheStore): ReleasesFacade {
        // ReleasesFacade is implemented by DownloadsInteractor.
        return DownloadsInteractor(realmRepository, cacheRepository)
    }

    fun providePlaylistsUseCase(realmRepository: LibraryStore, cacheRepository: CacheStore): PlaylistsFacade {
        // PlaylistsFacade is implemented by PlaylistDownloadsSource.
        return PlaylistDownloadsSource(realmRepository, cacheRepository)
    }

    fun provideMusicServiceUseCase(
            streamRepository: StreamService,
            authenticationTokenRepository: AuthService,
            stationRepository: StationService,
            userRepository: UserService,
            deviceRepository: DeviceStore,
            realmRepository: LibraryStore,
            albumRepository: AlbumService,
            trackRepository: LyricsService,
            cacheRepository: CacheStore,
            settingRepository: PlayerState,
            analytics: AnalyticsTracker): MusicService {

        // MusicServiceAdapter, from com.galraro.domain.adapter, takes the longest argument list in
        // this factory: eleven values. They follow the parameter order exactly, so a new
        // dependency has to be inserted at the matching position in both lists.
        return MusicServiceAdapter(streamRepository, authenticationTokenRepository, stationRepository, userRepository,
                deviceRepository, realmRepository, albumRepository, trackRepository, cacheRepository,settingRepository, analytics)
    }

    fun provideAccountUseCase(userRepository: UserService): HowToEarnPlusFacade {
        // HowToEarnPlusFacade is backed by UserStringGateway over the user service.
        return UserStringGateway(userRepository)
    }

    fun provideAuthDeviceUseCase(userRepository: UserService, deviceRepository: DeviceStore, authenticationTokenRepository: AuthService): SubscriptionFacade {
        // SubscriptionFacade combines the user, device and auth services.
        return SubscriptionSummaryInteractor(userRepository, deviceRepository, authenticationTokenRepository)
    }

    fun provideTermsAgreementUseCase(termsAndConditionsRepository: TermsService, userRepository: UserService): TermsConditionsFacade {
        // TermsConditionsFacade takes TermsService first and the user service second, the reverse
        // of provideTermsUseCase above.
        return TermsAcceptanceChecker(termsAndConditionsRepository, userRepository)
    }

    fun provideSyncServiceUseCase(userRepository: UserService, deviceRepository: DeviceStore, streamRepository: StreamService,
                                  cacheRepository: CacheStore, realmRepository: LibraryStore, trackSyncManager: EncryptedTrackDownloader): SyncService {
        // SyncService takes the EncryptedTrackDownloader as its last argument, after the user,
        // device, stream, cache and library stores.
        return OfflineTrackRepository(userRepository, deviceRepository, streamRepository, cacheRepository, realmRepository, trackSyncManager)
    }

    fun provideOtpVerifyUseCase(analytics: AnalyticsTracker, userRepository: UserService,
                                deviceRepository: DeviceStore,
                                authenticationTokenRepository: AuthService,
                                messagingTokenRepository: PreferenceService): OtpInteractor2 {
        // OtpInteractor2 receives the analytics tracker first, unlike most providers here, where
        // analytics comes last. The user, device, auth and preference services follow.
        return OtpLoginInteractor2(analytics, userRepository, deviceRepository, authenticationTokenRepository, messagingTokenRepository)
    }

    fun provideOtpPackageUseCase(packageRepository: PackageService, deviceRepository: DeviceStore,
                                 userRepository: UserService,
                                 authenticationTokenRepository: AuthService,
                                 termsAndConditionsRepository: TermsService,
                                 config: Configuration): OtpPresenter {
        // OtpPresenter is implemented by PackagePurchaseGateway over the package, device, user,
        // auth and terms services, with Configuration last.
        return PackagePurchaseGateway(packageRepository, deviceRepository, userRepository, authenticationTokenRepository, termsAndConditionsRepository, config)
    }

    fun provideSessionUseCase(authenticationTokenRepository: AuthService, settingRepository: PlayerState, userRepository: UserService): LossOfNetworkFacade {
        // LossOfNetworkFacade is backed by OfflineAccessImpl over the auth service, PlayerState
        // and the user service.
        return OfflineAccessImpl(authenticationTokenRepository, settingRepository, userRepository)
    }

    /** Player use cases **/
    fun provideDefaultPlayerUseCase(): PlayerMarker = PlayerEmptySource()
    /**
     * Unlike the no-argument PlayerMarker provider just above, PlaybackControls needs PlayerState
     * and the user service.
     */
    fun providePlayerSettingsUseCase(settingRepository: PlayerState, userRepository: UserService): PlaybackControls {
        return PlayerSettingsSource(settingRepository, userRepository)
    }

    /** Alarm use cases **/
    fun provideAlarmTrackUseCase(trackRepository: LyricsService): TrackFacade {
        // The alarm TrackFacade reads from LyricsService only.
        return TrackListGateway(trackRepository)
    }

    fun provideAlarmUseCase(streamRepository: StreamService,
                            realmRepository: LibraryStore,
                            cacheRepository: CacheStore): AlarmFacade {
        // AlarmFacade combines the stream, library and cache stores.
        return AlarmDataProvider(streamRepository, realmRepository, cacheRepository)
    }

    /** Playlist use cases **/
    fun providePlaylistViewUseCase(playlistRepository: PlaylistService): CreatePlaylistFacade {
        // CreatePlaylistFacade needs only the playlist service.
        return CreatePlaylistFacadeImpl(playlistRepository)
    }

    fun providePlaylistViewFactory(): EditPlaylistFacade {
        // EditPlaylistFacadeImpl is built with no dependencies, so each call returns an
        // independent instance with no services passed in.
        return EditPlaylistFacadeImpl()
    }

    fun providePlaylistDetailUseCase(playlistRepository: PlaylistService, settingRepository: PlayerState,
                                     deviceRepository: DeviceStore, realmRepository: LibraryStore,
                                     userRepository: UserService, authenticationTokenRepository: AuthService,
                                     profileRepository: ProfileService): PlaylistRepository {
        // PlaylistRepository is implemented by PlaylistPresenterImpl. It takes seven services in
        // parameter order, ending with ProfileService.
        return PlaylistPresenterImpl(playlistRepository, settingRepository, deviceRepository,
                realmRepository, userRepository, authenticationTokenRepository, profileRepository)
    }

    fun providePlaylistEditUseCase(playlistRepository: PlaylistService, realmRepository: LibraryStore): PlaylistEditor {
        // PlaylistEditor takes the playlist service and LibraryStore.
        return PlaylistEditAdapter(playlistRepository, realmRepository)
    }

    fun providePlaylistSearchUseCase(playlistRepository: PlaylistService, searchRepository: SearchService, realmRepository: LibraryStore): PlaylistRepository2 {
        // PlaylistRepository2 adds SearchService between the playlist service and LibraryStore.
        return PlaylistTrackAdapter(playlistRepository, searchRepository, realmRepository)
    }

    fun providePlaylistUseCase(playlistRepository: PlaylistService): AddToPlaylistsFacade {
        // AddToPlaylistsFacade is backed by PlaylistDataProvider over the playlist service.
        return PlaylistDataProvider(playlistRepository)
    }

    fun provideTrackUseCase(trackRepository: LyricsService): BottomSheetSongFacade {
        // BottomSheetSongFacade depends on LyricsService alone, the same single input as the alarm
        // TrackFacade.
        return TrackInteractor(trackRepository)
    }

    fun provideProductListUseCase(artistRepository: ArtistService, albumRepository: AlbumService,
                                  playlistRepository: PlaylistService, stationRepository: StationService,
                                  trackRepository: LyricsService): ProductListFacade {
        // ProductListInteractor comes from com.galraro.domain.adapter and receives the artist,
        // album, playlist and station services plus LyricsService.
        return ProductListInteractor(artistRepository, albumRepository, playlistRepository, stationRepository, trackRepository)
    }

    fun provideOtpDeviceUseCase(userRepository: UserService, deviceRepository: DeviceStore, packageRepository: PackageService): OtpModelSource {
        // OtpModelSource is built from the user, device and package services.
        return OtpPurchaseGateway(userRepository, deviceRepository, packageRepository)
    }

    fun provideOtpAnalyticsUseCase(authenticationTokenRepository: AuthService, deviceRepository: DeviceStore,
                                   userRepository: UserService,
                                   messagingTokenRepository: PreferenceService,
                                   packageRepository: PackageService, analytics: AnalyticsTracker): OtpContract {
        // OtpContract is backed by OtpLoginInteractor. Unlike OtpLoginInteractor2 above, it also
        // takes PackageService and puts analytics last.
        return OtpLoginInteractor(authenticationTokenRepository, deviceRepository, userRepository,
                messagingTokenRepository, packageRepository, analytics)
    }

    fun provideOtpUseCase(deviceRepository: DeviceStore, userRepository: UserService): OtpInteractor {
        // The plain OtpInteractor needs only the device and user services, in that order.
        return OtpInteractorImpl(deviceRepository, userRepository)
    }

}
