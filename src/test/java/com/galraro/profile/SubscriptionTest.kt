package com.galraro.profile

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galraro.presentation.dialog.PromoCodeDialog
import com.galraro.presentation.otp.view.SubscribeActivity
import com.galraro.presentation.otp.view.SubscribeOtpActivity
import com.galraro.presentation.otp.view.SubscribeProcessActivity
import com.galraro.ResourceIds
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import android.content.Intent
import android.os.Looper
import com.galraro.presentation.main.view.LandingActivity
import org.robolectric.RuntimeEnvironment
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SubscriptionTest : SignedIn() {

    /** The server is shared by the class: a purchase a test completed must not pay for the next. */
    @After
    fun unpaid() {
        server.purchasesComplete = false
    }

    private fun packages(activity: SubscribeActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewPackages)
        waitFor { list.childCount == 1 }
        return list
    }

    @Test
    fun subscribeListsTheServersPackagesAndCosts() {
        val activity = launch<SubscribeActivity>()
        val title = packages(activity).getChildAt(0).findViewById<TextView>(R.id.textViewTitle).text.toString()
        assertTrue(title, title.startsWith("Premium monthly 4.99"))
    }

    @Test
    fun purchaseNeedsTheOtpAndCompletesOnlyWhenPaid() {
        val subscribe = launch<SubscribeActivity>()
        packages(subscribe).getChildAt(0).performClick()
        // The server answers 202: the payment code screen opens.
        val otpIntent = nextStarted(subscribe)
        assertEquals(SubscribeOtpActivity::class.java.name, otpIntent.component!!.className)
        val otp = Robolectric.buildActivity(SubscribeOtpActivity::class.java, otpIntent).setup().get()
        otp.findViewById<EditText>(R.id.editTextPinNumber).setText("1234")
        otp.findViewById<Button>(R.id.buttonNext).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == otp.getString(R.string.sub_process_otp_error) }
        assertFalse(otp.isFinishing)

        server.purchasesComplete = true
        otp.findViewById<Button>(R.id.buttonNext).performClick()
        waitFor { otp.isFinishing }
        val result = shadowOf(otp)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(subscribe).receiveResult(otpIntent, result.resultCode, result.resultIntent)
        val process = nextStarted(subscribe)
        assertEquals(SubscribeProcessActivity::class.java.name, process.component!!.className)
        assertEquals(result.resultIntent.getStringExtra("transaction_id"), process.getStringExtra("sub_process_transaction_id"))

        // The status poll now finds the purchase paid: the refreshed user goes on to Landing.
        val polling = Robolectric.buildActivity(SubscribeProcessActivity::class.java, process).setup().get()
        val title = polling.findViewById<TextView>(R.id.textViewTitle)
        waitFor(20_000) { title.text.toString() == polling.getString(R.string.sub_process_success) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(LandingActivity::class.java.name, nextStarted(polling).component!!.className)
    }

    @Test
    fun anUnpaidPurchaseIsReportedByThePoll() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SubscribeProcessActivity::class.java)
                .putExtra("sub_process_state", "POLLING").putExtra("sub_process_transaction_id", "t-1").putExtra("sub_process_cost_id", 7)
        val polling = launch<SubscribeProcessActivity>(intent)
        val title = polling.findViewById<TextView>(R.id.textViewTitle)
        waitFor(20_000) { title.text.toString() == polling.getString(R.string.sub_process_error) }
        assertEquals(polling.getString(R.string.sub_process_payment_failure),
                polling.findViewById<TextView>(R.id.textViewContent).text.toString())
        assertTrue(shadowOf(polling).nextStartedActivity == null)
    }

    @Test
    fun anUnknownPromoCodeIsRefused() {
        val activity = launch<SubscribeActivity>()
        val dialog = PromoCodeDialog(activity)
        dialog.show()
        dialog.findViewById<EditText>(ResourceIds.Id.editTextCode).setText("NOPE")
        dialog.findViewById<Button>(ResourceIds.Id.buttonEnter).performClick()
        val status = dialog.findViewById<TextView>(ResourceIds.Id.textViewStatus)
        waitFor { status.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.invalid_promo_code_error), status.text.toString())
    }
}
