/*
 * Builds the support section of the profile screen as a custom layout that acts as both view and
 * router for SupportPresenter. Its init block inflates the layout, injects the presenter and
 * configuration, binds itself to the presenter, picks which container to show and sends each
 * button click to a presenter method. The presenter then calls back into the view methods to show
 * the customer count, show or hide the shared loading dialog while terms and conditions load, or
 * start the screen, chooser or URI it picks.
 */
package com.galraro.presentation.profile.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.desk.android.sdk.activity.TopicListActivity
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.inflate2
import com.galraro.common.util.openActivity
import com.galraro.common.util.openUri
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showToast
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.contents.view.ContentActivity
import com.galraro.presentation.dialog.LoadingDialogHelper
import com.galraro.presentation.profile.presenter.SupportPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_support.view.*

class SupportView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LifecycleFrameLayout(context, attrs), SupportPresenter.SupportRouter, SupportPresenter.SupportView {

    @Inject
    lateinit var presenter: SupportPresenter

    @Inject
    lateinit var config: Configuration

    init {
        // Inflation must come first, because the synthetic view references used below resolve
        // against the inflated layout; injection must come before the bind call, or reading the
        // lateinit presenter throws.
        inflate2(R.layout.view_support)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        presenter.bindViewAndRouter(this, this)

        textViewVersionDetails.text = resources.getString(R.string.version_title, "3.0.11", 484)

        // The flag makes the two containers mutually exclusive: when it is enabled only the FAQ
        // and support container shows, and when it is disabled only the help center container
        // shows.
        if (config.isFaqAndSupportEnabled) {
            helpCenterContainer.visibility = View.GONE
            faqAndSupportContainer.visibility = View.VISIBLE
        } else {
            helpCenterContainer.visibility = View.VISIBLE
            faqAndSupportContainer.visibility = View.GONE
        }


        buttonHelpCenter.setOnClickListener {
            presenter.openSupportContact()
        }

        buttonFAQs.setOnClickListener {
            presenter.openFaq()
        }

        buttonContactSupport.setOnClickListener {
            presenter.openFeedback()
        }

        buttonFacebook.setOnClickListener {
            presenter.openLicensesScreen()
        }

        buttonTwitter.setOnClickListener {
            presenter.openRateApp()
        }

        buttonInstagram.setOnClickListener {
            presenter.openTerms()
        }

        buttonPrivacyTerms.setOnClickListener {
            presenter.loadTcs()
        }

        // Registers the presenter with the base layout's lifecycle components, so the presenter
        // follows this view's lifecycle.
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun showSupportCount(count: Int) {
        textViewCustomerNumber.text = resources.getString(R.string.customer_number_title, count)
    }

    override fun showCountError() {
        textViewCustomerNumber.visibility = View.GONE
    }

    override fun showTcsLoading() {
        LoadingDialogHelper.show(context)
    }

    override fun showTcsError() {
        // Both the error and the content callbacks hide the dialog opened by showTcsLoading, so
        // either outcome of the terms load ends the loading state.
        LoadingDialogHelper.hide()
        context.showToast(R.string.terms_conditions_open_error)
    }

    override fun showTcsContent() {
        LoadingDialogHelper.hide()
    }

    override fun openHome() {
        // Needs the view's context to be an Activity; any other context makes this cast throw
        // ClassCastException.
        TopicListActivity.start(context as Activity, R.style.DeskAppTheme )
    }

    override fun openFaqScreen() {
        context.openActivity(ContentActivity::class) {
            putExtraPairs(
                    "content_key" to "faqs"
            )
        }
    }

    override fun openFeedbackScreen() {
        // The chooser lets the user pick a sending app; the recipient, subject and body all come
        // from string resources.
        Intent(Intent.ACTION_SEND).apply {
            type = "text/email"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.support_mailto)))
            putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.support_mailto_subject))
            putExtra(Intent.EXTRA_TEXT, context.getString(R.string.support_mailto_body))
            context.startActivity(Intent.createChooser(this, context.getString(R.string.support_mailto_intent_chooser)))
        }
    }

    override fun openLicensesPage() {
        context.openUri(Uri.parse(context.getString(R.string.facebook_uri)))
    }

    override fun openRatePage() {
        context.openUri(Uri.parse(context.getString(R.string.twitter_uri)))
    }

    override fun openTermsPage() {
        context.openUri(Uri.parse(context.getString(R.string.instagram_uri)))
    }

    override fun openTcs(uri: String) {
        // The check is a case-sensitive substring match anywhere in the string, so ".../terms.pdf"
        // goes through the viewer while ".../terms.html" opens as given.
        val termsUri = if (uri.contains("pdf")) {
            // PDF documents are opened through the Google Drive viewer
            Uri.parse("http://drive.google.com/viewerng/viewer?embedded=true&url=$uri")
        } else {
            Uri.parse(uri)
        }

        context.openUri(termsUri)
    }
}
