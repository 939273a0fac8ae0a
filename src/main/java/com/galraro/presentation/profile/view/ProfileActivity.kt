package com.galraro.presentation.profile.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.shareText
import com.galraro.common.util.showToast
import com.galraro.data.download.ImageManager
import com.galraro.data.profile.model.Profile
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.LifecycleComponent
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.profile.presenter.ProfilePresenter
import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.android.synthetic.main.view_profile_overview.view.*
import javax.inject.Inject

/**
 * Another user's profile, reached with "profile_key", "profile_id_key" or "profile_username_key";
 * the follow button sits in the overview below the header.
 */
class ProfileActivity : LifecycleActivity(), ProfilePresenter.ProfileView, ProfilePresenter.ProfileRouter {

    @Inject lateinit var presenter: ProfilePresenter
    @Inject lateinit var imageManager: ImageManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attachView(this, this)

        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buttonShare.setOnClickListener { presenter.onProfileClicked() }
        // buttonFollow lives inside the included overview layout, so it is reached through
        // profileOverview.
        profileOverview.buttonFollow.setOnClickListener { presenter.toggleFollow() }

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
        // Forwards this activity's lifecycle to profileOverview, which gets no create, resume,
        // pause or destroy otherwise.
        lifecycleComponents.add(object : LifecycleComponent {
            override fun onCreate(arguments: Bundle) = profileOverview.dispatchCreate(arguments)
            override fun onResume() = profileOverview.dispatchResume()
            override fun onPause() = profileOverview.dispatchPause()
            override fun onDestroy() = profileOverview.dispatchDestroy()
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Up goes through the presenter like Back, so both end in navigateBack or close.
            presenter.onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    override fun showProfile(profile: Profile) {
        progressBar.visibility = View.GONE
        textViewError.visibility = View.GONE
        // The title is set before the typeface is applied again below.
        title = profile.name
        toolbar.applyTitleTypeface()
        textViewDisplayName.text = profile.name
        // Without an image, imageViewProfile keeps whatever it already shows.
        profile.image?.let { imageManager.with(this).load(it).into(imageViewProfile) }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        textViewError.visibility = View.GONE
    }

    override fun showError() {
        progressBar.visibility = View.GONE
        textViewError.visibility = View.VISIBLE
    }

    override fun showFollowSuccess() {
        showToast(R.string.follow_success_message)
    }

    override fun showFollowError() {
        showToast(R.string.follow_error_message)
    }

    override fun showFollowing(following: Boolean) {
        profileOverview.updateFollowButton(following)
    }

    override fun openProfile(profile: Profile) {
        shareText(getString(R.string.share_profile_title, profile.name),
                "https://${getString(R.string.route_host)}/profiles/${profile.id}")
    }

    override fun navigateBack() {
        // Calls super, not this.onBackPressed, which would hand Back to the presenter again and
        // loop.
        super.onBackPressed()
    }

    override fun close() {
        finish()
    }
}
