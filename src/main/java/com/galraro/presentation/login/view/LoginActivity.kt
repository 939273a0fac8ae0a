/*
 * Runs the login screen: it injects a presenter and configuration, attaches itself to the
 * presenter as both view and router, and wires buttons so that credential, Facebook and Twitter
 * sign-ins go to the presenter. The social SDKs run their flows in another activity, so their
 * results come back through onActivityResult, which sends each one by request code to the Facebook
 * callback manager or to the Twitter button that started the flow. The presenter then calls the
 * view methods to toggle the spinner, show errors or toasts, and calls the router methods to open
 * the landing or forgot-password screens. Presenter and player-layout components are added to
 * lifecycleComponents after the listeners are wired.
 */
package com.galraro.presentation.login.view

import android.support.v4.app.ActivityCompat
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.closeActivity
import com.galraro.common.util.launchActivity
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.textValue
import com.galraro.common.util.toast
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.login.presenter.LoginPresenter
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.profile.view.ForgotPasswordActivity
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterLoginButton
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : LifecycleActivity(), LoginPresenter.LoginRouter, LoginPresenter.LoginView {

    // Assigned only in the Twitter click handler; keeping it as a field lets onActivityResult
    // forward the result to the same button instance that launched the flow.
    private lateinit var twitterLoginButton: TwitterLoginButton

    @Inject lateinit var presenter: LoginPresenter
    @Inject lateinit var config: Configuration

    // Must be initialized before the Facebook click handler registers with it and before
    // onActivityResult forwards Facebook results to it.
    lateinit var fbCallbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(view = this, router = this)
        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        // Replaces the layout's title text only when this configuration flag is on.
        if (config.typeTwentySix) {
            loginTitle.setText(R.string.login_title)
        }
        buttonDone.setOnClickListener {
            presenter.loginWithCredentials(editTextUsername.textValue(), editTextPassword.textValue())
        }
        buttonForgotPassword.setOnClickListener { presenter.navigateBack() }
        imageViewFacebook.setOnClickListener {
            // A fresh LoginButton that is never shown is built on each tap and clicked in code, so
            // the SDK starts its login flow asking only for the email permission.
            val loginButton = LoginButton(this)
            loginButton.setReadPermissions("email")
            loginButton.registerCallback(fbCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onCancel() = presenter.hideLoadingView()
                override fun onSuccess(result: LoginResult?) {
                    // A null result is ignored, so no presenter call happens for it.
                    result?.let {
                        presenter.loginWithFacebook(it.accessToken, getString(R.string.facebook_app_secret))
                    }
                }
                // Facebook errors go to the presenter's showRegistration rather than to showError.
                override fun onError(error: FacebookException?) = presenter.showRegistration()
            })
            loginButton.performClick()
        }

        imageViewTwitter.setOnClickListener {
            // Each tap replaces the field with a new button, so only the latest flow's result is
            // forwarded.
            twitterLoginButton = TwitterLoginButton(this)
            twitterLoginButton.setCallback(object : Callback<TwitterSession>() {
                override fun success(result: Result<TwitterSession>) {
                    presenter.loginWithTwitter(result.data)
                }

                override fun failure(exception: TwitterException) = presenter.onTwitterLoginFailed()
            })
            twitterLoginButton.performClick()
        }
        imageViewGoogle.setOnClickListener { toast("Not yet implemented") }

        imageViewLine.setOnClickListener { toast("Not yet implemented") }
        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishes with any shared-element return transition instead of the default up
                // navigation.
                ActivityCompat.finishAfterTransition(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Facebook request codes are checked first; any other code except Twitter's is only passed
        // to super.
        if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            fbCallbackManager.onActivityResult(requestCode, resultCode, data)
        } else if (requestCode == 140) {
            // Request code used by the Twitter login button
            twitterLoginButton.onActivityResult(requestCode, resultCode, data)
        }

    }

    // With the label, the screen is retitled for a token refresh and the explanation is shown;
    // without it, only the up arrow is enabled.
    override fun showReauthing(showLabel: Boolean) {
        if (showLabel) {
            title = getString(R.string.refresh_token_title)
            textViewRefreshDescription.visibility = View.VISIBLE
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun showLoggedInUser(username: String) {
        editTextUsername.setText(username, TextView.BufferType.EDITABLE)
    }

    override fun showLoading() {
        // Blanking the button text leaves the progress bar as the only visible state while the
        // request runs; showError restores the label.
        buttonDone.setText("", TextView.BufferType.EDITABLE)
        progressBar.visibility = View.VISIBLE
    }

    override fun showError() {
        buttonDone.setText(R.string.login_title, TextView.BufferType.EDITABLE)
        // INVISIBLE rather than GONE keeps the bar's layout space.
        progressBar.visibility = View.INVISIBLE
        textViewError.setText(getString(R.string.error_logging_in))
    }

    override fun showRegistration() = toast(R.string.error_facebook_login)

    // hideLoading reports a cancelled Facebook login only by toast; the progress bar and button
    // text stay as they are.
    override fun hideLoading() = toast(R.string.error_facebook_login_cancel)

    override fun showPasswordReset() = toast(R.string.error_twitter_login)

    override fun navigateToLanding() {
        launchActivity(LandingActivity::class) {
            // Passes on the data URI this activity was started with, if any; the activity then
            // closes so that back does not return to login.
            intent.data?.let { data ->
                setData(data)
            }
        }
        closeActivity()
    }

    override fun navigateNext() {
        launchActivity(ForgotPasswordActivity::class) {
            // The username extra is added only when non-empty, so the next screen sees it absent
            // rather than blank.
            if (editTextUsername.textValue().isNotEmpty()) {
                putExtraPairs("username" to editTextUsername.textValue())
            }
        }
    }
}
