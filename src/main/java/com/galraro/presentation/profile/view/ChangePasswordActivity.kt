/*
 * Runs a password-change screen. It injects its presenter, attaches itself as both view and
 * router, and passes the three field texts to changePassword when Done is tapped. The presenter
 * then calls back into this activity to show a spinner on the Done button, report errors, or close
 * the screen. The error text view is shared between these callbacks: showLoading empties it, and
 * each validation callback appends to it.
 */
package com.galraro.presentation.profile.view

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.focusAndShowKeyboard
import com.galraro.common.util.getText2
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.profile.presenter.ChangePasswordPresenter
import kotlinx.android.synthetic.main.activity_change_password.*
import org.jetbrains.anko.sdk25.listeners.textChangedListener
import javax.inject.Inject

class ChangePasswordActivity : LifecycleActivity(),
        ChangePasswordPresenter.ChangePasswordView,
        ChangePasswordPresenter.ChangePasswordRouter {
    @Inject
    lateinit var presenter: ChangePasswordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)

        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // Attaching must follow injection, because reading the lateinit presenter before inject
        // runs throws UninitializedPropertyAccessException.
        presenter.attachView(this, this)

        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buttonDone.setOnClickListener {
            presenter.changePassword(
                    editTextCurrentPassword.getText2(),
                    editTextNewPassword.getText2(),
                    editTextRepeatPassword.getText2()
            )
        }

        // Typing in a field clears the error on its container, so an old message goes away as soon
        // as the user starts correcting that field.
        editTextCurrentPassword.textChangedListener {
            onTextChanged { _, _, _, _ ->
                editTextCurrentPasswordContainer.error = ""
            }
        }

        editTextNewPassword.textChangedListener {
            onTextChanged { _, _, _, _ ->
                editTextNewPasswordContainer.error = ""
            }
        }

        editTextRepeatPassword.textChangedListener {
            onTextChanged { _, _, _, _ ->
                editTextRepeatPasswordContainer.error = ""
            }
        }

        // These are registered only after the presenter is attached, so PresenterComponent is
        // given a presenter that is already wired to this view.
        lifecycleComponents.add(PlayerLayoutComponent(this))
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The Up arrow closes the screen the same way navigateNext does, running the exit
            // transition when there is one.
            android.R.id.home -> {
                ActivityCompat.finishAfterTransition(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showLoading() {
        // The label is blanked so the spinner shows on the button alone, and the error text is
        // reset so that later messages start from empty.
        buttonDone.setText("", TextView.BufferType.EDITABLE)
        progressBar.visibility = View.VISIBLE
        textViewError.visibility = View.VISIBLE
        textViewError.text = ""
    }

    override fun showChangeFailure() {
        buttonDone.setText(R.string.done_title, TextView.BufferType.EDITABLE)
        progressBar.visibility = View.INVISIBLE

        textViewError.text = getString(R.string.error_change_password)
        textViewError.visibility = View.VISIBLE
    }

    override fun showPasswordInvalid() {
        buttonDone.setText(R.string.done_title, TextView.BufferType.EDITABLE)
        progressBar.visibility = View.INVISIBLE

        // Only the repeat field is cleared, and focus then moves to the new-password field.
        editTextRepeatPassword.setText("")

        // If the not-matching callback then follows, the text becomes the invalid message, a
        // newline, and the match message, in that order.
        if (textViewError.text.isEmpty()) {
            textViewError.text = getString(R.string.error_invalid_new_password)
        } else {
            textViewError.text = textViewError.text.toString() + '\n' + getString(R.string.error_invalid_new_password)
        }

        editTextNewPassword.focusAndShowKeyboard()
    }

    override fun showPasswordsNotMatching() {
        buttonDone.setText(R.string.done_title, TextView.BufferType.EDITABLE)
        progressBar.visibility = View.INVISIBLE

        if (textViewError.text.isEmpty()) {
            textViewError.text = getString(R.string.error_password_match)
        } else {
            textViewError.text = textViewError.text.toString() + '\n' + getString(R.string.error_password_match)
        }

        editTextRepeatPassword.focusAndShowKeyboard()
    }

    /**
     * After a successful change, the screen closes and returns to the previous one.
     */
    override fun navigateNext() {
        ActivityCompat.finishAfterTransition(this)
    }
}
