/*
 * Shows a list of premium package costs and lets the user pick one, then sends the purchase
 * through a consent screen and a payment screen. When the user already has a subscription, it
 * shows that subscription and an unsubscribe button instead. The activity is both the view and the
 * router for one injected presenter, and the presenter decides which show and open callbacks run.
 * Row clicks go to presenter.selectCost. The consent result (request 12333) and the payment result
 * (request 12222) come back through onActivityResult. They lead to startPurchaseById or to the
 * polling screen.
 */
package com.galraro.presentation.otp.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Html
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.closeActivity
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.navigate
import com.galraro.common.util.navigateForResult
import com.galraro.common.util.openUri
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showAlertDialog
import com.galraro.common.util.showToast
import com.galraro.data.packages.model.response.ConsentGateway
import com.galraro.data.packages.model.response.PackageCost
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.VerticalSpacingDecoration
import com.galraro.presentation.dialog.LoadingDialogHelper
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.otp.contract.SubProcessPresenter.Companion.SubProcessState
import com.galraro.presentation.otp.contract.SubscribePresenter
import com.galraro.presentation.otp.contract.SubscribePresenter.SubscribeRouter
import com.galraro.presentation.otp.contract.SubscribePresenter.SubscribeView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_subscribe.*

class SubscribeActivity : LifecycleActivity(), SubscribeRouter, SubscribeView {

    // This field is injected in onCreate, so it must not be read before the inject call.
    @Inject
    lateinit var presenter: SubscribePresenter

    @Inject
    lateinit var translations: TranslationCache

    companion object {}

    // The order matters here: the layout is inflated before any view is touched, and the injection
    // happens before the presenter is attached or used.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe)

        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        // The same activity is passed twice, once as the router and once as the view.
        presenter.attach(this, this)

        recyclerViewPackages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerViewPackages.addItemDecoration(VerticalSpacingDecoration())
        // Each row click hands the chosen cost to the presenter. showError and showPremiumCosts
        // cast this adapter back to PackageListAdapter, so it must stay that type.
        recyclerViewPackages.adapter = PackageListAdapter(this) { presenter.selectCost(it) }

        // Retry reloads the costs after showCostsError has made the error layout visible.
        buttonPackageRetry.setOnClickListener { presenter.loadPremiumCosts() }
        buttonUnsubscribe.setOnClickListener {
            showAlertDialog {
                setMessage(R.string.unsub_confirmation_message)
                // startRefresh runs only after the user confirms. The result arrives through
                // showRefreshLoading, then through showRefreshError or hideRefreshLoading.
                setPositiveButton(R.string.dialog_yes) { _, _ -> presenter.startRefresh() }
                setNegativeButton(R.string.dialog_no, null)
            }
        }
        textViewTermsAndCondition.setOnClickListener { presenter.loadTcs() }

        textViewTitle.text = translations.getTranslation(this, "subscribe_title")
        textViewPackageError.text = translations.getTranslation(this, "subscribe_error")
        // The terms text is HTML. If there is no translation, the text from the layout stays as it
        // is.
        translations.getTranslation(this, "welcome_terms")?.let {
            textViewTermsAndCondition.text = Html.fromHtml(it)
        }

        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result for request 12345 is handled like a back press, so during start-up it
        // leads to the landing screen.
        if (requestCode == 12345 && resultCode == Activity.RESULT_CANCELED) {
            onBackPressed()
        } else if (requestCode == 12333 && resultCode == Activity.RESULT_OK) {
            // Consent result: the purchase starts only when consent_success is true. A missing
            // intent or a false flag shows the consent error. A success whose package_costId is
            // missing (read as -1) does nothing.
            if (data != null && data.getBooleanExtra("consent_success", false)) {
                val costId = data.getIntExtra("package_costId", -1)
                if (costId != -1) {
                    presenter.startPurchaseById(costId)
                }
            } else {
                showConsentError()
            }
        } else if (requestCode == 12222 && resultCode == Activity.RESULT_OK) {
            // Payment result: both a cost id and a non-empty transaction id are required. For
            // example, costId 7 with transaction "" opens nothing.
            data?.let {
                val costId = it.getIntExtra("package_costId", -1)
                val transactionId = it.getStringExtra("transaction_id")
                if (costId != -1 && !transactionId.isNullOrEmpty()) {
                    openPurchaseSuccess(costId, transactionId)
                }
            }
        }
    }

    // The deep-link data on this activity's intent is copied to the landing screen before this
    // screen closes.
    private fun navigateToLanding() {
        navigate(LandingActivity::class) {
            intent.data?.let { data -> this.data = data }
        }
        closeActivity()
    }

    // Callers: the back key, and the cancelled result of request 12345.
    override fun onBackPressed() {
        // Opened during start-up: leave to the landing screen instead of going back
        if (intent.getBooleanExtra("is_in_start_process", false)) {
            navigateToLanding()
        } else {
            super.onBackPressed()
        }
    }

    // Clicks on the rows are enabled again and the rows are redrawn, so the user can choose a
    // package again.
    override fun showError() {
        (recyclerViewPackages.adapter as PackageListAdapter).clickEnabled = true
        recyclerViewPackages.adapter?.notifyDataSetChanged()
    }

    override fun showLoading() {
        progressBarPackages.visibility = View.VISIBLE
        layoutPackageError.visibility = View.GONE
    }

    override fun showCostsError() {
        progressBarPackages.hideLoadingIndicator()
        layoutPackageError.visibility = View.VISIBLE
    }

    // The auto-payment switch is visible only when showConsent is true. Each call sets a new
    // change listener, which takes the place of any earlier one.
    override fun showPremiumCosts(packageCosts: List<PackageCost>, showCost: Boolean, showConsent: Boolean) {
        progressBarPackages.hideLoadingIndicator()
        (recyclerViewPackages.adapter as PackageListAdapter).apply {
            this.showCost = showCost
            placeholderText = translations.getTranslation(this@SubscribeActivity, "singlecost_subscribe_button")
            packages = packageCosts
        }

        if (showConsent) {
            llAutoPayment.visibility = View.VISIBLE
            swAutoPayment.setOnCheckedChangeListener { _, isChecked ->
                presenter.setConsentGiven(isChecked)
            }
        } else {
            llAutoPayment.visibility = View.GONE
        }
    }

    // A null description falls back to the "subscribe_description" key, and the value is used as a
    // translation key. Html.fromHtml turns plain line breaks into ordinary whitespace, so each
    // "\r\n" is changed to <br/> to keep the line breaks.
    override fun showPackageDescription(description: String?) {
        pbPackageDescription.hideLoadingIndicator()
        textViewDescription.visibility = View.VISIBLE
        translations.getTranslation(this, description ?: "subscribe_description")?.let {
            textViewDescription.text = Html.fromHtml(it.replace("\r\n", "<br/>"))
        }
    }

    // Subscribed state: a null title keeps the translated title, and the subscription line appears
    // only when it is non-null. The description changes to the cancel text and the unsubscribe
    // container becomes visible.
    override fun showSubscription(title: String?, subscription: String?) {
        title?.let { textViewTitle.text = it }
        subscription?.let {
            textViewCurrentSubscription.visibility = View.VISIBLE
            textViewCurrentSubscription.text = it
        }

        pbPackageDescription.hideLoadingIndicator()
        textViewDescription.visibility = View.VISIBLE
        textViewDescription.text = translations.getTranslation(this, "subscribe_cancel")

        progressBarPackages.hideLoadingIndicator()
        layoutUnsubscribeContainer.visibility = View.VISIBLE
    }

    // The button label is cleared so the spinner shows in its place. showRefreshError and
    // hideRefreshLoading put the label back.
    override fun showRefreshLoading() {
        buttonUnsubscribe.text = ""
        progressBarUnsubscribe.visibility = View.VISIBLE
    }

    override fun showRefreshError() {
        buttonUnsubscribe.text = getString(R.string.unsubscribe_title)
        progressBarUnsubscribe.visibility = View.INVISIBLE
        showAlertDialog {
            setMessage(R.string.unsubscribe_error)
            setPositiveButton(R.string.dialog_ok) { _, _ -> }
        }
    }

    // This is the unsubscribe success path. The dialog cannot be cancelled, so the user must press
    // OK, which calls presenter.goBack.
    override fun hideRefreshLoading() {
        buttonUnsubscribe.text = getString(R.string.unsubscribe_title)
        progressBarUnsubscribe.visibility = View.INVISIBLE
        showAlertDialog {
            setMessage(R.string.unsubscribe_success)
            setPositiveButton(R.string.dialog_ok) { _, _ -> presenter.goBack() }
            setCancelable(false)
        }
    }

    override fun showConsentPrompt() {
        showToast(R.string.consent_wifi_error)
    }

    override fun showConsentError() {
        showToast(R.string.consent_error)
    }

    // showTcs closes this dialog when the terms open. hideTcsLoading closes it and also shows a
    // toast saying the terms could not be opened.
    override fun showTcsLoading() = LoadingDialogHelper.show(this)
    override fun hideTcsLoading() {
        LoadingDialogHelper.hide()
        showToast(R.string.terms_conditions_open_error)
    }

    override fun showTcs() = LoadingDialogHelper.hide()

    // finishAffinity closes this activity and the activities below it in the same task.
    override fun navigateNext() = ActivityCompat.finishAffinity(this)

    // A failed purchase is reported on SubscribeProcessActivity in the ERROR state, not on this
    // screen.
    override fun showPurchaseError() {
        navigate(SubscribeProcessActivity::class) {
            putExtraPairs("sub_process_state" to SubProcessState.ERROR.name)
        }
    }

    override fun openTcs(uri: String) {
        // PDF documents are opened through an embedded online viewer
        openUri(if (uri.contains("pdf")) {
            Uri.parse("https://drive.google.com/viewerng/viewer?embedded=true&url=" + uri)
        } else {
            Uri.parse(uri)
        })
    }

    // This opens the payment screen for request 12222. onActivityResult reads package_costId and
    // transaction_id from the result.
    override fun openPaymentMethod(key: String, costId: Int, isSinglePayment: Boolean) {
        navigateForResult(SubscribeOtpActivity::class, 12222) {
            putExtraPairs(
                "sub_product_key" to key,
                "sub_product_cost_id" to costId,
                "sub_product_is_single_payment" to isSinglePayment
            )
        }
    }

    // This opens the consent screen for request 12333. onActivityResult reads consent_success and
    // package_costId from the result.
    override fun openConsentGateway(costId: Int, consentGateway: ConsentGateway) {
        navigateForResult(ConsentWebViewActivity::class, 12333) {
            putExtraPairs(
                "selected_package_costId" to costId,
                "consent_gateway_url" to consentGateway.consentUrl,
                "consent_gateway_success_url" to consentGateway.successUrl,
                "consent_gateway_failure_url" to consentGateway.failureUrl
            )
        }
    }

    // This is reached from the payment result in onActivityResult. It starts the process screen in
    // the POLLING state with the transaction id and copies this screen's deep-link data onto it.
    override fun openPurchaseSuccess(costId: Int, transactionId: String) {
        navigate(SubscribeProcessActivity::class) {
            putExtraPairs(
                "sub_process_state" to SubProcessState.POLLING.name,
                "sub_process_transaction_id" to transactionId,
                "sub_process_cost_id" to costId
            )
            intent.data?.let { data -> this.data = data }
        }
    }
}
