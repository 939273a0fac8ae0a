package com.galraro.presentation.profile.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.MenuItem
import android.view.View
import com.facebook.CallbackManager
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.showToast
import com.galraro.common.util.startActivity
import com.galraro.data.download.ImageManager
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.base.TabLayoutComponent
import com.galraro.presentation.common.ViewPagerAdapter
import com.galraro.presentation.profile.presenter.ProfileImagePresenter
import com.twitter.sdk.android.core.identity.TwitterLoginButton
import kotlinx.android.synthetic.main.activity_my_profile.*
import javax.inject.Inject

/**
 * The user's own profile: avatar and background on top, then the account, settings and support
 * tabs. The extra "selected_tab" picks the tab shown first.
 */
class MyProfileActivity : LifecycleActivity(), ProfileImagePresenter.ProfileImageView,
        ProfileImagePresenter.ProfileImageRouter {

    companion object {
        private const val PICK_PROFILE_IMAGE = 1
        private const val PICK_BACKGROUND_IMAGE = 2

        // The account tab builds a Twitter login button per login; its result comes back here.
        private var twitterLoginButton: TwitterLoginButton? = null

        fun registerTwitterLoginButton(button: TwitterLoginButton) {
            twitterLoginButton = button
        }
    }

    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var presenter: ProfileImagePresenter
    @Inject lateinit var fbCallbackManager: CallbackManager
    @Inject lateinit var analytics: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attachView(this, this)

        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buttonProfileImage.setOnClickListener { presenter.pickProfileImage() }
        // The background picker opens directly, while the profile picker goes through the
        // presenter.
        buttonBackgroundImage.setOnClickListener { openImagePicker(UserImageType.BACKGROUND) }
        buttonEditProfile.setOnClickListener { startActivity(EditProfileActivity::class) }

        val viewPagerAdapter = ViewPagerAdapter(this)
        viewPagerAdapter.pages = listOf(
                ViewPagerAdapter.Page(getString(R.string.page_account_title), ProfileView::class),
                ViewPagerAdapter.Page(getString(R.string.page_settings_title), ProfileSettingsView::class),
                ViewPagerAdapter.Page(getString(R.string.page_support_title), SupportView::class))
        viewpager.adapter = viewPagerAdapter
        tabs.setupWithViewPager(viewpager)
        // Defaults to 0, the account tab. It is set after setupWithViewPager so the tabs follow
        // the pager.
        viewpager.currentItem = intent.getIntExtra("selected_tab", 0)
        // The listener is added after the first tab is chosen, so that selection is not tracked
        // here; onResume tracks it instead.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = trackTab()
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
        lifecycleComponents.add(TabLayoutComponent(viewPagerAdapter, tabs))
    }

    override fun onResume() {
        super.onResume()
        trackTab()
    }

    private fun trackTab() {
        // Positions follow the pages list order. Any other value, such as -1 when no tab is
        // selected, tracks nothing.
        when (tabs.selectedTabPosition) {
            0 -> analytics.trackMyProfileAccountView()
            1 -> analytics.trackMyProfileSettingsView()
            2 -> analytics.trackMyProfileSupportView()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            presenter.close()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the Facebook and Twitter handlers first, because their logins
        // return here under their own request codes.
        fbCallbackManager.onActivityResult(requestCode, resultCode, data)
        twitterLoginButton?.onActivityResult(requestCode, resultCode, data)

        val imageUri = data?.data
        if (resultCode != Activity.RESULT_OK || imageUri == null) return
        // Results that are not image picks stop here, after the login handlers have seen them.
        if (requestCode != PICK_PROFILE_IMAGE && requestCode != PICK_BACKGROUND_IMAGE) return
        // An unreadable pick is reported like a failed upload.
        val bytes = try { contentResolver.openInputStream(imageUri)?.use { it.readBytes() } } catch (e: java.io.IOException) { null }
        // A null stream is reported the same way as an IOException.
        if (bytes == null) {
            showUploadError()
            return
        }
        val fileName = imageUri.lastPathSegment ?: "image.jpg"
        if (requestCode == PICK_PROFILE_IMAGE) {
            presenter.uploadProfileImage(bytes, fileName)
        } else {
            presenter.uploadBackgroundImage(bytes, fileName)
        }
    }

    override fun showUser(profile: User) {
        progressBar.visibility = View.GONE
        // Falls back to the username when there is no display name.
        textViewDisplayName.text = profile.displayName ?: profile.username
        // Each image is loaded only when present, so a missing one leaves the current image in
        // place.
        profile.image?.let { showProfileImage(it) }
        profile.backgroundImage?.let { showBackgroundImage(it) }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun showProfileImage(imageUrl: String) {
        imageManager.with(this).load(imageUrl).into(profileImage)
    }

    override fun showBackgroundImage(imageUrl: String) {
        imageManager.with(this).load(imageUrl).into(imageViewBackground)
    }

    override fun showUploadError() {
        showToast(R.string.error_updating_profile)
    }

    override fun openImagePicker(imageType: UserImageType) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        startActivityForResult(intent,
                if (imageType == UserImageType.PROFILE) PICK_PROFILE_IMAGE else PICK_BACKGROUND_IMAGE)
    }

    override fun close() {
        finish()
    }
}
