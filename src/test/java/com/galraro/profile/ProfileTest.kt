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

class ProfileTest : SignedIn() {

    private fun myProfile(tab: Int) = launch<MyProfileActivity>(
            Intent(RuntimeEnvironment.getApplication(), MyProfileActivity::class.java).putExtra("selected_tab", tab))

    @Test
    fun accountTabShowsTheServersUser() {
        val activity = myProfile(0)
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
        waitFor { activity.findViewById<TextView>(R.id.textViewError).visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.error_invalid_email), activity.findViewById<TextView>(R.id.textViewError).text.toString())
        assertEquals("demo@example.org", serverGet("users/1/profile")["PrimaryEmail"].asString)

        email.setText("dora@example.org")
        activity.findViewById<EditText>(R.id.editTextFirstName).setText("Dora")
        activity.findViewById<Button>(R.id.buttonDone).performClick()
        waitFor { activity.isFinishing }
        val user = serverGet("users/1/profile")
        assertEquals("Dora", user["FirstName"].asString)
        assertEquals("dora@example.org", user["PrimaryEmail"].asString)
    }

    @Test
    fun musicLanguagesChosenAreStoredOnTheServer() {
        val activity = launch<MusicLanguagesActivity>()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewLanguages)
        waitFor { list.adapter!!.itemCount == 3 && list.childCount == 3 }
        list.getChildAt(2).findViewById<Switch>(R.id.swLanguage).isChecked = true
        activity.findViewById<Button>(R.id.buttonSave).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.success_saving_music_languages) }
        val codes = serverGet("users/1/profile")["ContentLanguages"].asJsonArray.map { it.asJsonObject["Code"].asString }
        assertTrue(codes.toString(), "fr" in codes)
    }

    @Test
    fun settingsShowAndClearTheCache() {
        val cached = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "songs/1001")
        cached.parentFile.mkdirs()
        cached.writeBytes(ByteArray(2 * 1024 * 1024))
        val activity = myProfile(1)
        val cacheSize = activity.findViewById<TextView>(R.id.tvCacheSize)
        waitFor { cacheSize.text.toString() == "2 MB" }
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
        assertEquals(SplashActivity::class.java.name, nextStarted(activity).component!!.className)
        assertEquals("en", RuntimeEnvironment.getApplication().resources.configuration.locale.language)
    }

    @Test
    fun anotherUsersProfileOpensAndFollowingIsRecorded() {
        val activity = launch<ProfileActivity>(Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java)
                .putExtra("profile_id_key", 2))
        waitFor { activity.findViewById<TextView>(R.id.textViewDisplayName).text.toString() == "Alice" }
        assertFalse(serverGet("profiles/2/context")["IsFollowing"].asBoolean)
        activity.findViewById<View>(R.id.buttonFollow).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.follow_success_message) }
        assertTrue(serverGet("profiles/2/context")["IsFollowing"].asBoolean)
    }
}
