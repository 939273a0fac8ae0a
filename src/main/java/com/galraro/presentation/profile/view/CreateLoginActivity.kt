/*
 * Account-creation screen that collects a username, password and email and hands them to a
 * LoginPresenter, which reports back through the LoginView and LoginRouter callbacks this activity
 * implements. onCreate injects the presenter before attaching itself, so the lateinit field is set
 * before any use. Typing in the username field starts a debounced availability check. The
 * presenter's answers toggle the spinner, status icon and Done button state. Each field's error is
 * cleared as soon as that field is edited.
 */
package com.galraro.presentation.profile.view

import android.support.v4.app.ActivityCompat
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.getText2
import com.galraro.common.util.showToast
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.profile.presenter.LoginPresenter
import com.galraro.presentation.profile.presenter.LoginPresenter.LoginRouter
import com.galraro.presentation.profile.presenter.LoginPresenter.LoginView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_create_username.*
import org.jetbrains.anko.sdk25.listeners.textChangedListener

class CreateLoginActivity : LifecycleActivity(), LoginRouter, LoginView {

    /**
     * Main-thread Handler used only to debounce the username check; removing all its callbacks
     * cancels any check still pending.
     */
    private val handler = Handler()

    @Inject lateinit var presenter: LoginPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_username)
        (applicationContext as TunedApplication)
                .buildInstanceComponent().inject(this)
        // Must follow the inject call, since presenter is lateinit and unset until injection runs.
        presenter.attach(this, this)
        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Sends all three fields at once; progress and outcome come back through showLoading,
        // hideLoading, showError and navigateNext.
        buttonDone.setOnClickListener {
            presenter.login(
                    editTextUsername.getText2(),
                    editTextPassword.getText2(),
                    editTextEmail.getText2()
            )
        }
        editTextUsername.textChangedListener {
            // Any edit clears the username error that showUsernameError or showPasswordField set.
            onTextChanged { _, _, _, _ ->
                editTextUsernameContainer.error = ""
            }
            afterTextChanged { editable ->
                // Check the username only once typing has paused for a second
                handler.removeCallbacksAndMessages(null)
                // Example: typing "abc" quickly posts three checks, but each keystroke cancels the
                // one before, so only checkUsername("abc") runs, 1000 ms after the last key. A
                // blank field skips the check and hides both the spinner and the status icon.
                handler.postDelayed({
                    if (editable.toString().isNotBlank()) {
                        presenter.checkUsername(editable.toString())
                    } else {
                        progressBarUsername.visibility = View.GONE
                        imageViewUsernameIcon.visibility = View.GONE
                    }
                }, 1000)
            }
        }
        editTextPassword.textChangedListener {
            onTextChanged { _, _, _, _ ->
                editTextPasswordContainer.error = ""
            }
        }
        editTextEmail.textChangedListener {
            onTextChanged { _, _, _, _ ->
                editTextEmailContainer.error = ""
            }
        }

        // Ties the presenter and the player layout to this activity through the
        // lifecycleComponents list from LifecycleActivity.
        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The Up arrow closes the screen with its exit transition rather than opening a parent
            // activity.
            android.R.id.home -> {
                ActivityCompat.finishAfterTransition(this)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Blanks the button label so the progress bar shows in its place, and disables clicks to
     * prevent a second submit.
     */
    override fun showLoading() {
        buttonDone.isClickable = false
        buttonDone.text = ""
        progressBar.visibility = View.VISIBLE
        textViewError.visibility = View.INVISIBLE
    }

    /**
     * Restores the label, hides the spinner and shows the created-username toast.
     */
    override fun hideLoading() {
        buttonDone.text = getString(R.string.done_title)
        progressBar.visibility = View.INVISIBLE
        showToast(R.string.username_created_message)
    }

    /**
     * Re-enables the button so the user can retry after a registration failure.
     */
    override fun showError() {
        buttonDone.isClickable = true
        buttonDone.text = getString(R.string.done_title)
        progressBar.visibility = View.INVISIBLE
        textViewError.visibility = View.VISIBLE
        textViewError.text = getString(R.string.error_registering)
    }

    /**
     * While a username check is in flight, Done is greyed (tint on API 21+ only) and unclickable.
     */
    override fun showUsernameLoading() {
        progressBarUsername.visibility = View.VISIBLE
        imageViewUsernameIcon.visibility = View.GONE
        editTextUsernameContainer.error = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonDone.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.light_gray))
        }
        buttonDone.isClickable = false
    }

    /**
     * Marks the username as unavailable: red cross icon, field error, and Done re-enabled with the
     * primary tint.
     */
    override fun showPasswordField() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonDone.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary))
        }
        buttonDone.isClickable = true
        progressBarUsername.visibility = View.GONE
        imageViewUsernameIcon.visibility = View.VISIBLE
        imageViewUsernameIcon.setImageResource(R.drawable.ic_cross)
        imageViewUsernameIcon.setColorFilter(ContextCompat.getColor(this, R.color.error_red))
        editTextUsernameContainer.error = getString(R.string.error_username_unavailable)
    }

    /**
     * Marks the username as available with a green tick; the field error was already cleared by
     * showUsernameLoading.
     */
    override fun showEmailField() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            buttonDone.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary))
        }
        buttonDone.isClickable = true
        progressBarUsername.visibility = View.GONE
        imageViewUsernameIcon.visibility = View.VISIBLE
        imageViewUsernameIcon.setImageResource(R.drawable.ic_tick)
        imageViewUsernameIcon.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_green_light))
    }

    /**
     * Like the password and email errors below, stays until that field's onTextChanged listener
     * clears it.
     */
    override fun showUsernameError() {
        editTextUsernameContainer.error = getString(R.string.error_invalid_username)
    }

    override fun showPasswordError() {
        editTextPasswordContainer.error = getString(R.string.error_invalid_password)
    }

    override fun showEmailError() {
        editTextEmailContainer.error = getString(R.string.error_invalid_email)
    }

    /**
     * Closes the screen once the presenter routes onward.
     */
    override fun navigateNext() {
        ActivityCompat.finishAfterTransition(this)
    }
}
