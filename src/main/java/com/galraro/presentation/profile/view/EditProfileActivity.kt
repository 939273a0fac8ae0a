package com.galraro.presentation.profile.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.getText2
import com.galraro.data.download.ImageManager
import com.galraro.data.user.model.Gender
import com.galraro.data.user.model.User
import com.galraro.data.user.model.UserImageType
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.profile.presenter.EditProfilePresenter
import kotlinx.android.synthetic.main.activity_edit_profile.*
import javax.inject.Inject

/**
 * Edits the user's names, username, email, gender, birth year and images; Done saves them all.
 */
class EditProfileActivity : LifecycleActivity(), EditProfilePresenter.EditProfileView,
        EditProfilePresenter.EditProfileRouter {

    companion object {
        /**
         * These request codes tell onActivityResult which image a pick is for. Results with other
         * codes are ignored.
         */
        private const val PICK_PROFILE_IMAGE = 1
        private const val PICK_BACKGROUND_IMAGE = 2
    }

    @Inject lateinit var presenter: EditProfilePresenter
    @Inject lateinit var imageManager: ImageManager

    /**
     * These stay null until a gender or image is picked, and updateProfile receives them as they
     * are.
     */
    private var gender: Gender? = null
    private var profileImageName: String? = null
    private var profileImageBytes: ByteArray? = null
    private var backgroundImageName: String? = null
    private var backgroundImageBytes: ByteArray? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buttonMale.setOnClickListener { selectGender(Gender.MALE) }
        buttonFemale.setOnClickListener { selectGender(Gender.FEMALE) }
        buttonProfileImage.setOnClickListener { presenter.pickProfileImage() }
        buttonBackgroundImage.setOnClickListener { presenter.pickBackgroundImage() }
        buttonDone.setOnClickListener {
            // Empty fields are sent as null, so the server keeps what it has for them.
            presenter.updateProfile(
                    editTextFirstName.getText2().ifEmpty { null },
                    editTextLastName.getText2().ifEmpty { null },
                    editTextUsername.getText2().ifEmpty { null },
                    editTextEmail.getText2().ifEmpty { null },
                    gender,
                    editTextAge.getText2().ifEmpty { null },
                    profileImageName,
                    profileImageBytes,
                    backgroundImageName,
                    backgroundImageBytes)
        }

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
    }

    /**
     * A null selection leaves both gender buttons unselected.
     */
    private fun selectGender(selected: Gender?) {
        gender = selected
        buttonMale.isSelected = selected == Gender.MALE
        buttonFemale.isSelected = selected == Gender.FEMALE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val imageUri = data?.data
        // A cancelled pick, or one without a URI, keeps the previously chosen image.
        if (resultCode != Activity.RESULT_OK || imageUri == null) return
        // The whole image is read into memory. If the stream cannot be opened, the earlier choice
        // stays.
        val bytes = contentResolver.openInputStream(imageUri)?.use { it.readBytes() } ?: return
        // The fallback name is used when the URI has no last path segment.
        val fileName = imageUri.lastPathSegment ?: "image.jpg"
        when (requestCode) {
            PICK_PROFILE_IMAGE -> {
                profileImageName = fileName
                profileImageBytes = bytes
                // This only previews the pick. The bytes are sent only when Done calls
                // updateProfile.
                imageManager.with(this).load(imageUri.toString()).into(profileImage)
            }
            PICK_BACKGROUND_IMAGE -> {
                backgroundImageName = fileName
                backgroundImageBytes = bytes
                imageManager.with(this).load(imageUri.toString()).into(imageViewBackground)
            }
        }
    }

    override fun showProfile(user: User) {
        editTextFirstName.setText(user.firstName)
        editTextLastName.setText(user.lastName)
        editTextUsername.setText(user.username)
        editTextEmail.setText(user.primaryEmail)
        // The age field holds a birth year, and a missing year leaves the field empty.
        editTextAge.setText(user.birthYear?.toString())
        // A user gender that matches no Gender type gives null, which clears both buttons.
        selectGender(Gender.values().firstOrNull { it.type == user.gender })
        user.image?.let { imageManager.with(this).load(it).into(profileImage) }
        user.backgroundImage?.let { imageManager.with(this).load(it).into(imageViewBackground) }
    }

    override fun showLoading() {
        textViewError.visibility = View.GONE
        // Done stays disabled while a save is running, so it cannot be submitted twice. Both error
        // paths re-enable it through hideLoading.
        buttonDone.isEnabled = false
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        buttonDone.isEnabled = true
        progressBar.visibility = View.GONE
    }

    override fun showError() {
        hideLoading()
        textViewError.visibility = View.VISIBLE
        textViewError.setText(R.string.error_updating_profile)
    }

    override fun showValidationError() {
        hideLoading()
        textViewError.visibility = View.VISIBLE
        textViewError.setText(R.string.error_invalid_email)
    }

    override fun navigateNext() {
        finish()
    }

    override fun openImagePicker(imageType: UserImageType) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        // Every type other than PROFILE maps to the background request code.
        startActivityForResult(intent,
                if (imageType == UserImageType.PROFILE) PICK_PROFILE_IMAGE else PICK_BACKGROUND_IMAGE)
    }
}
