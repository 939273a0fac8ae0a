/*
 * Declares one injection entry point per target class: activities, views, dialogs, a bottom sheet
 * and background services. Each inject overload differs only by parameter type, so the compiler
 * picks the overload from the static type of the argument at the call site. A target that has no
 * overload of its own binds to the nearest listed supertype, or fails to compile if none is
 * listed. Adding a screen or service that needs injection therefore means adding an overload here
 * and in the implementation.
 */
package com.galraro.di

import com.galraro.presentation.actions.sheet.SongBottomSheet
import com.galraro.presentation.alarm.view.AlarmActivity
import com.galraro.presentation.alarm.view.EditAlarmActivity
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.contents.view.ContentActivity
import com.galraro.presentation.contents.view.ContentView
import com.galraro.presentation.dialog.AdDialog
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.dialog.ForceUpdateDialog
import com.galraro.presentation.dialog.HowToEarnPlusDialog
import com.galraro.presentation.dialog.IntroducingPlusDialog
import com.galraro.presentation.dialog.LoadingDialog
import com.galraro.presentation.dialog.PromoCodeDialog
import com.galraro.presentation.dialog.RatingDialog
import com.galraro.presentation.dialog.StakkarDialog
import com.galraro.presentation.dialog.SubscriptionDialog
import com.galraro.presentation.dialog.TermsDialog
import com.galraro.presentation.feed.view.ActivityFeedView
import com.galraro.presentation.initialisation.view.OnboardingActivity
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.main.view.HomeView
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.main.view.MyMusicView
import com.galraro.presentation.mydownloads.view.MyDownloadsActivity
import com.galraro.presentation.mydownloads.view.MyDownloadsAlbumsView
import com.galraro.presentation.mydownloads.view.MyDownloadsMixesView
import com.galraro.presentation.mydownloads.view.MyDownloadsPlaylistsView
import com.galraro.presentation.otp.view.ConsentWebViewActivity
import com.galraro.presentation.otp.view.LanguageSelectionActivity
import com.galraro.presentation.otp.view.MobileRegisterActivity
import com.galraro.presentation.otp.view.SubscribeActivity
import com.galraro.presentation.otp.view.SubscribeOtpActivity
import com.galraro.presentation.otp.view.SubscribeProcessActivity
import com.galraro.presentation.player.view.CollapsedPlayerContentView
import com.galraro.presentation.player.view.ExpandedPlayerContentView
import com.galraro.presentation.player.view.PlayerQueueActivity
import com.galraro.presentation.player.view.PlayerSettingActivity
import com.galraro.presentation.player.view.PlayerView
import com.galraro.presentation.playlist.view.AddToPlaylistActivity
import com.galraro.presentation.playlist.view.CreatePlaylistActivity
import com.galraro.presentation.playlist.view.EditPlaylistActivity
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.playlist.view.PlaylistSettingsView
import com.galraro.presentation.playlist.view.PlaylistSongsView
import com.galraro.presentation.productlist.view.ProductListActivity
import com.galraro.presentation.profile.view.ChangePasswordActivity
import com.galraro.presentation.profile.view.CreateLoginActivity
import com.galraro.presentation.profile.view.EditProfileActivity
import com.galraro.presentation.profile.view.ForgotPasswordActivity
import com.galraro.presentation.profile.view.MusicLanguagesActivity
import com.galraro.presentation.profile.view.MyProfileActivity
import com.galraro.presentation.profile.view.ProfileActivity
import com.galraro.presentation.profile.view.ProfileSettingsView
import com.galraro.presentation.profile.view.ProfileView
import com.galraro.presentation.profile.view.SupportView
import com.galraro.presentation.station.view.StationActivity
import com.galraro.presentation.station.view.StationView
import com.galraro.presentation.station.view.StationListView
import com.galraro.service.messaging.InstanceIdService
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.sync.SyncServiceImpl

/**
 * The member order and group comments have no effect on overload resolution. Only the parameter
 * types distinguish members.
 */
interface MemberInjector {
    /**
     * A call site must hold the target typed as AlarmActivity or a subclass of it. An argument
     * typed as a plain Activity matches no overload.
     */
    fun inject(target: AlarmActivity)
    fun inject(target: EditAlarmActivity)

    /**
     * Each detail screen has its own overload. A subclass of AlbumActivity passed with its own
     * static type resolves to this overload.
     */
    fun inject(target: AlbumActivity)
    fun inject(target: ArtistActivity)

    /* Action Dialog */
    fun inject(target: SongBottomSheet)

    /* Contents */
    fun inject(target: ContentActivity)
    /**
     * ContentActivity and ContentView are separate overloads, so the activity and its view are
     * each passed in separately.
     */
    fun inject(target: ContentView)

    /* Dialog */
    fun inject(target: AdDialog)
    /**
     * Every dialog class has its own overload. A new dialog does not inherit an entry from these.
     */
    fun inject(target: TermsDialog)
    fun inject(target: AdSceneDialog)
    fun inject(target: ForceUpdateDialog)
    fun inject(target: HowToEarnPlusDialog)
    fun inject(target: IntroducingPlusDialog)
    fun inject(target: LoadingDialog)
    fun inject(target: PromoCodeDialog)
    fun inject(target: RatingDialog)
    fun inject(target: StakkarDialog)
    fun inject(target: SubscriptionDialog)

    /* Feed */
    fun inject(target: ActivityFeedView)

    /* Initialisation */
    fun inject(target: OnboardingActivity)
    /**
     * Both initialisation screens take separate overloads.
     */
    fun inject(target: SplashActivity)

    /* Login */
    fun inject(target: LoginActivity)

    /* Main */
    fun inject(target: LandingActivity)
    /**
     * HomeView and MyMusicView are views, listed next to LandingActivity under Main.
     */
    fun inject(target: HomeView)
    fun inject(target: MyMusicView)


    /* My Downloads */
    fun inject(target: MyDownloadsActivity)
    /**
     * Each downloads tab view has an overload separate from MyDownloadsActivity.
     */
    fun inject(target: MyDownloadsAlbumsView)
    fun inject(target: MyDownloadsMixesView)
    fun inject(target: MyDownloadsPlaylistsView)

    /* OTP Register */
    fun inject(target: ConsentWebViewActivity)
    /**
     * All six OTP registration screens take an overload each.
     */
    fun inject(target: LanguageSelectionActivity)
    fun inject(target: MobileRegisterActivity)
    fun inject(target: SubscribeActivity)
    fun inject(target: SubscribeOtpActivity)
    fun inject(target: SubscribeProcessActivity)

    /* Player */
    fun inject(target: CollapsedPlayerContentView)
    /**
     * Collapsed and expanded player content views are separate types here, and so is PlayerView.
     */
    fun inject(target: ExpandedPlayerContentView)
    fun inject(target: PlayerQueueActivity)
    fun inject(target: PlayerSettingActivity)
    fun inject(target: PlayerView)

    /* Playlist */
    fun inject(target: AddToPlaylistActivity)
    /**
     * Both the playlist screens and the two playlist sub-views appear here.
     */
    fun inject(target: CreatePlaylistActivity)
    fun inject(target: EditPlaylistActivity)
    fun inject(target: PlaylistActivity)
    fun inject(target: PlaylistSongsView)
    fun inject(target: PlaylistSettingsView)

    /* Product List */
    fun inject(target: ProductListActivity)

    /* Profile */
    fun inject(target: ChangePasswordActivity)
    /**
     * The profile group mixes activities and views, including SupportView.
     */
    fun inject(target: CreateLoginActivity)
    fun inject(target: EditProfileActivity)
    fun inject(target: ForgotPasswordActivity)
    fun inject(target: MusicLanguagesActivity)
    fun inject(target: MyProfileActivity)
    fun inject(target: ProfileActivity)
    fun inject(target: ProfileView)
    fun inject(target: ProfileSettingsView)
    fun inject(target: SupportView)


    /* Station */
    fun inject(target: StationActivity)
    /**
     * Station screens and their list view each have an overload.
     */
    fun inject(target: StationView)
    fun inject(target: StationListView)


    /* Service */
    fun inject(target: InstanceIdService)
    /**
     * The parameter is the concrete implementation class. Code holding the service only through
     * another type must have it typed as MusicPlayerServiceImpl to call this.
     */
    fun inject(target: MusicPlayerServiceImpl)
    fun inject(target: SyncServiceImpl)
    /**
     * This takes the same parameter type as the inject overload above. It needs its own name
     * because two members with identical signatures cannot coexist in one interface.
     */
    fun injectSyncWorker(target: SyncServiceImpl)
}
