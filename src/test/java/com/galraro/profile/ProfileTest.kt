package com.galraro.profile

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.galraro.presentation.profile.view.EditProfileActivity
import com.galraro.presentation.profile.view.MusicLanguagesActivity
import com.galraro.presentation.profile.view.MyProfileActivity
import com.galraro.presentation.profile.view.ProfileActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import com.galraro.presentation.actions.sheet.BottomSheetPicker
import com.galraro.presentation.initialisation.view.SplashActivity
import org.robolectric.RuntimeEnvironment
import android.support.v7.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.app.Activity
import android.net.Uri
import android.support.design.widget.TabLayout
import com.desk.android.sdk.activity.TopicListActivity
import com.galraro.browse.component
import com.galraro.presentation.alarm.view.AlarmActivity
import com.galraro.presentation.contents.view.ContentActivity
import com.galraro.presentation.dialog.RatingDialog
import com.galraro.presentation.dialog.TermsDialog
import com.galraro.presentation.login.view.LoginActivity
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.player.view.PlayerSettingActivity
import org.junit.Assert.assertArrayEquals
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Every test runs signed in as the server's user 1 and, where it can, checks the result by reading
 * the server back with serverGet rather than trusting what the screen shows.
 */
class ProfileTest : SignedIn() {

    /**
     * The selected_tab extra picks the opening tab: 0 account, 1 settings, 2 support, the order
     * the titles list checks in myProfileOpensOnTheNamedTabAndUploadsThePickedImages.
     */
    private fun myProfile(tab: Int) = launch<MyProfileActivity>(
            Intent(RuntimeEnvironment.getApplication(), MyProfileActivity::class.java).putExtra("selected_tab", tab))

    @Test
    fun accountTabShowsTheServersUser() {
        val activity = myProfile(0)
        // The profile loads asynchronously, so the labels are polled until the server's values
        // appear.
        waitFor { activity.findViewById<TextView>(R.id.textViewDisplayName).text.toString() == "Demo Listener" }
        waitFor { activity.findViewById<TextView>(R.id.textViewUsername).text.toString() == "demo" }
        // Nobody has paid: the upgrade row is offered.
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.layoutUpgradeContainer).visibility)
    }

    @Test
    fun editProfileSavesToTheServerAndRefusesABadEmail() {
        val activity = launch<EditProfileActivity>()
        val email = activity.findViewById<EditText>(R.id.editTextEmail)
        waitFor { email.text.toString() == "demo@example.org" }

        email.setText("not an email")
        activity.findViewById<Button>(R.id.buttonDone).performClick()
        // The error appearing only proves the form was refused; the next assertion proves the
        // refused email never reached the server.
        waitFor { activity.findViewById<TextView>(R.id.textViewError).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.error_invalid_email), activity.findViewById<TextView>(R.id.textViewError).text.toString())
        assertEquals("demo@example.org", serverGet("users/1/profile").asJsonObject["PrimaryEmail"].asString)

        email.setText("dora@example.org")
        activity.findViewById<EditText>(R.id.editTextFirstName).setText("Dora")
        activity.findViewById<Button>(R.id.buttonDone).performClick()
        // Finishing the activity marks the save as done; the server is read only after that, so
        // the new values must already be stored.
        waitFor { activity.isFinishing }
        val user = serverGet("users/1/profile").asJsonObject
        assertEquals("Dora", user["FirstName"].asString)
        assertEquals("dora@example.org", user["PrimaryEmail"].asString)
    }

    /** Demo's saved language (English) shows on; switched off for Bahasa, the server holds Bahasa alone, and it shows on again. */
    @Test
    fun musicLanguagesChosenAreStoredOnTheServer() {
        val activity = launch<MusicLanguagesActivity>()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewLanguages)
        fun switch(row: Int) = list.getChildAt(row).findViewById<Switch>(R.id.swLanguage)
        // Rows are addressed by child position, so all three must be laid out first; row 0 checked
        // means the saved languages have arrived.
        waitFor { list.adapter!!.itemCount == 3 && list.childCount == 3 && switch(0).isChecked }
        switch(0).isChecked = false
        switch(1).isChecked = true
        activity.findViewById<Button>(R.id.buttonSave).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.success_saving_music_languages) }
        // After turning row 0 off and row 1 on, the stored codes are exactly ["id"], in that
        // order.
        val codes = serverGet("users/1/profile").asJsonObject["ContentLanguages"].asJsonArray.map { it.asJsonObject["Code"].asString }
        assertEquals(listOf("id"), codes)
        // A second, fresh activity shows the choice is read back from the server rather than kept
        // by the first screen.
        val again = launch<MusicLanguagesActivity>().findViewById<RecyclerView>(R.id.recyclerViewLanguages)
        waitFor { again.childCount == 3 && again.getChildAt(1).findViewById<Switch>(R.id.swLanguage).isChecked }
        assertFalse(again.getChildAt(0).findViewById<Switch>(R.id.swLanguage).isChecked)
    }

    @Test
    fun settingsShowAndClearTheCache() {
        // 2 * 1024 * 1024 bytes under cacheDir/songs is shown as "2 MB"; after clearing it must
        // read "0 MB" and the file must be gone.
        val cached = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "songs/1001")
        cached.parentFile.mkdirs()
        cached.writeBytes(ByteArray(2 * 1024 * 1024))
        val activity = myProfile(1)
        val cacheSize = activity.findViewById<TextView>(R.id.tvCacheSize)
        waitFor { cacheSize.text.toString() == "2 MB" }
        // The download size is not set up by this test, so only its unit is checked.
        waitFor { activity.findViewById<TextView>(R.id.tvDownloadSize).text.endsWith("MB") }
        activity.findViewById<LinearLayout>(R.id.llClearCache).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { cacheSize.text.toString() == "0 MB" }
        assertFalse(cached.exists())
    }

    @Test
    @Config(qualifiers = "fr")
    fun theLanguagePickerChangesTheAppsLanguageAndRestartsIt() {
        val activity = myProfile(1)
        activity.findViewById<LinearLayout>(R.id.llSectionLanguage).performClick()
        val picker = ShadowDialog.getLatestDialog() as BottomSheetPicker
        val options = picker.findViewById<RecyclerView>(R.id.rvOptions)!!
        waitFor { options.childCount > 0 }
        options.getChildAt(0).performClick()
        // Changing the language restarts the app from SplashActivity.
        assertEquals(SplashActivity::class.java.name, nextStarted(activity).component!!.className)
        assertEquals("en", RuntimeEnvironment.getApplication().resources.configuration.locale.language)
    }

    @Test
    fun anotherUsersProfileOpensAndFollowingIsRecorded() {
        val activity = launch<ProfileActivity>(Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java)
                .putExtra("profile_id_key", 2))
        waitFor { activity.findViewById<TextView>(R.id.textViewDisplayName).text.toString() == "Alice" }
        // The server holds "not following" before the click, so the later true can only come from
        // the follow button.
        assertFalse(serverGet("profiles/2/context").asJsonObject["IsFollowing"].asBoolean)
        activity.findViewById<View>(R.id.buttonFollow).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.follow_success_message) }
        assertTrue(serverGet("profiles/2/context").asJsonObject["IsFollowing"].asBoolean)
    }

    @Test
    fun myProfileOpensOnTheNamedTabAndUploadsThePickedImages() {
        // Titles are listed in tab order, so index tab is the title expected for selected_tab =
        // tab.
        val titles = listOf(R.string.page_account_title, R.string.page_settings_title, R.string.page_support_title)
        for (tab in 0..2) {
            val tabs = myProfile(tab).findViewById<TabLayout>(R.id.tabs)
            assertEquals(RuntimeEnvironment.getApplication().getString(titles[tab]), tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
        }
        val activity = myProfile(0)
        for ((button, field) in listOf(R.id.buttonProfileImage to "Image", R.id.buttonBackgroundImage to "BackgroundImage")) {
            // The picker hands back a content URI the app reads through its ContentResolver: here a file the test wrote.
            val image = ByteArray(512) { (it * button).toByte() }
            val picked = File(activity.cacheDir, "$field.png").apply { writeBytes(image) }
            activity.findViewById<Button>(button).performClick()
            val pick = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            // The field changes to an "images/upload/" path only once the upload is stored, so the
            // server is polled for it.
            waitFor { serverGet("users/1/profile").asJsonObject[field].asString.startsWith("images/upload/") }
            val url = serverGet("users/1/profile").asJsonObject[field].asString
            assertArrayEquals(image, server.uploadedImages[url])
            // The app's own user service must also hold the new URL, not just the server.
            val user = component().getUserService().get().blockingGet()
            assertEquals(url, if (field == "Image") user.image else user.backgroundImage)
        }
        // A pick that can no longer be read is reported, and nothing is sent.
        activity.findViewById<Button>(R.id.buttonProfileImage).performClick()
        // "gone.png" is never written, so the pick cannot be read.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
                Intent().setData(Uri.fromFile(File(activity.cacheDir, "gone.png"))))
        assertEquals(activity.getString(R.string.error_updating_profile), ShadowToast.getTextOfLatestToast())
        // Two uploads come from the loop; the failed pick must add none.
        assertEquals(2, server.uploadedImages.size)
    }

    @Test
    fun supportTabShowsTheCustomerNumberAndOpensHelpFaqMailSocialPagesAndTerms() {
        val activity = myProfile(2)
        val number = activity.findViewById<TextView>(R.id.textViewCustomerNumber)
        // The customer number is the user's id, 1, formatted into customer_number_title.
        waitFor { number.text.toString() == activity.getString(R.string.customer_number_title, 1) }
        fun open(button: Int): Intent {
            activity.findViewById<View>(button).performClick()
            return nextStarted(activity)
        }
        assertEquals(TopicListActivity::class.java.name, open(R.id.buttonHelpCenter).component!!.className)
        val faq = open(R.id.buttonFAQs)
        assertEquals(ContentActivity::class.java.name, faq.component!!.className)
        assertEquals("faqs", faq.getStringExtra("content_key"))
        // The started intent wraps the mail intent in EXTRA_INTENT, the way a chooser does.
        val mail = open(R.id.buttonContactSupport).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf(activity.getString(R.string.support_mailto)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        // Links are compared in button order, so each button must open its own network's URI.
        assertEquals(listOf(R.string.facebook_uri, R.string.twitter_uri, R.string.instagram_uri).map { activity.getString(it) },
                listOf(R.id.buttonFacebook, R.id.buttonTwitter, R.id.buttonInstagram).map { open(it).dataString })
        // The terms page is served by the local test server, so its address follows the server's
        // port.
        assertEquals("http://127.0.0.1:${server.port}/terms.html", open(R.id.buttonPrivacyTerms).dataString)
    }

    @Test
    fun settingsDeleteDownloadsKeepTheMobileDataChoiceAndOpenTheirScreens() {
        // Downloads live under filesDir/songs, apart from the cache under cacheDir; 3 MB keeps
        // this size distinct from the 2 MB cache test.
        val kept = File(RuntimeEnvironment.getApplication().filesDir, "songs/1001")
        kept.parentFile.mkdirs()
        kept.writeBytes(ByteArray(3 * 1024 * 1024))
        val activity = myProfile(1)
        val downloads = activity.findViewById<TextView>(R.id.tvDownloadSize)
        waitFor { downloads.text.toString() == "3 MB" }
        activity.findViewById<LinearLayout>(R.id.llDeleteDownload).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { downloads.text.toString() == "0 MB" }
        assertEquals(activity.getString(R.string.delete_download_success), ShadowToast.getTextOfLatestToast())
        assertFalse(kept.exists())

        val mobileData = activity.findViewById<Switch>(R.id.swAllowMobileData)
        // Mobile data starts out allowed; switching it off must survive into a newly launched
        // profile.
        assertTrue(mobileData.isChecked)
        mobileData.isChecked = false
        assertFalse(myProfile(1).findViewById<Switch>(R.id.swAllowMobileData).isChecked)

        // Each settings row must start its own screen; every start is taken off with nextStarted
        // before the next click.
        for ((row, screen) in listOf(R.id.llSectionMusicLanguage to MusicLanguagesActivity::class.java,
                R.id.llRowManageAlarm to AlarmActivity::class.java, R.id.llSectionPlayerSettings to PlayerSettingActivity::class.java)) {
            activity.findViewById<View>(row).performClick()
            assertEquals(screen.name, nextStarted(activity).component!!.className)
        }
    }

    @Test
    fun pendingTermsOpenOnLandingAndAgreeingIsRecordedByTheServer() {
        // The server starts with terms that are not the latest, which is what makes Landing show
        // the dialog.
        assertFalse(serverGet("users/1/terms").asJsonObject["IsLatest"].asBoolean)
        val activity = launch<LandingActivity>()
        var terms: TermsDialog? = null
        // The as? cast yields null while the latest dialog is of another type, so polling
        // continues until a TermsDialog is showing.
        waitFor { terms = ShadowDialog.getLatestDialog() as? TermsDialog; terms?.isShowing == true }
        terms!!.findViewById<TextView>(R.id.textViewOpenTerms).performClick()
        assertEquals("http://127.0.0.1:${server.port}/terms.html", nextStarted(activity).dataString)
        terms!!.findViewById<Button>(R.id.buttonAgree).performClick()
        waitFor { !terms!!.isShowing }
        assertTrue(serverGet("users/1/terms").asJsonObject["IsLatest"].asBoolean)
    }

    @Test
    fun theRatingDialogsFoundABugLeadsToTheSupportTab() {
        // The expanded player sheet (here in My Profile's player layout) opens it in its activity on a like;
        // its store link is followed in PlayerScreensTest.
        val activity = myProfile(0)
        val rating = RatingDialog(activity).apply { show() }
        rating.findViewById<TextView>(R.id.textViewFoundBug).performClick()
        // Launching the intent the dialog started shows which tab it asks for; 2 is support.
        val support = launch<MyProfileActivity>(nextStarted(activity)).findViewById<TabLayout>(R.id.tabs)
        assertEquals(2, support.selectedTabPosition)
    }

    @Test
    fun switchAccountOpensLoginAndTheOtherUserSignedInThereIsShown() {
        val profile = myProfile(0)
        profile.findViewById<Button>(R.id.buttonSwitchAccounts).performClick()
        val login = launch<LoginActivity>(nextStarted(profile))
        login.findViewById<EditText>(R.id.editTextUsername).setText("alice")
        login.findViewById<EditText>(R.id.editTextPassword).setText("wonderland")
        login.findViewById<Button>(R.id.buttonDone).performClick()
        // A successful login goes on to Landing; a profile opened afterwards must show the second
        // user's name and username.
        assertEquals(LandingActivity::class.java.name, nextStarted(login).component!!.className)
        val again = myProfile(0)
        waitFor { again.findViewById<TextView>(R.id.textViewDisplayName).text.toString() == "Alice" }
        assertEquals("alice", again.findViewById<TextView>(R.id.textViewUsername).text.toString())
    }
}
