/*
 * Declares the accessors through which the dependency graph hands out app-wide objects: platform
 * and third-party clients, HTTP, media session, ads, data services, stores and the translation
 * cache. Each accessor's declared return type, not its name, says what it yields. For example,
 * getNetworkModule yields a VersionService and getAppPreferences yields an AnalyticsTracker.
 */
package com.galraro.di

import android.support.v4.media.session.MediaSessionCompat
import com.facebook.crypto.Crypto
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.ads.InterstitialAd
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
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.registration.ActivityPresenter
import okhttp3.OkHttpClient

/**
 * Every member is a no-argument getter. Adding one here means the implementing graph must be able
 * to supply that type.
 */
interface AppComponent {
    fun getCallbackManager(): CallbackManager

    fun getLoginManager(): LoginManager

    fun getCrypto(): Crypto

    /**
     * Despite its name, this returns an ImageManager.
     */
    fun getDownloadRepository(): ImageManager

    /**
     * Returns the encrypted track downloader.
     */
    fun getDownloadTracker(): EncryptedTrackDownloader

    /**
     * Gives access to the Configuration instance held by the graph.
     */
    fun getApplicationComponent(): Configuration

    /**
     * The return type is ActivityPresenter, whatever the method name suggests.
     */
    fun getPresentationComponent(): ActivityPresenter


    /* HTTP */

    fun getNetworkModule(): VersionService

    /**
     * Despite the name, this returns a PackageService.
     */
    fun getCoroutineDispatcher(): PackageService

    /**
     * Returns the nested Builder type of OkHttpClient.
     */
    fun getHttpClientBuilder(): OkHttpClient.Builder


    /* Shared Preferences */

    fun getAppPreferences(): AnalyticsTracker


    /* Media Session */

    fun getMediaSession(): MediaSessionCompat


    /* Ad */

    fun getAdRequest(): InterstitialAd


    /* Services */

    fun getUserService(): UserService

    /**
     * DeviceStore sits among the services, although its type name says store.
     */
    fun getDeviceStore(): DeviceStore

    fun getAuthService(): AuthService

    fun getPreferenceService(): PreferenceService

    fun getTermsService(): TermsService

    fun getStationService(): StationService

    fun getStreamService(): StreamService

    fun getTranslationService(): TranslationService

    /* Storage */

    fun getArtistService(): ArtistService

    fun getAlbumService(): AlbumService

    fun getLyricsService(): LyricsService

    fun getPageService(): PageService

    fun getSearchService(): SearchService

    fun getProfileService(): ProfileService

    fun getFeedService(): FeedService

    /**
     * LibraryStore, CacheStore and PlayerState are grouped with the storage services.
     */
    fun getLibraryStore(): LibraryStore

    fun getCacheStore(): CacheStore

    fun getPlayerState(): PlayerState

    /**
     * PlaylistService is the last storage entry.
     */
    fun getPlaylistService(): PlaylistService


    /*Translation*/

    fun getTranslationCache(): TranslationCache
}
