/*
 * Runs a two-step phone sign-up screen: the user types a mobile number under a country prefix,
 * asks for a PIN, then submits that PIN. The activity injects its presenter and helpers and
 * attaches itself as both view and navigator. Button and country taps go to the presenter, which
 * calls back into the show, setCountry and navigate methods. Whether the PIN layout is visible
 * decides if the next button requests or submits, and the back key uses the same flag to return to
 * number entry. The selected country's allowed lengths drive both the input filter and the
 * validation.
 */
package com.galraro.presentation.otp.view

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Html
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.application.di.CountryProvider
import com.galraro.common.util.finishActivity
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showDialog
import com.galraro.common.util.showToast
import com.galraro.common.util.startActivity
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.otp.contract.MobileRegisterPresenter
import com.galraro.presentation.otp.contract.SubProcessPresenter.Companion.SubProcessState
import kotlinx.android.synthetic.main.activity_mobile_register.*
import javax.inject.Inject

class MobileRegisterActivity : LifecycleActivity(), MobileRegisterPresenter.OtpView, MobileRegisterPresenter.OtpNavigator {
    @Inject
    lateinit var presenter: MobileRegisterPresenter

    @Inject
    lateinit var translations: TranslationCache
    @Inject
    lateinit var configuration: Configuration

    private lateinit var countries: List<CountryProvider.Country>
    /**
     * Accepted digit counts for the current country, after a leading zero is dropped; an empty
     * list means any length passes.
     */
    private lateinit var availableMsisdnLength: List<Int>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_register)

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        // Attaching before the country setup matters, since that setup may call
        // presenter.onCountryCodeClick straight away.
        presenter.attach(this, this)

        countries = CountryProvider.countriesFor(configuration)
        // With no countries the prefix is null and the length list is empty, so neither a filter
        // nor a length check applies.
        textViewCountryCode.text = countries.firstOrNull()?.prefix
        availableMsisdnLength = countries.firstOrNull()?.msisdnLength ?: emptyList()
        applyMsisdnLengthFilter()

        // With several countries the selector is requested at once so a country is picked before
        // typing; with one, the prefix stays fixed.
        if (countries.size > 1) {
            textViewCountryCode.setOnClickListener { presenter.onCountryCodeClick() }
            presenter.onCountryCodeClick()
        } else {
            textViewCountryCode.isClickable = false
        }

        buttonNext.setOnClickListener {
            // getNormalizedMsisdn returns null after showing an error when the length is not
            // allowed, so nothing is sent to the presenter.
            getNormalizedMsisdn()?.let {
                // Example: prefix "+60" with input "0123456789" and lengths [9] sends "60" +
                // "123456789".
                val countryCode = getCountryCodeDigits()
                if (layoutPinNumber.visibility == View.VISIBLE) {
                    presenter.submitPin(countryCode + it, editTextPinNumber.text.toString())
                } else {
                    presenter.requestPin(countryCode + it)
                }
            }
        }

        translations.getTranslation(this, "register_description")
            ?.let { textViewDescription.text = Html.fromHtml(it) }

        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun onBackPressed() {
        // Back does nothing while the progress bar is showing, so a pending request cannot be left
        // mid-way.
        if (progressBarNext.visibility == View.GONE) {
            // Leaving the PIN step undoes showPinInput: country picking comes back only when there
            // is more than one country, the number field is re-enabled, the PIN is cleared and the
            // number area's tap is replaced with a no-op.
            if (layoutPinNumber.visibility == View.VISIBLE) {
                layoutPinNumber.visibility = View.GONE
                layoutPhoneNumber.background = ContextCompat.getDrawable(this, R.drawable.bg_rect_white_solid)
                if (countries.size > 1)
                    textViewCountryCode.isClickable = true
                translations.getTranslation(this, "register_description")
                    ?.let { textViewDescription.text = Html.fromHtml(it) }
                editTextMSISDN.isEnabled = true
                editTextPinNumber.text = null
                imageViewBackIcon.visibility = View.GONE
                layoutPhoneNumber.setOnClickListener { }
            } else {
                super.onBackPressed()
            }
        }
    }

    private fun applyMsisdnLengthFilter() {
        // Example: lengths [9, 10] allow 11 typed characters.
        val lengths = availableMsisdnLength.maxOrNull()
        if (lengths == null) {
            editTextMSISDN.filters = emptyArray()
        } else {
            // One extra character leaves room for a leading zero, which is stripped before use
            editTextMSISDN.filters = arrayOf(InputFilter.LengthFilter(lengths + 1))
        }
    }

    /**
     * Strips at most one leading "0", then checks the remaining length against the allowed list.
     */
    private fun getNormalizedMsisdn(): String? = editTextMSISDN.text.toString()
        .let { if (it.startsWith("0")) it.substring(1) else it }
        .let {
            // On a bad length, showUnknownMsisdnError resets the button and toasts, and run then
            // yields null.
            if (availableMsisdnLength.isEmpty() || availableMsisdnLength.contains(it.length))
                it
            else
                showUnknownMsisdnError().run { null }
        }

    /**
     * Drops one leading "+", so "+60" becomes "60".
     */
    private fun getCountryCodeDigits(): String = textViewCountryCode.text.toString()
        .let { if (it.startsWith("+")) it.substring(1) else it }

    /**
     * The number field stays disabled from showLoading, and tapping the number area returns to
     * number entry through onBackPressed.
     */
    override fun showPinInput() {
        buttonNext.text = getString(R.string.next)
        progressBarNext.hideLoadingIndicator()
        layoutPhoneNumber.background = ContextCompat.getDrawable(this, R.drawable.bg_rect_white_transparent)
        imageViewBackIcon.visibility = View.VISIBLE
        textViewCountryCode.isClickable = false
        translations.getTranslation(this, "register_enterotp")
            ?.let { textViewDescription.text = Html.fromHtml(it) }
        layoutPinNumber.visibility = View.VISIBLE
        layoutPhoneNumber.setOnClickListener { onBackPressed() }
    }

    /**
     * Blanking the button text leaves only the spinner visible; every error handler and
     * showPinInput put the text back.
     */
    override fun showLoading() {
        buttonNext.text = ""
        progressBarNext.visibility = View.VISIBLE
        editTextMSISDN.isEnabled = false
    }

    override fun showError(message: String?) {
        buttonNext.text = getString(R.string.next)
        progressBarNext.hideLoadingIndicator()
        message?.let { showToast(it) }
        editTextMSISDN.isEnabled = true
    }

    override fun showUnknownMsisdnError() {
        buttonNext.text = getString(R.string.next)
        progressBarNext.hideLoadingIndicator()
        showToast("Unknown MSISDN Error")
        editTextMSISDN.isEnabled = true
    }

    /**
     * Unlike showError, the number field is not re-enabled, so it stays locked while the PIN step
     * is open.
     */
    override fun showPinError(message: String?) {
        buttonNext.text = getString(R.string.next)
        progressBarNext.hideLoadingIndicator()
        message?.let { showToast(it) }
    }

    override fun showUnknownPinError() {
        buttonNext.text = getString(R.string.next)
        progressBarNext.hideLoadingIndicator()
        showToast("Unknown PIN Error")
    }

    /**
     * Items are listed in the same order as countries, so the tapped position indexes that list
     * directly.
     */
    override fun showCountrySelector() {
        showDialog {
            setTitle(R.string.country_selector_title)
            setItems(countries.map { "${it.countryName} (${it.prefix})" }.toTypedArray())
                { _, position -> presenter.onCountrySelected(countries[position]) }
        }
    }

    /**
     * A new country brings new length rules, so the filter is rebuilt and the typed number is
     * cleared.
     */
    override fun setCountry(country: CountryProvider.Country) {
        textViewCountryCode.text = country.prefix
        availableMsisdnLength = country.msisdnLength
        applyMsisdnLengthFilter()
        editTextMSISDN.text = null
    }

    /**
     * Passes on the incoming intent's data URI and closes this screen so back does not return
     * here.
     */
    override fun navigateNext() {
        startActivity(SubscribeActivity::class) {
            putExtraPairs("is_in_start_process" to true)
            intent.data?.let { setData(it) }
        }
        finishActivity()
    }

    /**
     * Unlike the other navigations, this one keeps the current screen open beneath the new one.
     */
    override fun navigateToServiceNotAvailable() {
        startActivity(SubscribeProcessActivity::class) {
            putExtraPairs("sub_process_state" to SubProcessState.SERVICE_NOT_AVAILABLE.name)
        }
    }

    override fun navigateToLanding() {
        startActivity(LandingActivity::class) {
            intent.data?.let { setData(it) }
        }
        finishActivity()
    }
}
