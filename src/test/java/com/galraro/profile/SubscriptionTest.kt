/*
 * Drives the subscription screens under Robolectric against the test server: the package list, the
 * OTP purchase and status poll, operator consent, promo codes, unsubscribing and the Plus dialogs.
 * Each test launches an activity and clicks its views. Robolectric only records started
 * activities, so each test reads the next started intent, builds that activity by hand and passes
 * its result back with receiveResult. Server flags such as purchasesComplete and consentRequired
 * choose each outcome. Asynchronous work is awaited with waitFor, and timers are advanced by
 * idling the main looper.
 */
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
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.ViewGroup
import android.webkit.WebView
import com.galraro.presentation.dialog.HowToEarnPlusDialog
import com.galraro.presentation.dialog.IntroducingPlusDialog
import com.galraro.presentation.dialog.SubscriptionDialog
import com.galraro.presentation.otp.view.ConsentWebViewActivity
import com.galraro.presentation.profile.view.MyProfileActivity
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog

class SubscriptionTest : SignedIn() {

    /** The server is shared by the class: a purchase a test completed must not pay for the next. */
    @After
    fun unpaid() {
        server.purchasesComplete = false
        // consentRequired also turns CGHtmlWifiAllowed off in packages/settings, so leaving it set
        // would send the next test's purchase to the consent page.
        server.consentRequired = false
        // subscribers and plusUsers feed HasActiveSub, PremiumSubscription, IsPlusUser and
        // PlusExpiry in every profile the server returns, so a leftover id would show user 1 as
        // subscribed in later tests.
        server.subscribers.clear()
        server.plusUsers.clear()
    }

    /**
     * Built with an explicit intent so the selected_tab extra can be passed; the tests below look
     * for the subscription, expiry, promo and Plus rows on the screen it opens.
     */
    private fun account() = launch<MyProfileActivity>(
            Intent(RuntimeEnvironment.getApplication(), MyProfileActivity::class.java).putExtra("selected_tab", 0))

    /**
     * The cast throws if the most recent dialog Robolectric saw shown is of another class, so call
     * it only right after an alert is expected.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun packages(activity: SubscribeActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewPackages)
        // Exactly one row is awaited because packages/{key}/costs answers a single cost (id 7,
        // 4.99 GBP); a second cost on the server would keep this condition false.
        waitFor { list.childCount == 1 }
        return list
    }

    @Test
    fun subscribeListsTheServersPackagesAndCosts() {
        val activity = launch<SubscribeActivity>()
        val title = packages(activity).getChildAt(0).findViewById<TextView>(R.id.textViewTitle).text.toString()
        // The title must start with the cost's Name followed by its Cost; startsWith leaves room
        // for whatever the row appends. The title is also the assertion message, so a failure
        // shows it.
        assertTrue(title, title.startsWith("Premium monthly 4.99"))
        // The terms link opens the server's terms.
        activity.findViewById<View>(R.id.textViewTermsAndCondition).performClick()
        // The expected address is built from the server's own port, the same terms.html address
        // that users/{id}/terms answers.
        assertEquals("http://127.0.0.1:${server.port}/terms.html", nextStarted(activity).dataString)
    }

    @Test
    fun purchaseNeedsTheOtpAndCompletesOnlyWhenPaid() {
        val subscribe = launch<SubscribeActivity>()
        packages(subscribe).getChildAt(0).performClick()
        // The server answers 202: the payment code screen opens.
        val otpIntent = nextStarted(subscribe)
        // SubscribeOtpActivity is built from the recorded intent, so it receives exactly the
        // extras the subscribe screen set.
        assertEquals(SubscribeOtpActivity::class.java.name, otpIntent.component!!.className)
        val otpScreen = Robolectric.buildActivity(SubscribeOtpActivity::class.java, otpIntent).setup()
        val otp = otpScreen.get()
        otp.findViewById<EditText>(R.id.editTextPinNumber).setText("1234")
        otp.findViewById<Button>(R.id.buttonNext).performClick()
        // With purchasesComplete still false, the purchase sent with this PIN gets a 402 from
        // purchasecost. That must show the sub_process_otp_error toast and leave the screen open.
        waitFor { ShadowToast.getTextOfLatestToast() == otp.getString(R.string.sub_process_otp_error) }
        assertFalse(otp.isFinishing)
        // Resend unlocks when the countdown runs out; the server sends a new code and the countdown starts again.
        val resend = otp.findViewById<View>(R.id.tvResend)
        assertFalse(resend.isEnabled)
        // 181 seconds is one second more than a 180-second countdown; a longer timer in the app
        // would leave resend disabled here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181))
        assertTrue(resend.isEnabled)
        resend.performClick()
        // Waits until the resend request has finished (its spinner is gone) and the button has
        // locked again for the new countdown.
        waitFor { !resend.isEnabled && otp.findViewById<View>(R.id.progressBarResend).visibility == View.GONE }
        assertEquals(View.VISIBLE, otp.findViewById<View>(R.id.tvCountDown).visibility)
        // Leaving the screen briefly does not stop the new countdown: resend still unlocks on time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        // pause and resume replay the lifecycle of a brief leave. The 60 s before plus the 121 s
        // after add up to the 181 s that unlocked resend the first time, so a countdown restarted
        // on resume would still be locked.
        otpScreen.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121))
        assertTrue(resend.isEnabled)

        // Only from here may the purchase complete: the same PIN, sent again, gets a 200 from
        // purchasecost, and the OTP screen must finish with RESULT_OK.
        server.purchasesComplete = true
        otp.findViewById<Button>(R.id.buttonNext).performClick()
        waitFor { otp.isFinishing }
        val result = shadowOf(otp)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // This has to follow the finish, so that resultCode and resultIntent are already set when
        // they are passed back.
        shadowOf(subscribe).receiveResult(otpIntent, result.resultCode, result.resultIntent)
        val process = nextStarted(subscribe)
        assertEquals(SubscribeProcessActivity::class.java.name, process.component!!.className)
        // The id returned in the OTP result's transaction_id extra must reach the process screen
        // unchanged as sub_process_transaction_id.
        assertEquals(result.resultIntent.getStringExtra("transaction_id"), process.getStringExtra("sub_process_transaction_id"))

        // The status poll now finds the purchase paid: the refreshed user goes on to Landing.
        val polling = Robolectric.buildActivity(SubscribeProcessActivity::class.java, process).setup().get()
        val title = polling.findViewById<TextView>(R.id.textViewTitle)
        // The longer limit leaves room for the status poll; checksubscriptionstatus answers true
        // while purchasesComplete is set.
        waitFor(20_000) { title.text.toString() == polling.getString(R.string.sub_process_success) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Landing is only expected as the next start after two more seconds of main-looper time.
        assertEquals(LandingActivity::class.java.name, nextStarted(polling).component!!.className)
    }

    @Test
    fun anUnpaidPurchaseIsReportedByThePoll() {
        // Opens the process screen directly in POLLING, skipping the purchase. The transaction t-1
        // was never issued, but checksubscriptionstatus ignores it and answers the 304 error,
        // because the reset left purchasesComplete false.
        val intent = Intent(RuntimeEnvironment.getApplication(), SubscribeProcessActivity::class.java)
                .putExtra("sub_process_state", "POLLING").putExtra("sub_process_transaction_id", "t-1").putExtra("sub_process_cost_id", 7)
        val polling = launch<SubscribeProcessActivity>(intent)
        val title = polling.findViewById<TextView>(R.id.textViewTitle)
        waitFor(20_000) { title.text.toString() == polling.getString(R.string.sub_process_error) }
        assertEquals(polling.getString(R.string.sub_process_payment_failure),
                polling.findViewById<TextView>(R.id.textViewContent).text.toString())
        // A failed poll must not move on: no activity at all is started, Landing included.
        assertTrue(shadowOf(polling).nextStartedActivity == null)
    }

    @Test
    fun anUnknownPromoCodeIsRefused() {
        val activity = launch<SubscribeActivity>()
        // The dialog is created directly on the subscribe screen rather than opened from a row, so
        // its views are found by the ResourceIds ids.
        val dialog = PromoCodeDialog(activity)
        dialog.show()
        dialog.findViewById<EditText>(ResourceIds.Id.editTextCode).setText("NOPE")
        dialog.findViewById<Button>(ResourceIds.Id.buttonEnter).performClick()
        val status = dialog.findViewById<TextView>(ResourceIds.Id.textViewStatus)
        waitFor { status.visibility == View.VISIBLE }
        // NOPE is not among the server's promo codes. redeemvoucher therefore answers a 400 whose
        // error code is "404", and the dialog must show that as invalid_promo_code_error.
        assertEquals(activity.getString(R.string.invalid_promo_code_error), status.text.toString())
    }

    @Test
    fun theConsentPageIsRefusedOnWifiAndOnlyAGivenConsentBuys() {
        server.consentRequired = true
        // With consentRequired, packages/settings answers CGHtmlRequired true and
        // CGHtmlWifiAllowed false, so on Wi-Fi the click must be refused with a toast before
        // anything starts.
        wifi(true)
        val subscribe = launch<SubscribeActivity>()
        val list = packages(subscribe)
        list.getChildAt(0).performClick()
        assertEquals(subscribe.getString(R.string.consent_wifi_error), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(subscribe).nextStartedActivity)

        wifi(false)
        // Runs the consent flow twice on the same row, first refused and then given. A start left
        // over from the refused round would break the next round's nextStarted or the checks after
        // the loop.
        for (given in listOf(false, true)) {
            list.getChildAt(0).performClick()
            val consentIntent = nextStarted(subscribe)
            assertEquals(ConsentWebViewActivity::class.java.name, consentIntent.component!!.className)
            val consent = Robolectric.buildActivity(ConsentWebViewActivity::class.java, consentIntent).setup().get()
            val web = consent.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            // The web view must load the CGUrl that packages/consentgateway builds from cost id 7.
            assertEquals("http://127.0.0.1:${server.port}/consent/7", shadowOf(web).lastLoadedUrl)
            // The operator's page redirects to the success or failure address.
            val redirect = consentIntent.getStringExtra(if (given) "consent_gateway_success_url" else "consent_gateway_failure_url")
            // The redirect is handed straight to the web view client, with a query string
            // appended, without any page being loaded. The activity must recognise the success or
            // failure address and finish at once.
            shadowOf(web).webViewClient.onPageStarted(web, "$redirect?costId=7", null)
            assertTrue(consent.isFinishing)
            shadowOf(subscribe).receiveResult(consentIntent, shadowOf(consent).resultCode, shadowOf(consent).resultIntent)
            // Only the refused round is expected to toast consent_error.
            if (!given) assertEquals(subscribe.getString(R.string.consent_error), ShadowToast.getTextOfLatestToast())
        }
        // Only the given consent goes on to the purchase, which asks for the payment code.
        assertEquals(SubscribeOtpActivity::class.java.name, nextStarted(subscribe).component!!.className)
        // After the single OTP start there must be nothing left, so the refused round started no
        // purchase.
        assertNull(shadowOf(subscribe).nextStartedActivity)
    }

    @Test
    fun aSubscriberUnsubscribesFromTheirAccount() {
        server.subscribers.add(1)
        // User 1 is made a subscriber before signing in, so the profile the app loads carries
        // PremiumSubscription, whose RenewalCostTitle is the text awaited next.
        signIn()
        val profile = account()
        waitFor { profile.findViewById<TextView>(R.id.textViewPackageName).text.toString() == "Premium monthly 4.99 GBP" }
        profile.findViewById<View>(R.id.layoutPackageMySubscription).performClick()
        // Following the subscription row's intent, SubscribeActivity must open in its unsubscribe
        // mode for a subscriber.
        val subscribe = launch<SubscribeActivity>(nextStarted(profile))
        waitFor { subscribe.findViewById<View>(R.id.layoutUnsubscribeContainer).visibility == View.VISIBLE }
        assertEquals("Premium monthly 4.99 GBP", subscribe.findViewById<TextView>(R.id.textViewCurrentSubscription).text.toString())

        subscribe.findViewById<Button>(R.id.buttonUnsubscribe).performClick()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { latestAlert().findViewById<TextView>(android.R.id.message)?.text.toString() == subscribe.getString(R.string.unsubscribe_success) }
        // The first positive click confirms the cancel, and requestcancelsubscription removes user
        // 1 from subscribers. Because the server serializes nulls, PremiumSubscription is still
        // present in the profile as a JSON null rather than missing.
        assertTrue(serverGet("users/1/profile").asJsonObject["PremiumSubscription"].isJsonNull)
        // The second alert is the success message; confirming it must finish the screen.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { subscribe.isFinishing }
    }

    @Test
    fun theSubscriptionSummaryOpensFromThePlusExpiryAndListsTheServersSubscriptionsOrOffersTheUpgrade() {
        startAs(3) // Plus is offered by the country-3 build
        server.plusUsers.add(1)
        // As both a Plus user and a subscriber, user 1's profile carries PlusExpiry, which shows
        // the expiry row, and one premium subscription for the summary.
        server.subscribers.add(1)
        signIn()
        val profile = account()
        val expires = profile.findViewById<View>(R.id.layoutExpires)
        waitFor { expires.visibility == View.VISIBLE }
        expires.performClick()
        val summary = ShadowDialog.getLatestDialog() as SubscriptionDialog
        val details = summary.findViewById<ViewGroup>(R.id.llDetails)
        waitFor { details.visibility == View.VISIBLE }
        // The subscription entry is expected at index 1 of llDetails, so a change to what the
        // dialog puts first would move it.
        assertEquals("Premium", details.getChildAt(1).findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("Premium monthly 4.99 GBP", details.getChildAt(1).findViewById<TextView>(R.id.tvExpiry).text.toString())
        summary.dismiss()

        // The server's subscribers are cleared without signing in again. The empty state that
        // follows therefore shows the dialog asks the server on each opening rather than reusing
        // the first answer.
        server.subscribers.clear()
        expires.performClick()
        val empty = ShadowDialog.getLatestDialog() as SubscriptionDialog
        waitFor { empty.findViewById<View>(R.id.flDetailEmpty).visibility == View.VISIBLE }
        empty.findViewById<View>(R.id.btUpgrade).performClick()
        // Upgrade from the empty state must open HowToEarnPlusDialog as the newest dialog.
        assertTrue(ShadowDialog.getLatestDialog() is HowToEarnPlusDialog)
    }

    @Test
    fun aKnownPromoCodeIsRedeemedFromTheAccount() {
        startAs(3) // the promo row shows in the country-3 build only
        val profile = account()
        profile.findViewById<View>(R.id.layoutPromoCode).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PromoCodeDialog
        // WELCOME1 is one of the server's two promo codes; this dialog is the one the account row
        // opened, found as the latest dialog.
        dialog.findViewById<EditText>(R.id.editTextCode).setText("WELCOME1")
        dialog.findViewById<Button>(R.id.buttonEnter).performClick()
        // The dialog closes and the account reloads the user.
        waitFor { ShadowToast.getTextOfLatestToast() == profile.getString(R.string.voucher_success) }
        assertFalse(dialog.isShowing)
        // redeemvoucher stores each valid code once, keyed to the user who redeemed it, so
        // WELCOME1 must now map to user 1; a second redemption would be refused.
        assertEquals(1, server.redeemedCodes["WELCOME1"])
    }

    @Test
    fun introducingPlusLeadsToTheReferralLinkToShare() {
        startAs(3) // Plus is offered by the country-3 build
        val profile = account()
        profile.findViewById<View>(R.id.layoutWhatIsPlus).performClick()
        val intro = ShadowDialog.getLatestDialog() as IntroducingPlusDialog
        assertEquals(profile.getString(R.string.plus_description), intro.findViewById<TextView>(R.id.textViewPlusDescription).text.toString())
        intro.findViewById<Button>(R.id.buttonEarnPlus).performClick()
        val earn = ShadowDialog.getLatestDialog() as HowToEarnPlusDialog
        // Earn Plus must close the introduction as it opens the how-to-earn dialog.
        assertFalse(intro.isShowing)
        val share = earn.findViewById<Button>(R.id.buttonShare)
        // The share button's label is replaced by user 1's referral link once the link has loaded.
        waitFor { share.text.toString() == "mjamsmm.example/ref/1" }
        share.performClick()
        val sent = nextStarted(profile).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share goes out through a chooser, so the text sits in the wrapped EXTRA_INTENT: the
        // subject string, one space, then the link.
        assertEquals(profile.getString(R.string.share_plus_referral_subject) + " mjamsmm.example/ref/1", sent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
