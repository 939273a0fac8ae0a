/*
 * Runs a screen where the user types a code into editTextPinNumber, submits it to an injected
 * presenter and can ask for a resend once a countdown ends. The presenter is attached as both view
 * and router, and it drives the screen through the show methods. Those methods switch spinners,
 * toasts and the resend link between locked and unlocked. On success the screen returns RESULT_OK
 * with a package cost id and a transaction id, then finishes.
 */
package com.galraro.presentation.otp.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.otp.contract.SubOtpPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_subscribe_otp.*

class SubscribeOtpActivity : LifecycleActivity(), SubOtpPresenter.Router, SubOtpPresenter.View {

    private var countDownTimer: CountDownTimer? = null
    @Inject
    lateinit var presenter: SubOtpPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe_otp)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        presenter.attach(this, this)
        lifecycleComponents.add(PresenterComponent(presenter))

        buttonNext.setOnClickListener {
            // The raw text is passed on with no local check, so an empty field still reaches the
            // presenter.
            presenter.validateOtp(editTextPinNumber.text.toString())
        }

        tvResend.setOnClickListener {
            presenter.resendOtp()
        }
        // Resend stays locked until the initial countdown runs out
        showResendSuccess()
    }

    override fun onDestroy() {
        // The countdown runs on while the screen is paused, so resend unlocks on time; it stops
        // only when the screen goes away.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    override fun showSendOtpLoading() {
        // The label is blanked so the spinner shows alone inside the button.
        buttonNext.text = ""
        progressBarNext.visibility = View.VISIBLE
    }

    override fun showLoading() {
        // Undoes showSendOtpLoading by restoring the label and hiding the spinner, and also shows
        // the error toast.
        buttonNext.text = getString(R.string.next)
        progressBarNext.hideLoadingIndicator()
        Toast.makeText(this, R.string.sub_process_otp_error, Toast.LENGTH_SHORT).show()
    }

    override fun showResendLoading() {
        tvResend.isEnabled = false
        progressBarResend.visibility = View.VISIBLE
    }

    override fun showResendSuccess() {
        tvResend.isEnabled = false
        progressBarResend.hideLoadingIndicator()
        tvCountDown.visibility = View.VISIBLE

        // The total is 180 * 1000 = 180000 ms with a tick each 1000 ms; integer division shows
        // whole seconds, so 179500 ms remaining displays as 179.
        countDownTimer = object : CountDownTimer(ONE_MINUTE_THIRTY * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvResend.setTextColor(ContextCompat.getColor(this@SubscribeOtpActivity, R.color.gray))
                tvCountDown.setTextColor(ContextCompat.getColor(this@SubscribeOtpActivity, R.color.gray))
                tvCountDown.text = getString(R.string.sub_process_resend_countdown, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                // Along with showResendError, this is the only place resend is re-enabled.
                tvResend.isEnabled = true
                tvResend.setTextColor(ContextCompat.getColor(this@SubscribeOtpActivity, android.R.color.white))
                tvCountDown.visibility = View.GONE
            }
        }

        // The new timer replaces the reference without cancelling an earlier one, so onDestroy can
        // only cancel the latest.
        countDownTimer?.start()
    }

    override fun showResendError() {
        tvResend.isEnabled = true
        tvResend.setTextColor(ContextCompat.getColor(this, android.R.color.white))
        progressBarResend.hideLoadingIndicator()
        Toast.makeText(this, R.string.sub_process_otp_error, Toast.LENGTH_SHORT).show()
    }

    override fun navigateToSuccess(packageCostId: Int, transactionId: String) {
        // The caller reads the result under these two extra keys; setResult must run before finish
        // to be delivered.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("package_costId", packageCostId)
            putExtra("transaction_id", transactionId)
        })
        finish()
    }

    companion object {
        private const val ONE_MINUTE_THIRTY: Long = 180
    }

}
