/*
 * Shows a dialog where the user enters a promo code, passes it to PromoCodePresenter and reacts
 * through the three PromoCodeView callbacks. onCreate injects dependencies, binds the view, wires
 * the buttons and picks the description text from configuration flags. showProgress, showError and
 * showResult each set the status text, progress bar and enter button to a matching state.
 * showResult also dismisses the dialog after either opening the returned URIs or arranging for
 * dismissCallback to run.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.openUri
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.presenter.PromoCodePresenter
import com.wang.avi.AVLoadingIndicatorView
import org.jetbrains.anko.inputMethodManager
import javax.inject.Inject

class PromoCodeDialog(dialogContext: Context, val dismissCallback: (() -> Unit)? = null)
    : PlusDialogBase(dialogContext), PromoCodePresenter.PromoCodeView {

    @Inject
    lateinit var presenter: PromoCodePresenter
    @Inject
    lateinit var analytics: AnalyticsTracker
    @Inject
    lateinit var configuration: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_promo)

        val app = context.applicationContext as TunedApplication
        // Injection must happen before setView and the listeners, because the lateinit fields
        // throw UninitializedPropertyAccessException if they are read earlier.
        app.buildInstanceComponent().inject(this)

        presenter.setView(this)

        findViewById<ImageButton>(ResourceIds.Id.buttonClose).setOnClickListener { dismiss() }
        // The field is read at click time, so the presenter receives whatever the field holds at
        // that moment.
        findViewById<Button>(ResourceIds.Id.buttonEnter).setOnClickListener {
            val editText = findViewById<EditText>(ResourceIds.Id.editTextCode)
            presenter.applyCode(editText.text.toString())
        }

        when {
            // typeThree is tested first, so it wins when both flags are set; when neither flag is
            // set, the layout's own description text stays.
            configuration.typeThree -> findViewById<TextView>(ResourceIds.Id.promoCodeDescription).setText(R.string.enter_promo_code_title)
            configuration.typeEight -> findViewById<TextView>(ResourceIds.Id.promoCodeDescription).setText(R.string.enter_voucher_text)
        }

        lifecycleComponents.add(PresenterComponent(presenter))

        analytics.trackAddVoucherView()
    }

    override fun show() {
        // Bring up the keyboard together with the dialog
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        super.show()
    }

    override fun showError() {
        findViewById<TextView>(ResourceIds.Id.textViewStatus).text = context.getString(R.string.invalid_promo_code_error)
        findViewById<TextView>(ResourceIds.Id.textViewStatus).visibility = View.VISIBLE
        // Restores the label that showProgress blanked, so the user can submit again.
        findViewById<Button>(ResourceIds.Id.buttonEnter).setText(context.getString(R.string.enter_button), TextView.BufferType.EDITABLE)
        findViewById<AVLoadingIndicatorView>(ResourceIds.Id.progressBar).visibility = View.GONE
    }

    override fun showResult(actions: List<String>) {
        findViewById<TextView>(ResourceIds.Id.textViewStatus).visibility = View.INVISIBLE
        findViewById<AVLoadingIndicatorView>(ResourceIds.Id.progressBar).visibility = View.GONE
        findViewById<Button>(ResourceIds.Id.buttonEnter).setText(context.getString(R.string.enter_button), TextView.BufferType.EDITABLE)
        // With no actions, dismissCallback runs only when the dialog is dismissed. With actions
        // such as two URIs, openUri runs twice and receives dismissCallback each time, and this
        // method sets no dismiss listener.
        if (actions.isEmpty()) {
            setOnDismissListener {
                dismissCallback?.invoke()
            }
        } else {
            actions.forEach {
                context.openUri(Uri.parse(it), dismissCallback)
            }
        }
        dismiss()
    }

    override fun showProgress() {
        findViewById<EditText>(ResourceIds.Id.editTextCode).clearFocus()
        // Hides the keyboard that show() requested, using the code field's window token.
        context.inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(ResourceIds.Id.editTextCode).windowToken, 0)
        findViewById<AVLoadingIndicatorView>(ResourceIds.Id.progressBar).visibility = View.VISIBLE
        findViewById<TextView>(ResourceIds.Id.textViewStatus).visibility = View.INVISIBLE
        // The label stays blank until showError or showResult restores it.
        findViewById<Button>(ResourceIds.Id.buttonEnter).setText("", TextView.BufferType.EDITABLE)
    }
}
