/*
 * Sets up the whole process once at startup. It migrates the legacy database, builds the
 * dependency graph and registers a process-wide observer that broadcasts foreground and background
 * changes. It then starts the SDKs chosen by the build environment and the configuration flags,
 * picks the UI language, and starts the player and sync services. applicationComponent and
 * applicationPreferences are only assigned inside onCreate, so buildInstanceComponent and any
 * reader of either field must run after onCreate has reached those assignments.
 */
package com.galraro.application

import android.app.NotificationManager
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner
import android.content.Intent
import android.os.Build
import android.support.multidex.MultiDexApplication

import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.crashlytics.android.Crashlytics
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger
import com.facebook.stetho.Stetho
import com.gd.musiccloud.mjamsmm.BuildConfig
import com.gd.musiccloud.mjamsmm.R
import com.google.ads.conversiontracking.AdWordsConversionReporter
import com.google.android.gms.ads.MobileAds
import com.kochava.base.Tracker
import com.galraro.application.migration.LegacyDatabaseMigrator
import com.galraro.application.migration.PreferenceMigrator
import com.galraro.application.migration.PreferenceSync
import com.galraro.common.Logger
import com.galraro.common.chooseByEnvironment
import com.galraro.common.util.getStringByName
import com.galraro.common.util.setLanguage
import com.galraro.common.util.startService
import com.galraro.data.EncryptedPreferences
import com.galraro.di.AppComponent
import com.galraro.di.DaggerAppComponent
import com.galraro.di.MemberInjector
import com.galraro.di.component.DaggerInstanceComponent
import com.galraro.di.providers.AppModule
import com.galraro.presentation.widget.PlayerWidget
import com.galraro.service.appstatus.ApplicationVisibilityReciever
import com.galraro.service.music.MusicPlayerServiceImpl
import com.galraro.service.sync.SyncServiceImpl
import com.twitter.sdk.android.core.Twitter
import com.uphyca.stetho_realm.RealmInspectorModulesProvider

import io.fabric.sdk.android.Fabric
import io.realm.Realm

/**
 * Extends MultiDexApplication so classes in secondary dex files can load during startup.
 */
open class TunedApplication : MultiDexApplication() {

    /**
     * Assigned in onCreate after the legacy migration; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationComponent: AppComponent
    /**
     * Assigned near the end of onCreate, after all SDK setup; the stored language is read from it
     * right away.
     */
    lateinit var applicationPreferences: EncryptedPreferences

    /**
     * Builds a new MemberInjector on every call, chained to the shared applicationComponent.
     */
    fun buildInstanceComponent(): MemberInjector = DaggerInstanceComponent
            .builder()
            .applicationComponent(applicationComponent)
            .build()

    override fun onCreate() {
        ActivityLifecycleCallback.register(this)

        super.onCreate()

        val context = this

        // Runs before the dependency graph is built and before Realm.init.
        LegacyDatabaseMigrator(context).migrate()

        // Setup di
        applicationComponent = DaggerAppComponent.builder()
                .appModule(AppModule(context))
                .build()

        // Detect open/close the application
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            // ProcessLifecycleOwner sends ON_START when the first activity starts and ON_STOP,
            // after a short delay, when the last one stops, so these broadcasts describe the app
            // as a whole rather than one screen.
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onMoveToForeground() {
                // The explicit component delivers the broadcast only to
                // ApplicationVisibilityReciever; both handlers use the same action and differ only
                // in the move_to_foreground extra.
                val intent = Intent(applicationContext, ApplicationVisibilityReciever::class.java)
                intent.action = "android.intent.action.APPLICATION_VISIBILITY_CHANGE"
                intent.putExtra("move_to_foreground", true)
                sendBroadcast(intent)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onMoveToBackground() {
                val intent = Intent(applicationContext, ApplicationVisibilityReciever::class.java)
                intent.action = "android.intent.action.APPLICATION_VISIBILITY_CHANGE"
                intent.putExtra("move_to_foreground", false)
                sendBroadcast(intent)
            }
        })

        FacebookSdk.sdkInitialize(context)
        // Realm must be initialised before the library store and the preference migrators further
        // down use it.
        Realm.init(context)

        // The first block turns on verbose logging and a Stetho inspector that can browse Realm;
        // the second only silences CleverTap logging.
        chooseByEnvironment(
                {
                    Logger.init(Logger.LoggerTree())
                    FacebookSdk.setIsDebugEnabled(true)
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)

                    CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.DEBUG)

                    Stetho.initialize(Stetho.newInitializerBuilder(this)
                            .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                            .enableWebKitInspector(RealmInspectorModulesProvider
                                    .builder(this)
                                    .build())
                            .build())
                },
                { CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.OFF) }
        )

        // Create a notification channel on Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelGroupId = ""
            val channelGroupName: CharSequence = getString(R.string.app_name)
            // The app name serves as both the channel group name and the channel id; channels
            // exist only from API 26, so older devices skip this.
            val channelId = getString(R.string.app_name)
            CleverTapAPI.createNotificationChannel(applicationContext, channelGroupId, channelGroupName, channelId,
                    NotificationManager.IMPORTANCE_HIGH, true)
        }

        AppEventsLogger.activateApp(this)

        // Non-production environments pass 3 and production passes 0 to the tracker configuration.
        val loggingLevel = if (BuildConfig.ENVIRONMENT != "production") 3 else 0
        Tracker.configure(Tracker.Configuration(applicationContext).setAppGuid(getString(R.string.kochava_tracking_id)).setLogLevel(loggingLevel))

        // Crashlytics (production only)
        if (BuildConfig.ENVIRONMENT == "production") {
            // Crash reporting starts only when ENVIRONMENT is exactly "production"; any other
            // value, including another casing, skips it.
            Fabric.with(context, Crashlytics())
        }

        // Its adMobRequired, twitterRequired and type flags drive the ad, Twitter and language
        // branches below.
        val appConfiguration = applicationComponent.getApplicationComponent()

        if (appConfiguration.adMobRequired) {
            // A null lookup is treated as a fatal configuration error, so startup crashes instead
            // of running without ads.
            val adMobAppId = context.getStringByName("admob_app_id") ?: throw IllegalStateException("Missing admob_app_id string for app that requires it")
            MobileAds.initialize(context, adMobAppId)

            val adwordsConversionId = context.getStringByName("adwords_conversion_id")
            val adwordsConversionLabel = context.getStringByName("adwords_conversion_label")
            val adwordsConversionValue = context.getStringByName("adwords_conversion_value")

            // All three AdWords strings must resolve; if any one is null startup fails before
            // anything is reported.
            if (adwordsConversionId == null || adwordsConversionLabel == null || adwordsConversionValue == null) {
                throw IllegalStateException("Missing adwords_conversion_id or adwords_conversion_value or adwords_conversion_label string for app that requires it")
            }

            // The final false is passed as the repeatable flag of the conversion report.
            AdWordsConversionReporter.reportWithConversionId(context, adwordsConversionId, adwordsConversionLabel, adwordsConversionValue, false)
            applicationComponent.getAdRequest()
        }

        if (appConfiguration.twitterRequired) {
            Twitter.initialize(context)
        }

        // The file name comes from the package name; for example, com.example gives
        // com.example_application.
        applicationPreferences = EncryptedPreferences(context, "${packageName}_application")

        // A saved language always wins. Only when none is stored do the type flags choose a code,
        // checked in this order. If none matches, the device language is used.
        val language = applicationPreferences.get<String>("language")

        if (language != null) {
            setLanguage(language)
        } else if (appConfiguration.typeThree) {
            setLanguage("in")
        } else if (appConfiguration.typeFourteen) {
            setLanguage("fr")
        } else if (appConfiguration.typeEight) {
            setLanguage("my")
        } else if (appConfiguration.typeTen || appConfiguration.typeTwentyTwo) {
            setLanguage("ne")
        } else {
            // Takes only the language part of the locale; for example, en_US gives en.
            setLanguage(applicationContext.resources.configuration.locale.language)
        }

        // The store gets its context before PreferenceSync is given it; the sync and then the
        // migration run in this fixed order on the main thread.
        val libraryStore = applicationComponent.getLibraryStore()
        libraryStore.attachContext(context)
        PreferenceSync(context, libraryStore).sync()
        PreferenceMigrator(context).migrate()

        // The service starts and the widget refresh share one try, so an exception in an earlier
        // call skips the later ones.
        try {
            context.startService(MusicPlayerServiceImpl::class)
            context.startService(SyncServiceImpl::class)
            PlayerWidget.requestUpdate(context)
        } catch (e: Exception) {
            // Do nothing
        }
    }

    companion object
}
