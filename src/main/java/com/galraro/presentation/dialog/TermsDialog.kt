/*
 * Terms-and-conditions dialog that passes every decision to TermsPresenter. The dialog is bound as
 * both view and router, and the presenter is then given the terms URL. Taps on the agree button
 * and on the open-terms text go to the presenter. It answers by calling back into showUnavailable,
 * showAcceptTerms, openDocument or navigateAccepted, and only navigateAccepted closes the dialog.
 * The presenter is added to lifecycleComponents so it follows the dialog's lifecycle.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.findView
import com.galraro.common.util.openUri
import com.galraro.common.util.showToast
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.presenter.TermsPresenter
import javax.inject.Inject

class TermsDialog(
    dialogContext: Context,
    private val url: String
) : PlusDialogBase(dialogContext), TermsPresenter.TermsRouter, TermsPresenter.TermsView {

    @Inject
    lateinit var presenter: TermsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_terms_conditions)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // Binding comes before setUrl, so the presenter already has its view and router when the
        // URL arrives.
        presenter.bind(this, this)
        presenter.setUrl(url)
        // Because the dialog cannot be cancelled, navigateAccepted is the only path to dismissal.
        setCancelable(false)

        val btnAgree = findView<Button>(R.id.buttonAgree)
        val tvOpenTerms = findView<TextView>(R.id.textViewOpenTerms)
        btnAgree.setOnClickListener { presenter.checkAcceptance() }
        tvOpenTerms.setOnClickListener { presenter.openTerms() }

        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun showUnavailable() {
        context.showToast(R.string.terms_conditions_open_error)
    }

    override fun showAcceptTerms() {
        context.showToast(R.string.terms_conditions_agree_error)
    }

    override fun openDocument(termsUri: Uri) {
        context.openUri(termsUri)
    }

    override fun navigateAccepted() {
        // Called once the presenter accepts the terms check.
        dismiss()
    }
}
