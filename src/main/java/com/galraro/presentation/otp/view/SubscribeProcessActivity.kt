/*
 * Shows the steps of a subscription check on one screen. Each time the presenter calls
 * showCurrentState, the title, icon, text and single action button are redrawn for the new state.
 * Injection in onCreate supplies the presenter and translation cache before the presenter is
 * attached. In the POLLING state a timer counts elapsed time and asks the presenter to refresh at
 * fixed marks, and showNotFound ends that with an error after the last mark. In SMS_AUTHORIZATION
 * the button sends a text whose outcome arrives through a one-shot broadcast receiver. The router
 * methods start the next screen with the launching intent's data Uri and finish this one.
 */
package com.galraro.presentation.otp.view

import android.Manifest
import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.annotation.StringRes
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.telephony.SmsManager
import android.text.Html
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.finishScreen
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showToast
import com.galraro.common.util.start
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.otp.contract.SubProcessPresenter
import com.galraro.presentation.otp.contract.SubProcessPresenter.Companion.SubProcessState
import com.galraro.presentation.otp.contract.SubProcessPresenter.SubProcessRouter
import com.galraro.presentation.otp.contract.SubProcessPresenter.SubProcessView
import kotlinx.android.synthetic.main.activity_subscribe_process.*
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.onClick
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class SubscribeProcessActivity : LifecycleActivity(), SubProcessView, SubProcessRouter {
    @Inject
    lateinit var presenter: SubProcessPresenter

    @Inject
    lateinit var translations: TranslationCache

    // While set, back navigation is ignored
    private var processing = false
    /**
     * Timer driving the polling ticks; replaced on each startPolling and cancelled on success,
     * error or timeout.
     */
    private var pollTimer: Timer? = null
    /**
     * Milliseconds counted since startPolling reset it to 0; grows by 5000 per tick and is
     * compared against pollingTimeouts.
     */
    private var elapsedMillis = 0L

    /**
     * Back is swallowed while processing is true, which holds in ACCOUNT_CREATION, POLLING and
     * SUCCESS; routeBack goes through here too.
     */
    override fun onBackPressed() {
        if (!processing) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe_process)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)
        lifecycleComponents.add(PresenterComponent(presenter as ActivityCallbacks))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The request code is not checked; the SEND_SMS grant is found by its index in
        // permissions, and only a grant triggers the send.
        if (grantResults.isNotEmpty() && permissions.contains(Manifest.permission.SEND_SMS) && grantResults[permissions.indexOf(Manifest.permission.SEND_SMS)] == PackageManager.PERMISSION_GRANTED) {
            sendAuthorisationSms()
        }
    }

    override fun showCurrentState(state: SubProcessState, message: String?, errorCode: Int?) {
        when (state) {
            // Both in-progress states show the spinner and hide the action area; only POLLING also
            // starts the timer.
            SubProcessState.ACCOUNT_CREATION, SubProcessState.POLLING -> {
                progressIcon.visibility = View.VISIBLE
                icon.visibility = View.GONE
                textViewTitle.setText(R.string.sub_process_checking)
                if (message == null) {
                    textViewContent.setText(R.string.sub_process_checking_description)
                } else {
                    textViewContent.text = message
                }
                hideAction()
                processing = true
                if (state == SubProcessState.POLLING) {
                    startPolling()
                }
            }
            SubProcessState.SUCCESS -> {
                progressIcon.hideLoadingIndicator()
                icon.visibility = View.VISIBLE
                icon.imageResource = R.drawable.ic_tick
                textViewTitle.setText(R.string.sub_process_success)
                if (message == null) {
                    textViewContent.setText(R.string.sub_process_success_description)
                } else {
                    textViewContent.text = message
                }
                hideAction()
                processing = true
                pollTimer?.cancel()
                // After 1.5 seconds on the success screen the presenter is asked to move on to
                // help.
                Handler().postDelayed({ presenter.goToHelp() }, 1500)
            }
            SubProcessState.ERROR -> {
                progressIcon.hideLoadingIndicator()
                icon.visibility = View.VISIBLE
                icon.imageResource = R.drawable.ic_cross
                textViewTitle.setText(R.string.sub_process_error)
                // Codes 304 and 311 override any message with fixed texts; any other code, or
                // null, falls back to message or the generic error text.
                when(errorCode) {
                    304 -> textViewContent.setText(R.string.sub_process_payment_failure)
                    311 -> textViewContent.setText(R.string.sub_process_pin_error)
                    else -> {
                        if (message == null) {
                            textViewContent.setText(R.string.sub_process_error_description)
                        } else {
                            textViewContent.text = message
                        }
                    }
                }
                // Start over hands control to the presenter; processing is cleared below so back
                // navigation works again.
                showActionButton(R.string.sub_process_button_start_over) {
                    presenter.goBack()
                }
                processing = false
                pollTimer?.cancel()
            }
            SubProcessState.SERVICE_NOT_AVAILABLE -> {
                progressIcon.hideLoadingIndicator()
                icon.visibility = View.VISIBLE
                icon.imageResource = R.drawable.ic_cross
                textViewTitle.setText(R.string.service_unavailable_title)
                if (message == null) {
                    textViewContent.setText(R.string.service_unavailable_description)
                } else {
                    textViewContent.text = message
                }
                showActionButton(R.string.sub_process_button_start_over, {
                    presenter.goBack()
                })
                processing = false
            }
            SubProcessState.SMS_AUTHORIZATION -> {
                progressIcon.hideLoadingIndicator()
                icon.visibility = View.VISIBLE
                icon.imageResource = R.drawable.ic_sms
                textViewTitle.setText(R.string.sub_process_sms_title)
                textViewContent.setText(R.string.sms_authorisation_description)

                // Here message is used as a translation key; if the cache has a translation it
                // replaces the default text as HTML, otherwise the default stays.
                if (message != null) {
                    translations.getTranslation(this, message)?.let {
                        textViewContent.text = Html.fromHtml(it)
                        textViewContent.setLineSpacing(0.0f, 1.0f)
                    }
                }

                showActionButton(R.string.sub_process_button_authorise) {
                    // Without SEND_SMS the runtime request is made and onRequestPermissionsResult
                    // sends on grant; otherwise the text goes out at once.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.SEND_SMS), 100)
                    } else {
                        sendAuthorisationSms()
                    }
                }

                processing = false
            }
            else -> {
                // do nothing
            }
        }
    }

    // Gives up with an error once the last polling step has been reached
    override fun showNotFound() {
        // With pollingTimeouts ending at 60000, a not-found result before the 60000 tick leaves
        // polling running; at or after it the timer stops and the timeout error is shown.
        if (elapsedMillis >= pollingTimeouts.last()) {
            pollTimer?.cancel()
            showCurrentState(SubProcessState.ERROR, getString(R.string.sub_process_polling_timeout))
        }
    }

    /**
     * Opens the subscription screen flagged as part of the start process, carrying over this
     * screen's data Uri if there is one, then closes this screen.
     */
    override fun routeToSubscription() {
        start(SubscribeActivity::class) {
            putExtraPairs("is_in_start_process" to true)
            intent.data?.let { data: Uri ->
                this.data = data
            }
        }
        finishScreen()
    }

    /**
     * Same forwarding of the data Uri, but to the landing screen.
     */
    override fun routeForward() {
        start(LandingActivity::class) {
            intent.data?.let { data: Uri ->
                this.data = data
            }
        }
        finishScreen()
    }

    override fun routeBack() {
        // Goes through onBackPressed, so it has no effect while processing is set.
        onBackPressed()
    }

    // Ticks every 5 seconds and asks the presenter for a check at each listed elapsed time
    private fun startPolling() {
        // Cancelling first means a repeated POLLING state does not leave two timers counting into
        // the same elapsedMillis.
        pollTimer?.cancel()
        elapsedMillis = 0L
        pollTimer = Timer()

        pollTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Runs on the timer's thread, first after 5000 ms. Ticks land at 5000, 10000,
                // 15000, 20000 and so on, and refreshCost fires only at 5000, 10000, 20000, 30000,
                // 45000 and 60000, so ticks such as 15000 or 25000 pass silently.
                elapsedMillis += 5000
                if (elapsedMillis in pollingTimeouts) presenter.refreshCost()
            }
        }, 5000, 5000)
    }

    /**
     * Number and body come from the launching intent's extras; the action area shows its spinner
     * until the sent broadcast arrives.
     */
    private fun sendAuthorisationSms() {
        showAction()
        val no = intent.getStringExtra("sub_process_sms_no")
        val body = intent.getStringExtra("sub_process_sms_body")
        val SENT = "message.sent"

        // Handles a single sent status: restores the button text, shows a toast on failure or sets
        // RESULT_OK and finishes on success, then unregisters itself.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                showActionButton(R.string.sub_process_button_authorise)

                if (resultCode != RESULT_OK) {
                    showToast(R.string.sub_process_sms_failure)
                } else {
                    setResult(Activity.RESULT_OK)
                    ActivityCompat.finishAfterTransition(this@SubscribeProcessActivity)
                }

                unregisterReceiver(this)
            }
        }
        registerReceiver(receiver, IntentFilter(SENT))
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code; the
        // broadcast's result code tells the receiver whether sending worked.
        val sentPI = PendingIntent.getBroadcast(this, 101, Intent(SENT), PendingIntent.FLAG_CANCEL_CURRENT)
        val smsManager = SmsManager.getDefault()
        smsManager.sendTextMessage(no, null, body, sentPI, null)
    }

    private fun hideAction() {
        flAction.visibility = View.GONE
    }

    private fun showAction() {
        flAction.visibility = View.VISIBLE
        pbAction.visibility = View.VISIBLE
        // Clearing the text leaves just the spinner visible in the action area.
        btAction.text = ""
    }

    private fun showActionButton(@StringRes textRes: Int, action: (() -> Unit)? = null) {
        flAction.visibility = View.VISIBLE
        pbAction.hideLoadingIndicator()
        btAction.setText(textRes)
        // With no action the button keeps whatever click handler it already had; the SMS receiver
        // calls it that way to restore only the text.
        action?.let { act -> btAction.onClick { act() } }
    }

    companion object {
        /**
         * Elapsed milliseconds at which polling asks for a refresh; the last entry is also the
         * timeout checked by showNotFound.
         */
        private val pollingTimeouts: Array<Long> = arrayOf(5000, 10000, 20000, 30000, 45000, 60000)
    }
}
