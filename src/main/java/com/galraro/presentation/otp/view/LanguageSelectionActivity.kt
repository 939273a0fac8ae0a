/*
 * Presents the language choices for the configured build type, marks the device's current language
 * and hands every user action to the injected presenter. The presenter answers through the
 * navigator and view methods here, which either update the screen or start the login, registration
 * or subscription screens. onCreate must inject and attach the presenter before any listener can
 * fire. Phone login comes back under request code 99, and registration or subscription screens
 * come back under 100. Both are handled in onActivityResult.
 */
package com.galraro.presentation.otp.view

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.facebook.accountkit.Account
import com.facebook.accountkit.AccountKit
import com.facebook.accountkit.AccountKitCallback
import com.facebook.accountkit.AccountKitError
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.ui.AccountKitActivity
import com.facebook.accountkit.ui.AccountKitConfiguration
import com.facebook.accountkit.ui.LoginType
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.applyTransition
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.setLocale
import com.galraro.common.util.startActivity
import com.galraro.common.util.startActivityForResult
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.otp.contract.LanguageSelectionPresenter
import com.galraro.presentation.otp.contract.SubProcessPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_language_selection.*

class LanguageSelectionActivity : LifecycleActivity(), LanguageSelectionPresenter.OtpNavigator, LanguageSelectionPresenter.OtpView {

    companion object{}

    @Inject lateinit var presenter: LanguageSelectionPresenter
    @Inject lateinit var translations: TranslationCache
    @Inject lateinit var configuration: Configuration
    // Maps each language code to the tick image in its row. addLanguageButton fills it, and
    // onCreate reads it to show which language is current.
    private val languageTicks: MutableMap<String, ImageView> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_selection)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        // Attaching comes right after injection so that the click listeners set up below always
        // find a ready presenter.
        presenter.attach(this, this)

        buttonNext.setOnClickListener { presenter.onNextClicked() }

        languageTicks.clear()
        // Only the first true flag picks the set of languages. If no flag is true, no buttons are
        // added and no language gets selected. typeTen and typeTwentyTwo produce the same two
        // rows.
        if (configuration.typeEight) {
            addLanguageButton("my", R.string.language_burmese)
            addLanguageButton("qz", R.string.language_zawgyi)
            addLanguageButton("en", R.string.language_english)
        } else if (configuration.typeFourteen) {
            addLanguageButton("fr", R.string.language_french)
            addLanguageButton("en", R.string.language_english)
            addLanguageButton("pt", R.string.language_portuguese)
        } else if (configuration.typeTen) {
            addLanguageButton("ne", R.string.language_nepali)
            addLanguageButton("en", R.string.language_english)
        } else if (configuration.typeTwentyTwo) {
            addLanguageButton("ne", R.string.language_nepali)
            addLanguageButton("en", R.string.language_english)
        }

        // Example: with typeEight and a locale language of "en", the "en" tick becomes visible and
        // presenter.selectLanguage("en") runs, while "my" and "qz" stay invisible. If no code
        // matches the locale, nothing is selected.
        for(item in languageTicks) {
            item.value.visibility = if(item.key == resources.configuration.locale.language) {
                presenter.selectLanguage(item.key)
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        // These texts come from the translation cache by key, not from string resources.
        textViewTitle.text = translations.getTranslation(this, "welcome_title")
        textViewDescription.text = translations.getTranslation(this, "welcome_description")

        // init Lifecycle components
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    // Rows are appended to the container in call order, so the call order in onCreate is the
    // display order. A repeated code would replace the earlier tick in the map, but both rows
    // would stay on screen.
    private fun addLanguageButton(language: String, nameRes: Int) {
        val view = LayoutInflater.from(this).inflate(R.layout.item_language_selection_button, null)
        layoutLanguagesContainer.addView(view)

        // The !! throws if the inflated item layout lacks either id.
        val button: Button = view.findViewById(R.id.btLanguage)!!
        val tickView: ImageView = view.findViewById(R.id.ivTick)!!
        languageTicks[language] = tickView

        button.setText(nameRes)
        button.setOnClickListener {
            // Only the code is forwarded. The presenter decides whether to call changeLanguage.
            presenter.onLanguageClicked(language)
        }
    }

    // Request 99 comes from startAccountKitLogin. Request 100 comes from MobileRegisterActivity
    // and every SubscribeProcessActivity launch.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 99: AccountKit login
        if (requestCode == 99) {
            // A missing result Intent is reported as the generic error, because no login result
            // can be read from it.
            if(data == null){
                presenter.showError(getString(R.string.generic_error_message))
                return
            }
            val loginResult: AccountKitLoginResult = data.getParcelableExtra<Parcelable>("account_kit_log_in_result") as AccountKitLoginResult

            // There are three outcomes. An error shows its type's message. A cancel closes the
            // task only when this screen was opened with skip_to_otp. Otherwise the account is
            // fetched asynchronously.
            if (loginResult.error != null) {
                val message: String
                val errorType = loginResult.error!!.errorType
                message = errorType.message
                presenter.showError(message)
            } else if (loginResult.wasCancelled()) {
                if(intent.getBooleanExtra("skip_to_otp", false)){
                    finishAffinity()
                }
            } else {
                val callback: AccountKitCallback<Account> = object : AccountKitCallback<Account> {
                    override fun onSuccess(account: Account) {
                        // The raw number, not a formatted one, is what the presenter receives.
                        val phoneNumber = account.phoneNumber.rawPhoneNumber
                        presenter.submitPhoneNumber(phoneNumber)
                    }

                    override fun onError(error: AccountKitError) {
                        presenter.showError(error.errorType.message)
                    }
                }
                AccountKit.getCurrentAccount(callback)

            }
        }

        // 100: mobile registration and subscribe process screens
        if (requestCode == 100) {
            // This is checked whatever the resultCode is, so returning from any of those screens
            // closes the task when skip_to_otp is set.
            if(intent.getBooleanExtra("skip_to_otp", false)){
                finishAffinity()
            }
        }
    }


    // Builds a phone-number, token-response login. The default country and the SMS whitelist come
    // from the same flags.
    private fun startAccountKitLogin() {

        startActivityForResult(this, AccountKitActivity::class, 99) {

            var initialCountry: String? = null
            // The first true branch wins. Example: typeSixteen alone gives "SB" here and eight
            // codes below. With no matching flag, the country stays null and the whitelist stays
            // empty.
            when {
                configuration.typeTen || configuration.typeTwentyTwo -> initialCountry = "NP"
                configuration.typeFourteen -> initialCountry = "SN"
                configuration.typeNineteen -> initialCountry = "LK"
                configuration.typeSixteen -> initialCountry = "SB"
                configuration.typeEight -> initialCountry = "MM"
            }

            var whitelistedCountries: List<String> = mutableListOf()
            when {
                configuration.typeTen || configuration.typeTwentyTwo -> whitelistedCountries = listOf("NP")
                configuration.typeFourteen -> whitelistedCountries = listOf("SN")
                configuration.typeNineteen -> whitelistedCountries = listOf("LK")
                configuration.typeSixteen -> whitelistedCountries = listOf("SB", "TL", "WS", "AS", "CK", "PG", "FJ", "TO")
                configuration.typeEight -> whitelistedCountries = listOf("MM")
            }

            putExtraPairs(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION to AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN)
                    .setReadPhoneStateEnabled(true)
                    .setReceiveSMS(true)
                    .setDefaultCountryCode(initialCountry)
                    .setSMSWhitelist(whitelistedCountries.toTypedArray())
                    .build())

        }
    }

    // The locale is set on the application context and the activity is then recreated. onCreate
    // runs again, rebuilding the rows, texts and tick for the new language.
    override fun changeLanguage(language: String) {
        setLocale(applicationContext, language)
        this.recreate()
    }

    // Clearing the text makes room for the progress bar, and disabling clicks blocks repeated taps
    // until hideLoading restores both.
    override fun showLoading() {
        pbNext.visibility = View.VISIBLE
        buttonNext.text = ""
        buttonNext.isClickable = false
    }

    override fun hideLoading() {
        pbNext.hideLoadingIndicator()
        buttonNext.setText(R.string.next)
        buttonNext.isClickable = true
    }

    // Swaps the language UI for the splash overlay. Nothing here undoes it.
    override fun showSplash() {
        splashOverlay.visibility = View.VISIBLE
        viewLanguageSelection.visibility = View.GONE
    }

    // CLEAR_TOP with SINGLE_TOP reuses an existing LandingActivity in the back stack and drops the
    // screens above it. The incoming data URI is passed along.
    override fun navigateNext() {
        startActivity(this, LandingActivity::class, withAnimation = false) {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.data?.let { setData(it) }
        }
        // The transition is applied here because the start above disables its own animation.
        applyTransition(this)
    }

    // The extra tells SubscribeActivity it is being shown as part of the start process.
    override fun navigateToSubscribe() {
        startActivity(this, SubscribeActivity::class) {
            putExtraPairs("is_in_start_process" to true)
            intent.data?.let { setData(it) }
        }
        applyTransition(this)
    }

    // Builds covered by the combined flag use phone login with result 99. All others use
    // MobileRegisterActivity with result 100.
    override fun navigateToRegistration() {
        if(configuration.typeEightNineteenTenFourteenSixteenOrTwentyTwo){
            startAccountKitLogin()
        }else {
            startActivityForResult(this, MobileRegisterActivity::class, 100) {
                intent.data?.let { setData(it) }
            }
        }
    }

    override fun navigateToSubscribeProcess() {
        startActivityForResult(this, SubscribeProcessActivity::class, 100) {
            // The state is passed as the enum's name string.
            putExtraPairs("sub_process_state" to SubProcessPresenter.Companion.SubProcessState.ACCOUNT_CREATION.name)
            intent.data?.let { setData(it) }
        }
    }

    override fun showSubscribeProcessError(errorMessage: String) {

        // This launch carries the error message, and unlike the other launches it does not forward
        // the data URI.
        startActivityForResult(this, SubscribeProcessActivity::class, 100) {
            putExtraPairs("sub_process_state" to SubProcessPresenter.Companion.SubProcessState.ERROR.name,
                    "sub_process_description" to errorMessage)
        }
    }

    override fun navigateToServiceUnavailable() {
        // It uses request code 100 as well, so returning from it goes through the same skip_to_otp
        // check.
        startActivityForResult(this, SubscribeProcessActivity::class, 100) {
            putExtraPairs("sub_process_state" to SubProcessPresenter.Companion.SubProcessState.SERVICE_NOT_AVAILABLE.name)
        }
    }
}
