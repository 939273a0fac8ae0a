/*
 * Sends user actions to several analytics services: Firebase Analytics, Facebook app events,
 * CleverTap profiles and events, Kochava's Tracker, and a conversion agent for one case. Each
 * public track method builds its payload and calls the services directly. Most go through the two
 * private helpers at the end, which fill a Bundle from a lambda before logging. The only state
 * shared between calls is an encrypted analytics preferences store, which holds the
 * first-full-song flag and a per-day listening total with its two threshold flags, so
 * trackFirstFullSong and trackPlayProgress depend on earlier calls. Registration and subscribe
 * events read the current user from a separate preferences store on each call, and they log
 * nothing when no user is stored.
 */
package com.galraro.common

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.ad.tracking.cpe.agent.ADTrackingAgent
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.kochava.base.Tracker
import com.galraro.application.di.Configuration
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.getValueForLanguage
import com.galraro.data.EncryptedPreferencesFactory
import com.galraro.data.album.model.Album
import com.galraro.data.artist.model.Artist
import com.galraro.data.packages.model.response.PackageCost
import com.galraro.data.page.model.Content
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.profile.model.Profile
import com.galraro.data.source.PlaybackSource
import com.galraro.data.station.model.Stakkar
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserAccountType
import com.galraro.data.user.model.request.UserDetails
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * appConfig may be null, and then trackFirstFullSong logs nothing; no other method reads it.
 * Preferences and SDK instances are obtained when the object is built, so construction needs a
 * usable Context.
 */
class AnalyticsTracker(
    private val context: Context,
    private val appConfig: Configuration? = null
) {
    /**
     * Keys in the analytics preferences store. Values are always written as strings through
     * putValue and read back typed with get, and each key is always written with the same kind of
     * value: a Long for the start date and duration, a Boolean for the flags.
     */
    companion object {
        private val PLAY_START_DATE = "play_start_date"
        private val PLAY_DURATION = "play_duration"
        private val HAS_LISTENED_30_SEC = "has_listened_30_sec"
        private val HAS_LISTENED_20_MIN = "has_listened_20_min"
        private val IS_FIRST_FULL_SONG = "is_first_full_song"
    }

    /**
     * Holds the state that lets First_Full_Song fire once and the listening events fire once per
     * day; trackFirstFullSong and trackPlayProgress are its only users.
     */
    private val analyticsPreferences =
        EncryptedPreferencesFactory(context).openPreferences("_analytics_preferences")
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val facebookLogger = AppEventsLogger.newLogger(context)
    private val clevertap = CleverTapAPI.getInstance(context)

    // region CleverTap
    fun trackUserProfile(user: User?) {
        // A null user sends nothing. Otherwise Firebase gets age and gender as user properties,
        // and CleverTap receives the whole profile map at the end, with Identity set to the user
        // id.
        user?.let {
            firebaseAnalytics.setUserProperty("age", user.age?.toString())
            firebaseAnalytics.setUserProperty("gender", user.gender)

            val profileHashMap = HashMap<String, Any>()

            profileHashMap["Identity"] = user.userId
            // Candidates for the single Name field, in order of preference. The combined entry
            // turns a missing part into the text null. For example, firstName Ana and lastName
            // null give "Ana null", which the filter below rejects, so Name falls through to
            // "Ana". If every candidate is null or rejected, Name is left out.
            val names = arrayOf(
                user.displayName,
                "${user.firstName} ${user.lastName}",
                user.firstName,
                user.lastName,
                user.username
            )
            names.firstOrNull { it != null && !it.contains("null") }?.let {
                profileHashMap["Name"] = it
            }

            user.displayName?.let { profileHashMap["Display Name"] = it }
            user.firstName?.let { profileHashMap["First Name"] = it }
            user.lastName?.let { profileHashMap["Last Name"] = it }

            // Only logins of the username type are kept. The whole list goes in as one value, and
            // the key is left out when there are none.
            val usernames = user.logins.filter { it.type == UserAccountType.USERNAME.type }
                .map { e -> e.value }

            if (usernames.isNotEmpty()) {
                profileHashMap["User Name"] = usernames
            }

            user.primaryEmail?.let { profileHashMap["Email"] = it }
            profileHashMap["IsPrimaryEmailValidated"] = user.isPrimaryEmailValidated
            user.image?.let { profileHashMap["Photo"] = it }
            profileHashMap["IsPublic"] = user.isPublic
            profileHashMap["OptedIn"] = user.optedIn
            user.language?.let { profileHashMap["Language"] = it }

            // Picks the first subscription in list order that has not yet ended or that renews
            // itself. With a match, Subscription is its first non-null name value, or an empty
            // string. With none, Subscription is empty, SubscriptionAutoRenew is false and no end
            // date key is written.
            with(user.subscriptions.firstOrNull { subscription ->
                subscription.endDate.after(Date()) || subscription.isAutoRenew
            }) {
                if (this != null) {
                    profileHashMap["Subscription"] =
                        name.map { it.value }.firstOrNull { it != null }.orEmpty()
                    profileHashMap["SubscriptionEndDate"] = endDate
                    profileHashMap["SubscriptionAutoRenew"] = isAutoRenew
                } else {
                    profileHashMap["Subscription"] = ""
                    profileHashMap["SubscriptionAutoRenew"] = false
                }
            }

            user.birthYear?.let { profileHashMap["BirthYear"] = it }
            user.gender?.let { profileHashMap["Gender"] = it }
            profileHashMap["IsTwitterUser"] = user.isTwitterUser
            profileHashMap["IsFacebookUser"] = user.isFacebookUser
            profileHashMap["App Source"] = "Normal"

            // An oversized map is only reported to the error logger here; it is not trimmed and is
            // still sent.
            if (profileHashMap.size > 100) {
                Logger.errorLogger.log("User profile size exceeds 100")
            }

            // Values are cut to 1024 characters
            for (key in profileHashMap.keys) {
                val value = profileHashMap[key]
                // Replacing the value of an existing key is not a structural change to a HashMap,
                // so writing inside the key loop does not throw. A non-string value whose printed
                // form is longer than 1024 characters, such as the usernames list, is replaced by
                // the first 1024 characters of that string.
                if (value.toString().length > 1024) profileHashMap[key] =
                    value.toString().substring(0, 1024)
            }

            // Called last, so CleverTap gets the profile once, with every field set and every long
            // value already cut.
            clevertap.onUserLogin(profileHashMap)
        }
    }

    fun trackUserTags(user: User, userDetails: UserDetails) {
        // Nothing is sent when the details carry no tags. The split does not trim, so "rock, pop"
        // gives "rock" and " pop". An empty string still gives one empty tag, so the Tags key is
        // always set here. Unlike trackUserProfile, this pushes onto the existing CleverTap
        // profile instead of calling onUserLogin.
        userDetails.tags?.let { tagsString ->
            val profileHashMap = HashMap<String, Any>()
            profileHashMap["Identity"] = user.userId

            val tags = tagsString.split(',')

            if (tags.isNotEmpty()) {
                profileHashMap["Tags"] = tags
            }

            clevertap.profile.push(profileHashMap)
        }
    }
    // endregion

    // region Ads
    fun trackInterstitialAd() {
        // One ad view goes to three services with different labels: Firebase Type Interstitial,
        // Facebook Type Interstitial View, and a Kochava event with content type Ads_Interstitial.
        // The debug log is wrapped in noOpInProduction.
        logFirebaseEvent(firebaseAnalytics, "Ads") {
            it.putString("Type", "Interstitial")
        }

        logFacebookEvent(facebookLogger, "Ads") {
            it.putString("Type", "Interstitial View")
        }

        Tracker.sendEvent(
            Tracker.Event(12)
                .setName("Ads")
                .setContentType("Ads_Interstitial")
        )

        noOpInProduction {
            Log.d("AnalyticsTracker", "Interstitial View")
        }
    }

    fun trackBannerAd() {
        // Same shape as trackInterstitialAd, but the Facebook label reads Audio Ad View while
        // Firebase and Kochava say Banner.
        logFirebaseEvent(firebaseAnalytics, "Ads") {
            it.putString("Type", "Banner")
        }

        logFacebookEvent(facebookLogger, "Ads") {
            it.putString("Type", "Audio Ad View")
        }

        Tracker.sendEvent(
            Tracker.Event(12)
                .setName("Ads")
                .setContentType("Ads_Banner")
        )
        noOpInProduction {
            Log.d("AnalyticsTracker", "Audio Ad View")
        }
    }
    // endregion

    // region Tracks
    fun trackFirstFullSong() {
        // Full_Songs goes to Firebase, Facebook and Kochava on every call. The First_Full_Song
        // block below runs only while the stored flag is unset or true.
        appConfig?.let { config ->
            logFirebaseEvent(firebaseAnalytics, "Full_Songs")
            facebookLogger.logEvent("Full_Songs")

            Tracker.sendEvent(
                Tracker.Event(5)
            )

            // An unset flag counts as true, so the first call ever takes the branch.
            val isFirstFullSong = analyticsPreferences.get<Boolean>(IS_FIRST_FULL_SONG) ?: true

            if (isFirstFullSong) {
                // The flag is stored as false before the conversion call and the events, so later
                // calls skip this block even when something below throws.
                analyticsPreferences.putValue(IS_FIRST_FULL_SONG, false.toString())

                // Only configurations that set isCashtreeRequired send the conversion. Both config
                // strings must be present, or an IllegalStateException leaves this method.
                if (config.isCashtreeRequired) {
                    val merchantId: String? =
                        ToastUtils.getConfigString(context, "cashtree_merchant_id")
                    val adId: String? = ToastUtils.getConfigString(context, "cashtree_ad_id")
                    if (adId != null && merchantId != null) {
                        ADTrackingAgent.sendConversion(
                            context,
                            merchantId,
                            adId,
                            !"production".equals("production")
                        )
                    } else {
                        throw IllegalStateException("Missing cashtree_merchant_id or cashtree_ad_id stringfor app that requires it")
                    }
                }

                // Sent only on this first pass, after the conversion step, to Facebook, Firebase
                // and Kochava.
                facebookLogger.logEvent("First_Full_Song")
                logFirebaseEvent(firebaseAnalytics, "First_Full_Song")

                Tracker.sendEvent(
                    Tracker.Event(1)
                        .setName("First_Full_Song")
                )
            }
        }
    }

    /**
     * durationMillis is added to a running daily total instead of replacing it, so each call
     * should carry only play time not yet reported. Example for one day: calls of 20,000 and then
     * 15,000 ms give totals of 20,000 and 35,000. The second call crosses 30,000, so
     * listening_30sc fires once. When the total reaches 1,200,000, listening_20mn fires once.
     */
    fun trackPlayProgress(durationMillis: Long) {
        val playStartDateMillis = System.currentTimeMillis()
        // On the very first call nothing is stored yet, so now is used and stored as the start date
        // and the same-day branch runs. PLAY_START_DATE is written again when the day changes.
        val millisString = analyticsPreferences.get<Long>(PLAY_START_DATE)
            ?: playStartDateMillis.also { analyticsPreferences.putValue(PLAY_START_DATE, it.toString()) }
        val startDate = Date(millisString)

        val today = Date(System.currentTimeMillis())

        // Fetch the date formate
        val dateFormat = SimpleDateFormat("dd-MM-yyyy")

        // format the date
        val startDateStr = dateFormat.format(startDate)
        // Days are compared as dd-MM-yyyy strings in the default time zone of SimpleDateFormat, so
        // the day rolls over at local midnight. Any different date string, including an earlier
        // day, takes the new-day branch.
        val currentDateStr = dateFormat.format(today)

        // 30 seconds and 20 minutes in milliseconds
        val listening30sec = 30 * 1000L
        // 1,200,000 ms, the 20-minute threshold. Both thresholds are compared to the total with
        // >=.
        val listening2min = 20 * 60 * 1000L

        // The total stored by the previous call, or 0 when none has been stored.
        var localDuration = analyticsPreferences.get<Long>(PLAY_DURATION) ?: 0L

        if (startDateStr == currentDateStr) {
            // Read "Has_listened_30_sec" flag from sharedprefs for the day
            val alreadyListened30Sec =
                analyticsPreferences.get<Boolean>(HAS_LISTENED_30_SEC) ?: false
            val alreadyListend20Min =
                analyticsPreferences.get<Boolean>(HAS_LISTENED_20_MIN) ?: false

            // Both events were already sent today, so the method returns before writing the total,
            // and PLAY_DURATION keeps the value it had when the second event fired.
            if (alreadyListened30Sec && alreadyListend20Min) {
                return
            }

            // Add to duration (play_progress_milliseconds)
            if (durationMillis > 0) {
                // A zero or negative input leaves the total unchanged.
                localDuration += durationMillis
            }
        } else {
            // Reset "play_start_date" to current date
            analyticsPreferences.putValue(PLAY_START_DATE, System.currentTimeMillis().toString())

            // Reset the listened flags to false
            analyticsPreferences.putValue(HAS_LISTENED_30_SEC, false.toString())
            // Both flags are cleared along with the new start date, so each event can fire once on
            // the new day.
            analyticsPreferences.putValue(HAS_LISTENED_20_MIN, false.toString())

            // Restart the duration (play_progress_milliseconds) from this play
            localDuration = if (durationMillis > 0) durationMillis else 0L
        }

        // If "Play_progress_milliseconds" >=  30 seconds and "Has_listened_30_sec" is false
        if (localDuration >= listening30sec) {

            // Read again instead of reusing the same-day value, because on a new day the flag was
            // just reset and the branch that read it did not run.
            val alreadyListened = analyticsPreferences.get<Boolean>(HAS_LISTENED_30_SEC) ?: false

            if (!alreadyListened) {

                // - Set "Has_listened_30_sec" flag to true
                analyticsPreferences.putValue(HAS_LISTENED_30_SEC, true.toString())


                // - Trigger the "listening_30sc" event
                logFirebaseEvent(firebaseAnalytics, "listening_30sc")
                facebookLogger.logEvent("listening_30sc")

                Tracker.sendEvent(
                    Tracker.Event(18)
                        .setName("listening_30sc")
                )
            }
        }

        // If "Play_progress_milliseconds" >= 20 minutes and "Has_listened_20_min" is false
        if (localDuration >= listening2min) {
            // Checked separately from the 30-second event, so one large input can fire both events
            // in the same call, the 30-second event first.
            val alreadyListened = analyticsPreferences.get<Boolean>(HAS_LISTENED_20_MIN) ?: false
            if (!alreadyListened) {

                // - Set "Has_listened_20_min" flag to true
                analyticsPreferences.putValue(HAS_LISTENED_20_MIN, true.toString())

                // - Trigger "user listened 20 min event"
                logFirebaseEvent(firebaseAnalytics, "listening_20mn")
                facebookLogger.logEvent("listening_20mn")

                Tracker.sendEvent(
                    Tracker.Event(2)
                        .setName("listening_20mn")
                )
            }
        }

        // Reached on every path except the early return. On a new day the value written here
        // replaces the previous day's total.
        analyticsPreferences.putValue(PLAY_DURATION, localDuration.toString())
    }
    // endregion

    // region Events
    fun trackFcmReceived(id: String?) {
        // A null id is reported to both Firebase and Facebook as the action Show stakkar.
        logFirebaseEvent(firebaseAnalytics, "fcm_received") {
            it.putString("Action", id ?: "Show stakkar")
        }
        logFacebookEvent(facebookLogger, "fcm_received") {
            it.putString("Action", id ?: "Show stakkar")
        }
    }

    fun trackTrackLiked(track: Track) {
        // Firebase and Facebook first get the bare event, then a Facebook ThumbUp event carries
        // the track name and id.
        logFirebaseEvent(firebaseAnalytics, "track_liked")
        facebookLogger.logEvent("track_liked")

        sendThumbUp(track.name, track.id.toString())
    }

    fun trackTrackDisliked(track: Track) {
        logFirebaseEvent(firebaseAnalytics, "track_disliked")
        facebookLogger.logEvent("track_disliked")
        sendThumbDown(track.name, track.id.toString())
    }

    fun trackPlayerClose() {
        logFirebaseEvent(firebaseAnalytics, "player_close")
        facebookLogger.logEvent("player_close")
    }

    fun trackPlayerOpen() {
        logFirebaseEvent(firebaseAnalytics, "player_open")
        facebookLogger.logEvent("player_open")
    }

    fun trackAdImpression() {
        logFirebaseEvent(firebaseAnalytics, "ad_impression")
        facebookLogger.logEvent("ad_impression")
    }

    fun trackAdTap() {
        logFirebaseEvent(firebaseAnalytics, "ad_tap")
        facebookLogger.logEvent("ad_tap")
    }

    fun trackStakkarView(stakkar: Stakkar) {
        // Firebase gets the stakkar id as an int. Facebook gets an ItemView with category Stakkar
        // and the publisher name as the item name.
        logFirebaseEvent(firebaseAnalytics, "stakkar_view") {
            it.putInt("stakkar_id", stakkar.id)
        }

        sendItemView("Stakkar", stakkar.id.toString(), stakkar.publisherName)
    }

    fun trackStakkarTap(stakkarId: Int) {
        logFirebaseEvent(firebaseAnalytics, "stakkar_tap") {
            it.putInt("stakkar_id", stakkarId)
        }

        logFacebookEvent(facebookLogger, "stakkar_tap") {
            it.putInt("sstakkar_id", stakkarId)
        }
    }

    fun trackStationPlay(stationName: String, stationId: Int) {
        logFirebaseEvent(firebaseAnalytics, "station_play") {
            it.putString("station_name", stationName)
            it.putInt("station_id", stationId)
        }

        logFacebookEvent(facebookLogger, "station_play") {
            it.putString("station_name", stationName)
            it.putInt("station_id", stationId)
        }
    }

    fun trackStationShare(stationName: String, stationId: Int) {
        // For shares, Firebase gets the raw name. The Facebook Share event uses the event name as
        // its category and the name lowercased in the default locale; the profile, artist, album
        // and playlist shares below follow the same pattern.
        logFirebaseEvent(firebaseAnalytics, "station_share") {
            it.putString("station_name", stationName)
            it.putInt("station_id", stationId)
        }

        sendShare("station_share", stationId.toString(), stationName.lowercase(Locale.getDefault()))
    }

    fun trackStationSkip(track: Track) {
        // Facebook gets station_skip and then a SkipTrack event for the skipped track.
        logFirebaseEvent(firebaseAnalytics, "station_skip")
        facebookLogger.logEvent("station_skip")

        sendSkipTrack(track.name, track.id.toString())
    }

    fun trackStationCollect(stationName: String, stationId: Int) {
        // Collecting sends Firebase first, then a Facebook Favourite with category Station, then
        // Facebook station_collect. The uncollect methods send no Favourite counterpart.
        logFirebaseEvent(firebaseAnalytics, "station_collect") {
            it.putString("station_name", stationName)
            it.putInt("station_id", stationId)
        }

        sendFavourite("Station", stationId.toString(), stationName)

        logFacebookEvent(facebookLogger, "station_collect") {
            it.putString("station_name", stationName)
            it.putInt("station_id", stationId)
        }
    }

    fun trackStationUncollect(stationName: String, stationId: Int) {
        logFirebaseEvent(firebaseAnalytics, "station_uncollect") {
            it.putString("station_name", stationName)
            it.putInt("station_id", stationId)
        }

        logFacebookEvent(facebookLogger, "station_uncollect") {
            it.putString("station_name", stationName)
            it.putInt("station_id", stationId)
        }
    }

    fun trackArtistFollow(artistName: String, artistId: Int) {
        // Same three steps as trackStationCollect, with category Artist.
        logFirebaseEvent(firebaseAnalytics, "artist_follow") {
            it.putString("artist_name", artistName)
            it.putInt("artist_id", artistId)
        }

        sendFavourite("Artist", artistId.toString(), artistName)

        logFacebookEvent(facebookLogger, "artist_follow") {
            it.putString("artist_name", artistName)
            it.putInt("artist_id", artistId)
        }
    }

    fun trackArtistUnfollow(artistName: String, artistId: Int) {
        logFirebaseEvent(firebaseAnalytics, "artist_unfollow") {
            it.putString("artist_name", artistName)
            it.putInt("artist_id", artistId)
        }

        logFacebookEvent(facebookLogger, "artist_unfollow") {
            it.putString("artist_name", artistName)
            it.putInt("artist_id", artistId)
        }
    }

    fun trackAlbumCollect(albumName: String, albumId: Int) {
        // Same three steps as trackStationCollect, with category Album.
        logFirebaseEvent(firebaseAnalytics, "album_collect") {
            it.putString("album_name", albumName)
            it.putInt("album_id", albumId)
        }

        sendFavourite("Album", albumId.toString(), albumName)

        logFacebookEvent(facebookLogger, "album_collect") {
            it.putString("album_name", albumName)
            it.putInt("album_id", albumId)
        }
    }

    fun trackAlbumUncollect(albumName: String, albumId: Int) {
        logFirebaseEvent(firebaseAnalytics, "album_uncollect") {
            it.putString("album_name", albumName)
            it.putInt("album_id", albumId)
        }

        logFacebookEvent(facebookLogger, "album_uncollect") {
            it.putString("album_name", albumName)
            it.putInt("album_id", albumId)
        }
    }

    fun trackPlaylistCollect(playlistName: String, playlistId: Int) {
        // Same three steps as trackStationCollect, with category Playlist.
        logFirebaseEvent(firebaseAnalytics, "playlist_collect") {
            it.putString("playlist_name", playlistName)
            it.putInt("playlist_id", playlistId)
        }

        sendFavourite("Playlist", playlistId.toString(), playlistName)

        logFacebookEvent(facebookLogger, "playlist_collect") {
            it.putString("playlist_name", playlistName)
            it.putInt("playlist_id", playlistId)
        }
    }

    fun trackPlaylistUncollect(playlistName: String, playlistId: Int) {
        logFirebaseEvent(firebaseAnalytics, "playlist_uncollect") {
            it.putString("playlist_name", playlistName)
            it.putInt("playlist_id", playlistId)
        }

        logFacebookEvent(facebookLogger, "playlist_uncollect") {
            it.putString("playlist_name", playlistName)
            it.putInt("playlist_id", playlistId)
        }
    }

    fun trackProfileFollow(profileName: String, profileId: Int) {
        // Same three steps as trackStationCollect, with category Profile.
        logFirebaseEvent(firebaseAnalytics, "profile_follow") {
            it.putString("profile_name", profileName)
            it.putInt("profile_id", profileId)
        }

        sendFavourite("Profile", profileId.toString(), profileName)

        logFacebookEvent(facebookLogger, "profile_follow") {
            it.putString("profile_name", profileName)
            it.putInt("profile_id", profileId)
        }
    }

    fun trackProfileUnfollow(profileName: String, profileId: Int) {
        logFirebaseEvent(firebaseAnalytics, "profile_unfollow") {
            it.putString("profile_name", profileName)
            it.putInt("profile_id", profileId)
        }

        logFacebookEvent(facebookLogger, "profile_unfollow") {
            it.putString("profile_name", profileName)
            it.putInt("profile_id", profileId)
        }
    }

    fun trackProfileShare(profileName: String, profileId: Int) {
        logFirebaseEvent(firebaseAnalytics, "profile_share") {
            it.putString("profile_name", profileName)
            it.putInt("profile_id", profileId)
        }

        sendShare("profile_share", profileId.toString(), profileName.lowercase(Locale.getDefault()))
    }

    fun trackArtistShare(artistName: String, artistId: Int) {
        logFirebaseEvent(firebaseAnalytics, "artist_share") {
            it.putString("artist_name", artistName)
            it.putInt("artist_id", artistId)
        }

        sendShare("artist_share", artistId.toString(), artistName.lowercase(Locale.getDefault()))
    }

    fun trackAlbumShare(albumName: String, albumId: Int) {
        logFirebaseEvent(firebaseAnalytics, "album_share") {
            it.putString("album_name", albumName)
            it.putInt("album_id", albumId)
        }

        sendShare("album_share", albumId.toString(), albumName.lowercase(Locale.getDefault()))
    }

    fun trackPlaylistShare(playlistName: String, playlistId: Int) {
        logFirebaseEvent(firebaseAnalytics, "playlist_share") {
            it.putString("playlist_name", playlistName)
            it.putInt("playlist_id", playlistId)
        }

        sendShare("playlist_share", playlistId.toString(), playlistName.lowercase(Locale.getDefault()))
    }

    fun trackSearch(query: String) {
        // Firebase stores the query lowercased, while the Facebook Search event and the debug log
        // keep it as typed.
        logFirebaseEvent(firebaseAnalytics, "search") {
            it.putString("search_query", query.lowercase(Locale.getDefault()))
        }

        sendSearchEvent(query)

        noOpInProduction {
            Log.d("AnalyticsTracker", "Search: $query")
        }
    }

    fun trackHomeTap(moduleTitle: String) {
        logFirebaseEvent(firebaseAnalytics, "home_tap") {
            it.putString("module_title", moduleTitle)
        }

        logFacebookEvent(facebookLogger, "home_tap") {
            it.putString("module_title", moduleTitle)
        }
    }

    fun trackFacebookLogin() {
        // Login events carry no parameters and are not sent to Kochava.
        logFirebaseEvent(firebaseAnalytics, "login_facebook")
        facebookLogger.logEvent("login_facebook")
    }

    fun trackTwitterLogin() {
        logFirebaseEvent(firebaseAnalytics, "login_twitter")
        facebookLogger.logEvent("login_twitter")
    }

    fun trackTunedLogin() {
        logFirebaseEvent(firebaseAnalytics, "login_tuned")
        facebookLogger.logEvent("login_tuned")
    }

    fun trackFacebookRegistration() {
        // Opens the user preferences on each call and reads current_user. When none is stored, no
        // registration event is sent anywhere. Kochava gets the registration with type Facebook.
        val prefs = EncryptedPreferencesFactory(context).openPreferences("_user_preferences")
        val user = prefs.get<User>("current_user")
        user?.let {
            val userId = it.userId

            logFirebaseEvent(firebaseAnalytics, "register_facebook")

            facebookLogger.logEvent("register_facebook")

            sendRegistrationEvent(userId, "Facebook")
        }
    }

    fun trackTwitterRegistration() {
        // Same flow as trackFacebookRegistration, with type Twitter.
        val prefs = EncryptedPreferencesFactory(context).openPreferences("_user_preferences")
        val user = prefs.get<User>("current_user")
        user?.let {
            val userId = it.userId

            logFirebaseEvent(firebaseAnalytics, "register_twitter")
            facebookLogger.logEvent("register_twitter")

            sendRegistrationEvent(userId, "Twitter")
        }
    }

    fun trackTunedRegistration() {
        // Same flow as trackFacebookRegistration, with type Tuned.
        val prefs = EncryptedPreferencesFactory(context).openPreferences("_user_preferences")
        val user = prefs.get<User>("current_user")
        user?.let {
            val userId = it.userId

            logFirebaseEvent(firebaseAnalytics, "register_tuned")
            facebookLogger.logEvent("register_tuned")

            sendRegistrationEvent(userId, "Tuned")
        }
    }

    fun trackDeviceRegistration(userId: Int) {
        // Takes the user id directly, so unlike the Facebook, Twitter and Tuned variants it does
        // not depend on a stored user.
        logFirebaseEvent(firebaseAnalytics, "register_device")

        facebookLogger.logEvent("register_device")

        sendRegistrationEvent(userId, "Device")
    }

    fun trackMsisdnRegistration(userId: Int) {
        logFirebaseEvent(firebaseAnalytics, "register_msisdn")

        facebookLogger.logEvent("register_msisdn")

        sendRegistrationEvent(userId, "Msisdn")
    }

    private fun sendRegistrationEvent(userId: Int, registrationType: String) {
        // Shared Kochava registration event. The user id goes in as a string and the registration
        // type as the content type; for example, userId 42 with Device sends user id "42" and
        // content type Device.
        Tracker.sendEvent(
            Tracker.Event(8)
                .setName("Registration")
                .setUserId(userId.toString())
                .setContentType(registrationType)
        )
    }

    fun trackSongPlay(
        sourceInformation: PlaybackSource,
        track: Track,
        isCompleted: Boolean = false
    ) {
        // Builds the CleverTap event parameters, then sends the same play to Facebook as
        // streamTrack.
        val params = HashMap<String, Any?>()

        params["Artist Name"] = track.artistString
        params["Track Name"] = track.name
        // Example: a duration of 245 gives 245 / 6 = 40.83, which rounds to 41, and 41 / 10 gives
        // 4.1.
        params["Track Duration"] = (Math.round(track.duration / 6f) / 10f) // duration / 60, rounded to one decimal
        params["Source Id"] = sourceInformation.sourceId
        params["Source"] = sourceInformation.sourceType

        var sourceTypeName: String? = null

        // The source name is taken from the first non-null of album, artist, station and playlist,
        // in that order. Station and playlist names are localised; album and artist names are used
        // as they are. Each let block returns Unit, so its ?: run runs only when that source is
        // null. With no source object, Source Name is left out of both events.
        sourceInformation.sourceAlbum?.let {
            sourceTypeName = it.name
        } ?: run {
            sourceInformation.sourceArtist?.let {
                sourceTypeName = it.name
            } ?: run {
                sourceInformation.sourceStation?.let {
                    sourceTypeName = it.name.getLocalisedValue(context)
                } ?: run {
                    sourceInformation.sourcePlaylist?.let {
                        sourceTypeName = it.name.getLocalisedValue(context)
                    }
                }
            }
        }

        sourceTypeName?.let {
            params["Source Name"] = it
        }

        // isCompleted chooses between the Song Completed and Song Play event names; the parameters
        // are the same either way.
        clevertap.event
            .push(if (isCompleted) "Song Completed" else "Song Play", params)

        // Bitrate, network type and cache type are fixed strings here and are not read from the
        // playback.
        sendStreamTrack(
            track.name,
            track.id.toString(),
            track.artistString,
            "high",
            "3G",
            "Cache",
            sourceInformation.sourceType,
            sourceTypeName
        )
    }
    // endregion

    fun registerPushToken(token: String) {
        // Hands the FCM token to CleverTap; no other service is told about it.
        clevertap.data.pushFcmRegistrationId(token, true)
    }


    // region Events
    fun trackPackagePurchase(packageData: PackageCost) {
        // The plan string is the localised package name, a space and the cost; for example, name
        // Gold and cost 5000 give "Gold 5000".
        sendSubscribe("${packageData.name.getLocalisedValue(context)} ${packageData.cost}")
    }

    fun trackSubscribe(orderId: Int) {
        // Needs a stored current user; without one, neither Kochava nor Facebook hears about the
        // order. Inside the Facebook lambda, it refers to the Bundle, not the user.
        val prefs = EncryptedPreferencesFactory(context).openPreferences("_user_preferences")
        val user = prefs.get<User>("current_user")
        user?.let {

            val userId = it.userId

            Tracker.sendEvent(
                Tracker.Event(6)
                    .setName("Subscribe")
                    .setUserId(userId.toString())
                    .setContentId(orderId.toString())
            )

            logFacebookEvent(facebookLogger, "Subscribe") {
                it.putInt("order_id", orderId)
            }
        }
    }

    fun trackUnsubscribe(packageData: String) {
        sendUnsubscribe(packageData)
    }

    fun trackLanguageChange(language: String) {
        sendLanguageChange(language)
    }

    fun trackLogin(
        msisdn: String,
        isMsisdnLogin: Boolean = false,
        isPinLogin: Boolean = false
    ) = when {
        // The flags are checked in order, so when both are true only the MSISDN login is sent.
        // With neither, a generic Login event goes out with the msisdn as device and empty api and
        // subscription values.
        isMsisdnLogin -> sendMsisdnLogin(msisdn)
        isPinLogin -> sendPinLogin(msisdn)
        else -> sendLogin("", msisdn, "")
    }
    // endregion

    // region Page views
    fun trackStationView(station: Station) {
        // Station and playlist views pass the English value of the name, and sendItemView takes a
        // nullable title.
        sendItemView(
            "Station",
            station.id.toString(),
            station.name.getValueForLanguage("en")
        )
    }

    fun trackArtistView(artist: Artist) {
        sendItemView("Artist", artist.id.toString(), artist.name)
    }

    fun trackAlbumView(album: Album) {
        sendItemView("Album", album.id.toString(), album.name)
    }

    fun trackPlaylistView(playlist: Playlist) {
        sendItemView(
            "Playlist",
            playlist.id.toString(),
            playlist.name.getValueForLanguage("en")
        )
    }

    fun trackContentView(content: Content) {
        // Uses the content key as the title when there is no English title.
        sendItemView(
            "Content",
            content.contentKey,
            content.title.getValueForLanguage("en") ?: content.contentKey
        )
    }

    fun trackProfileView(profile: Profile) {
        sendItemView("Profile", profile.id.toString(), profile.name)
    }

    fun trackSplashView() {
        // Every page view goes only to Facebook, as a PageView event that carries the view name.
        sendPageView("Splash")
    }

    fun trackHomeView() {
        sendPageView("Home")
    }

    fun trackSearchView() {
        sendPageView("Search")
    }

    fun trackConnectView() {
        sendPageView("Connect")
    }

    fun trackMyMusicView() {
        sendPageView("My Music")
    }

    fun trackChangePasswordView() {
        sendPageView("Change Password")
    }

    fun trackForgotPasswordView() {
        sendPageView("Forgot Password")
    }

    fun trackAddVoucherView() {
        sendPageView("Add Voucher")
    }

    fun trackHelpCenterView() {
        sendPageView("Help Center")
    }

    fun trackSwitchAccountsView() {
        sendPageView("Switch Accounts")
    }

    fun trackAddLoginView() {
        sendPageView("Add Login")
    }

    fun trackEditProfileView() {
        sendPageView("Edit Profile")
    }

    fun trackMyProfileAccountView() {
        sendPageView("My Profile Account")
    }

    fun trackMyProfileSettingsView() {
        sendPageView("My Profile Settings")
    }

    fun trackMyProfileSupportView() {
        sendPageView("My Profile Support")
    }

    fun trackMyDownloadsAlbumsView() {
        sendPageView("My Downloads Albums")
    }

    fun trackMyDownloadsMixesView() {
        sendPageView("My Downloads Mixes")
    }

    fun trackMyDownloadsPlaylistsView() {
        sendPageView("My Downloads Playlists")
    }

    fun trackPlaylistSongsView() {
        sendPageView("Playlist Songs")
    }

    fun trackPlaylistSettingsView() {
        sendPageView("Playlist Settings")
    }

    private fun sendSearchEvent(searchTerms: String) {
        logFacebookEvent(facebookLogger, "Search") {
            it.putString("search_string", searchTerms)
        }
    }

    /**
     * These helpers log only to Facebook. Where Firebase also needs the event, the public callers
     * log it themselves.
     */
    private fun sendItemView(contentType: String, contentId: String, contentTitle: String?) {
        logFacebookEvent(facebookLogger, "ItemView") {
            it.putString("category", contentType)
            it.putString("id", contentId)
            it.putString("item_name", contentTitle)
        }
    }

    private fun sendPageView(view: String) {
        logFacebookEvent(facebookLogger, "PageView") {
            it.putString("view", view)
        }
    }

    private fun sendFavourite(category: String, id: String, name: String) {
        logFacebookEvent(facebookLogger, "Favourite") {
            it.putString("category", category)
            it.putString("id", id)
            it.putString("name", name)
        }
    }

    private fun sendShare(category: String, id: String, name: String) {
        logFacebookEvent(facebookLogger, "Share") {
            it.putString("category", category)
            it.putString("id", id)
            it.putString("name", name)
        }
    }

    private fun sendLanguageChange(language: String) {
        logFacebookEvent(facebookLogger, "Language Change") {
            it.putString("language", language)
        }
    }

    /**
     * trackLogin is the only caller, and it always passes empty strings for api and subscription.
     */
    private fun sendLogin(api: String, device: String, subscription: String) {
        logFacebookEvent(facebookLogger, "Login") {
            it.putString("api", api)
            it.putString("device", device)
            it.putString("subscription_status", subscription)
        }
    }

    private fun sendMsisdnLogin(msisdn: String) {
        logFacebookEvent(facebookLogger, "Login with MSISDN Header") {
            it.putString("subscriber_msisdn", msisdn)
        }
    }

    private fun sendPinLogin(msisdn: String) {
        logFacebookEvent(facebookLogger, "Login with PIN Verification") {
            it.putString("subscriber_msisdn", msisdn)
        }
    }

    private fun sendStreamTrack(
        trackName: String,
        trackId: String,
        artist: String,
        bitrate: String,
        networkType: String,
        cacheType: String,
        source: String,
        sourceName: String?
    ) {
        // source_name is added only when a source name was found, so otherwise the key is absent
        // instead of null.
        logFacebookEvent(facebookLogger, "streamTrack") {
            it.putString("track_name", trackName)
            it.putString("id", trackId)
            it.putString("artist_name", artist)
            it.putString("bit_rate", bitrate)
            it.putString("network_type", networkType)
            it.putString("cache", cacheType)
            it.putString("source", source)
            sourceName?.let { sourceNameString ->
                it.putString("source_name", sourceNameString)
            }
        }
    }

    private fun sendSubscribe(plan: String) {
        logFacebookEvent(facebookLogger, "Subscribe") {
            it.putString("plan", plan)
        }
    }

    private fun sendUnsubscribe(plan: String) {
        logFacebookEvent(facebookLogger, "UnSubscribe") {
            it.putString("unsubscribe_plan", plan)
        }
    }

    private fun sendSkipTrack(trackName: String, trackId: String) {
        logFacebookEvent(facebookLogger, "SkipTrack") {
            it.putString("track_name", trackName)
            it.putString("track_id", trackId)
        }
    }

    private fun sendThumbUp(trackName: String, trackId: String) {
        logFacebookEvent(facebookLogger, "ThumbUp") {
            it.putString("track_name", trackName)
            it.putString("track_id", trackId)
        }
    }

    private fun sendThumbDown(trackName: String, trackId: String) {
        logFacebookEvent(facebookLogger, "Thumbdown") {
            it.putString("track_name", trackName)
            it.putString("track_id", trackId)
        }
    }

    private fun logFirebaseEvent(
        fbAn: FirebaseAnalytics,
        eventName: String,
        bundleBlock: (Bundle) -> Unit = {}
    ) {
        // The block fills the bundle before logging. With the default block, the event is logged
        // with an empty bundle.
        val bundle = Bundle()
        bundleBlock(bundle)
        fbAn.logEvent(eventName, bundle)
    }

    // A value of 0.0 logs the event without a value
    private fun logFacebookEvent(
        appEventsLogger: AppEventsLogger,
        eventName: String,
        value: Double = 0.0,
        bundleBlock: (Bundle) -> Unit = {}
    ) {
        val bundle = Bundle()
        bundleBlock(bundle)
        // No caller in this class passes a value, so the bundle-only overload is the one used.
        if (value == 0.0) {
            appEventsLogger.logEvent(eventName, bundle)
        } else {
            appEventsLogger.logEvent(eventName, value, bundle)
        }
    }
}
