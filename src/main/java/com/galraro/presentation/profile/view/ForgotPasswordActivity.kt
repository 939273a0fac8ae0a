/*
 * Screen for requesting a password reset: the send button passes the username field's text to the
 * injected presenter, which reports back through the view callbacks below. While a request runs,
 * the button's label is blanked and a progress bar is shown. Each outcome callback calls
 * hideLoading to restore the label, then shows either an error message under the form or a toast
 * confirming the link was sent. The presenter is attached to this view and also registered as a
 * lifecycle component next to the player layout.
 */
package com.galraro.presentation.profile.view

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.getText2
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.profile.presenter.ForgotPasswordPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_forgot_password.*

class ForgotPasswordActivity : LifecycleActivity(), ForgotPasswordPresenter.ForgotPasswordView {

    @Inject
    lateinit var presenter: ForgotPasswordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the synthetic view properties such as toolbar and
        // buttonSend are touched.
        setContentView(R.layout.activity_forgot_password)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // Injection on the line above must come first: presenter is lateinit, so attaching it or
        // clicking send before injection would throw UninitializedPropertyAccessException.
        presenter.attach(this)

        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buttonSend.setOnClickListener {
            presenter.resetPassword(editTextUsername.getText2())
        }

        lifecycleComponents += PlayerLayoutComponent(this)
        lifecycleComponents += PresenterComponent(presenter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        item.itemId == android.R.id.home -> {
            // The up arrow finishes the activity and runs any exit transition, rather than
            // navigating to a parent screen.
            ActivityCompat.finishAfterTransition(this)
            true
        } else -> super.onOptionsItemSelected(item)
    }

    override fun showLoading() {
        // INVISIBLE rather than GONE keeps the error text's space, so the form does not shift as
        // errors appear and disappear.
        textViewError.visibility = View.INVISIBLE
        showProgress()
    }

    fun showProgress() {
        // The label is emptied while the progress bar shows; hideLoading restores it from
        // R.string.send_title.
        buttonSend.setText("", TextView.BufferType.EDITABLE)
        progressBar.visibility = View.VISIBLE
    }

    override fun showBadRequestError() {
        hideLoading()
        textViewError.visibility = View.VISIBLE
        textViewError.text = getString(R.string.error_invalidated_email)
    }

    override fun showUserNotFound() {
        hideLoading()
        textViewError.visibility = View.VISIBLE
        textViewError.text = getString(R.string.error_username_not_found)
    }

    override fun showError() {
        hideLoading()
        textViewError.visibility = View.VISIBLE
        textViewError.text = getString(R.string.error_unknown_title)
    }

    override fun showResetSent() {
        hideLoading()
        ToastUtils.showToast(this, R.string.link_sent_title)
    }

    override fun fillUsername(username: String) {
        // append adds to whatever is already typed rather than replacing it, so existing "ab" plus
        // "cd" yields "abcd".
        editTextUsername.append(username)
    }

    fun hideLoading() {
        buttonSend.setText(R.string.send_title, TextView.BufferType.EDITABLE)
        progressBar.visibility = View.INVISIBLE
    }
}
