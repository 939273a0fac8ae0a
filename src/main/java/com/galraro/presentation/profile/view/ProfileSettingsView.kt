/*
 * Runs a settings screen as a custom frame layout that serves both as the display and as the
 * navigation target for a SettingsPresenter. On construction it inflates its layout, gets its
 * dependencies injected from the application's instance component, binds itself to the presenter
 * and registers the presenter as a lifecycle component so the presenter follows this layout's
 * lifecycle. Row clicks are passed on to presenter methods, and the two delete rows ask for
 * confirmation in a dialog first. The presenter then calls back into the display methods to show
 * sizes, progress, toasts and the language picker, and into the routing methods to start other
 * activities.
 */
package com.galraro.presentation.profile.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.applyLanguage
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.inflate2
import com.galraro.common.util.showDialog
import com.galraro.common.util.startActivity
import com.galraro.presentation.actions.sheet.LanguagePickerDialog
import com.galraro.presentation.alarm.view.AlarmActivity
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.dialog.LoadingDialogHelper
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.player.view.PlayerSettingActivity
import com.galraro.presentation.profile.presenter.SettingsPresenter
import com.galraro.presentation.profile.presenter.SettingsPresenter.SettingsRouter
import com.galraro.presentation.profile.presenter.SettingsPresenter.SettingsView
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_settings.view.*

class ProfileSettingsView @JvmOverloads constructor(context: Context,
                                                    attrs: AttributeSet? = null) : LifecycleFrameLayout(context, attrs), SettingsRouter, SettingsView {


    // These lateinit fields are filled only by the inject call in init, so nothing may read them
    // before that call has run.
    @Inject
    lateinit var presenter: SettingsPresenter


    @Inject
    lateinit var config: Configuration


    @Inject
    lateinit var analytics: AnalyticsTracker


    override fun openLicenses() {
        context.startActivity(MusicLanguagesActivity::class)
    }

    override fun openAboutScreen() {

    }


    init {
        // Inflation has to come first because the synthetic view properties and the findViewById
        // lookups below need the layout's children to exist.
        inflate2(R.layout.view_settings)

        (context.applicationContext as TunedApplication)
                .buildInstanceComponent()
                .inject(this)
        // Binding must follow injection, since reading the lateinit presenter any earlier would
        // throw UninitializedPropertyAccessException.
        presenter.bindViewAndRouter(this, this)

        // Adding the presenter to the lifecycle components lets this layout's lifecycle events
        // drive the presenter.
        lifecycleComponents.add(PresenterComponent(presenter))

        findViewById<LinearLayout>(R.id.llRowManageAlarm).setOnClickListener {
            presenter.goBack()
        }


        findViewById<ImageButton>(R.id.btSleepTimerSettings).setOnClickListener {
            presenter.openAbout()
        }


        findViewById<LinearLayout>(R.id.llSectionLanguage).setOnClickListener {
            presenter.refreshView()
        }


        llSectionMusicLanguage.setOnClickListener {
            presenter.openCacheHelp()
        }


        findViewById<LinearLayout>(R.id.llDeleteDownload).setOnClickListener {
            // The downloads are cleared only from the positive button; the negative button, back
            // press or outside tap (allowed by setCancelable) close the dialog without any action.
            context.showDialog {
                setMessage(R.string.delete_downloaded_music_message)
                setPositiveButton(R.string.dialog_yes) { _, _ ->
                    presenter.clearDownloads()
                }
                setNegativeButton(R.string.dialog_no, null)
                setCancelable(true)
            }
        }

        findViewById<LinearLayout>(R.id.llClearCache).setOnClickListener {
            context.showDialog {

                setMessage(R.string.delete_cache_message)
                setPositiveButton(R.string.dialog_yes) { dialog, _ ->
                    presenter.clearCache()
                }

                setNegativeButton(R.string.dialog_no, null)

                setCancelable(true)
            }
        }

        findViewById<LinearLayout>(R.id.llSectionPlayerSettings).setOnClickListener {
            presenter.openProfile()
        }


        // The row is hidden after its click listener has been attached, so that listener can fire
        // only if the row is made visible again.
        findViewById<LinearLayout>(R.id.llSectionMusicLanguage).visibility = View.GONE
        // This runs last, once config has been injected and the language views exist.
        updateLanguageLabel()
    }


    // The language row is shown only when config enables it, and the row is labelled from the
    // current locale. The locale string is lowercased and matched by prefix, so "pt_BR" becomes
    // "pt_br" and hits the Portuguese branch. When the feature is disabled nothing is changed
    // here, and the row keeps whatever visibility the layout gives it.
    private fun updateLanguageLabel() {
        if (config.isLanguageSelectionEnabled) {
            findViewById<LinearLayout>(R.id.llSectionLanguage).visibility = View.VISIBLE
            var currentLanguage: String = resources.configuration.locale.toString().toLowerCase()
            // Indonesian is matched by its legacy code "in"
            if (currentLanguage == "id") {
                currentLanguage = "in"
            }
            when {
                (currentLanguage.startsWith("my")) -> {
                    findViewById<TextView>(R.id.tvLanguage).text = context.getString(R.string.language_burmese)
                }

                (currentLanguage.startsWith("qz")) -> {
                    findViewById<TextView>(R.id.tvLanguage).text = context.getString(R.string.language_zawgyi)
                }

                currentLanguage.startsWith("in") -> {
                    findViewById<TextView>(R.id.tvLanguage).text = context.getString(R.string.language_bahasa)
                }

                currentLanguage.startsWith("fr") -> {
                    findViewById<TextView>(R.id.tvLanguage).text = context.getString(R.string.language_french)
                }

                currentLanguage.startsWith("pt") -> {
                    findViewById<TextView>(R.id.tvLanguage).text = context.getString(R.string.language_portuguese)
                }

                currentLanguage.startsWith("ne") -> {
                    findViewById<TextView>(R.id.tvLanguage).text = context.getString(R.string.language_nepali)
                }

                else -> {
                    findViewById<TextView>(R.id.tvLanguage).text = context.getString(R.string.language_english)
                }
            }

        }
    }


    // The listener is detached before isChecked is set so this programmatic change does not call
    // setMobileStreaming back. It is attached again afterwards so that only user toggles reach the
    // presenter.
    override fun setMobileStreamingAllowed(allowed: Boolean) {
        swAllowMobileData.setOnCheckedChangeListener(null)
        swAllowMobileData.isChecked = allowed
        swAllowMobileData.setOnCheckedChangeListener { _, isChecked ->
            presenter.setMobileStreaming(isChecked)
        }
    }


    fun setAutoSyncAllowed(allowed: Boolean) {
        swAutoSync.setOnCheckedChangeListener(null)
        swAutoSync.isChecked = allowed
        swAllowMobileData.setOnCheckedChangeListener { _, isChecked ->
            presenter.setMobileStreaming(isChecked)
        }
    }


    override fun showDownloadSizeLoading() {
        pbDownload.visibility = View.VISIBLE
        tvDownloadSize.visibility = View.GONE
    }


    override fun showDownloadSize(sizeInByte: Long) {
        pbDownload.hideLoadingIndicator()
        tvDownloadSize.visibility = View.VISIBLE
        // Integer division by 1,048,576 truncates the result, so 5,767,168 bytes shows "5 MB" and
        // anything under 1 MiB shows "0 MB".
        tvDownloadSize.text = "${sizeInByte / (1024 * 1024).toLong()} MB"
    }


    override fun showDownloadCleared() {
        // The size is reloaded after a clear so the label shows what remains; the error path below
        // reloads it as well.
        presenter.loadDownloadSize()
        Toast.makeText(context,
                R.string.delete_download_success,
                Toast.LENGTH_SHORT).show()
    }


    override fun showDownloadError() {
        presenter.loadDownloadSize()
        Toast.makeText(context,
                R.string.delete_error,
                Toast.LENGTH_SHORT).show()
    }


    override fun showCacheSizeLoading() {
        pbCache.visibility = View.VISIBLE
        tvCacheSize.visibility = View.GONE
    }


    // The same truncating MB conversion as the download size applies here.
    override fun showCacheSize(sizeInByte: Long) {
        pbCache.hideLoadingIndicator()
        tvCacheSize.visibility = View.VISIBLE
        tvCacheSize.text = "${sizeInByte / (1024 * 1024).toLong()} MB"
    }


    override fun showCacheCleared() {
        presenter.loadCacheSize()
        Toast.makeText(context,
                R.string.clear_cache_success,
                Toast.LENGTH_SHORT).show()
    }


    override fun showCacheError() {
        presenter.loadCacheSize()
        Toast.makeText(context,
                R.string.delete_error,
                Toast.LENGTH_SHORT).show()
    }

    override fun setLanguage(language: String) {
        (context.applicationContext as TunedApplication).apply {
            // The chosen code is stored under the "language" key in application preferences and
            // then applied to the application itself.
            applicationPreferences.putValue(
                    "language",
                    language
            )
            applyLanguage(language)
        }
    }


    override fun showSettingsMessage() {
        LanguagePickerDialog(context, config) { dialog, option ->
            dialog.dismiss()
            // The current locale is normalised the same way as in updateLanguageLabel, so "id"
            // compares as "in". Picking the language already in use, such as option "fr" while the
            // locale is "fr_fr", only closes the dialog. A null option code counts as "en".
            var selectedLanguage: String = resources.configuration.locale.toString().toLowerCase()
            if (selectedLanguage == "id") {
                selectedLanguage = "in"
            }
            if (!selectedLanguage.startsWith(option.languageCode ?: "en")) {
                presenter.selectLanguage(option)
                // The analytics event is recorded only when the language actually changes.
                analytics.trackLanguageChange(option.languageCode ?: "en")
            }
        }.show()
    }


    override fun showLoading() {
        LoadingDialogHelper.show(context)
    }


    override fun hideLoading() {
        // hide takes no context, so it depends on the helper keeping track of the dialog it showed
        // last.
        LoadingDialogHelper.hide()
    }


    override fun showLanguageError() {
        Toast.makeText(context,
                R.string.error_unknown_message,
                Toast.LENGTH_SHORT).show()
    }


    override fun openHome() {

        context.startActivity(PlayerSettingActivity::class)

    }


    override fun openCacheSettings() {

        context.startActivity(AlarmActivity::class)

    }



    override fun openLanguageScreen() {
        // This relaunches SplashActivity in a new task and clears the existing one, so activities
        // built under the old locale are removed. The restart-pending flag is set inside the
        // intent block while the launch is being configured.
        context.startActivity(SplashActivity::class, false) {
            SplashActivity.setRestartPending(true)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
    }
}
