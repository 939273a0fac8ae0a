/*
 * Maps each data-layer interface, such as UserService or LibraryStore, to a concrete
 * implementation, so callers see only the interface types. Most managers take Retrofit instances,
 * often two or three of the same type. Callers must pass them in the parameter order each method
 * declares, because the compiler cannot catch a swap. The LibraryStore from createRealmRepository
 * feeds the station, artist, album and playlist managers. The CacheStore from
 * createCacheRepository is the type AppModule.createDownloader takes.
 */
package com.galraro.di.providers

import android.content.Context
import com.google.gson.Gson
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.data.album.AlbumManager
import com.galraro.data.artist.ArtistManager
import com.galraro.data.authentication.AuthenticationTokenManager
import com.galraro.data.storage2.MediaFileStore
import com.galraro.data.device.DeviceInfo
import com.galraro.data.feed.FeedManager
import com.galraro.data.messaging.MessagingTokenManager
import com.galraro.data.packages.PackageManager
import com.galraro.data.page.PageManager
import com.galraro.data.playlist.PlaylistManager
import com.galraro.data.profile.ProfileManager
import com.galraro.data.realm.RealmDataStore
import com.galraro.data.search.SearchManager
import com.galraro.data.settings.PlayerSettingsStore
import com.galraro.data.station.StationManager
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
import com.galraro.data.stream.StreamManager
import com.galraro.data.terms.TermsAndConditionsManager
import com.galraro.data.track.TrackManager
import com.galraro.data.translation.TranslationManager
import com.galraro.data.user.UserManager
import com.galraro.data.version.VersionManager
import retrofit2.Retrofit

/**
 * Holds no state: every method builds a new object per call, so sharing one instance, such as a
 * single LibraryStore, is up to the caller.
 */
class DataModule {

    fun createVersionManager(context: Context, retrofit: Retrofit, config: Configuration): VersionService {
        return VersionManager(context, retrofit, config)
    }

    /**
     * The three Retrofit arguments are forwarded in order as basic, authenticated and metadata,
     * and swapping two at a call site would still compile.
     */
    fun createUserManager(
        context: Context,
        basicRetrofit: Retrofit,
        authenticatedRetrofit: Retrofit,
        metadataRetrofit: Retrofit,
        config: Configuration,
        analytics: AnalyticsTracker): UserService {
        return UserManager(context, basicRetrofit, authenticatedRetrofit, metadataRetrofit, config, analytics)
    }

    /**
     * Needs only a context, unlike most factories here, which also take a Retrofit.
     */
    fun createDeviceManager(context: Context): DeviceStore {
        return DeviceInfo(context)
    }

    fun createAuthenticationTokenManager(context: Context, retrofit: Retrofit, config: Configuration): AuthService {
        return AuthenticationTokenManager(context, retrofit, config)
    }

    fun createTermsManager(context: Context, retrofit: Retrofit): TermsService {
        return TermsAndConditionsManager(context, retrofit)
    }

    /**
     * Returns the messaging-token implementation as a PreferenceService, the type
     * PresentationModule takes as messagingTokenRepository.
     */
    fun createMessagingTokenManager(context: Context, retrofit: Retrofit): PreferenceService {
        return MessagingTokenManager(context, retrofit)
    }

    /**
     * The services Retrofit comes before the metadata Retrofit, the same order used by the artist,
     * album, playlist and track factories.
     */
    fun createStationManager(context: Context, servicesRetrofit: Retrofit, metadataRetrofit: Retrofit, realmRepository: LibraryStore): StationService {
        return StationManager(context, servicesRetrofit, metadataRetrofit, realmRepository)
    }

    fun createStreamManager(retrofit: Retrofit): StreamService {
        return StreamManager(retrofit)
    }

    fun createFeedManager(retrofit: Retrofit): FeedService {
        return FeedManager(retrofit)
    }

    /**
     * Gson is passed in rather than created here, so one instance can also go to
     * createPageManager.
     */
    fun createArtistManager(servicesRetrofit: Retrofit, metadataRetrofit: Retrofit,
                            realmRepository: LibraryStore, gson: Gson): ArtistService {
        return ArtistManager(servicesRetrofit, metadataRetrofit, realmRepository, gson)
    }

    fun createAlbumManager(servicesRetrofit: Retrofit, metadataRetrofit: Retrofit, realmRepository: LibraryStore): AlbumService {
        return AlbumManager(servicesRetrofit, metadataRetrofit, realmRepository)
    }

    fun createPlaylistManager(servicesRetrofit: Retrofit, metadataRetrofit: Retrofit, realmRepository: LibraryStore): PlaylistService {
        return PlaylistManager(servicesRetrofit, metadataRetrofit, realmRepository)
    }

    /**
     * Returns TrackManager as a LyricsService, so callers can use only what that interface
     * declares.
     */
    fun createTrackManager(servicesRetrofit: Retrofit, metadataRetrofit: Retrofit): LyricsService {
        return TrackManager(servicesRetrofit, metadataRetrofit)
    }

    fun createPageManager(retrofit: Retrofit, gson: Gson): PageService {
        return PageManager(retrofit, gson)
    }

    fun createSearchManager(retrofit: Retrofit): SearchService {
        return SearchManager(retrofit)
    }

    fun createTranslationManager(context: Context, retrofit: Retrofit): TranslationService {
        return TranslationManager(context, retrofit)
    }

    /**
     * Here the metadata Retrofit comes first, the reverse of the other two-Retrofit factories, and
     * it is forwarded to ProfileManager in that order.
     */
    fun createProfileManager(metadataRetrofit: Retrofit, servicesRetrofit: Retrofit): ProfileService {
        return ProfileManager(metadataRetrofit, servicesRetrofit)
    }

    /**
     * Takes no arguments and returns the LibraryStore type that the station, artist, album and
     * playlist factories take.
     */
    fun createRealmRepository(): LibraryStore {
        return RealmDataStore()
    }

    fun createCacheRepository(context: Context): CacheStore {
        return MediaFileStore(context)
    }

    fun createSettingsRepository(context: Context, config: Configuration): PlayerState {
        return PlayerSettingsStore(context, config)
    }

    /**
     * PackageManager is this project's data class, resolved by its import, not
     * android.content.pm.PackageManager.
     */
    fun createPackageManager(context: Context, servicesRetrofit: Retrofit): PackageService {
        return PackageManager(context, servicesRetrofit)
    }
}
