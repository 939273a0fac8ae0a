package com.galraro.presentation.playlist.view

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.showToast
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import java.io.IOException
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_create_playlist.*

/**
 * Creates a playlist from a title, a description and a cover picked from the device.
 */
class CreatePlaylistActivity : LifecycleActivity(), CreatePlaylistPresenter.CreatePlaylistView,
        CreatePlaylistPresenter.CreatePlaylistRouter {

    @Inject
    lateinit var presenter: CreatePlaylistPresenter

    // Both stay null until a cover is picked. The playlist is then created without a cover.
    private var coverImage: ByteArray? = null
    private var coverFileName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_playlist)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buttonSave.setOnClickListener {
            val title = editTextTitle.text.toString()
            // A blank title falls back to the default playlist title string.
            presenter.createPlaylist(if (title.isBlank()) getString(R.string.playlist_setting_title_default) else title,
                    editTextDescription.text.toString(), coverFileName, coverImage)
        }
        playlistImage.setOnClickListener { startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_COVER_IMAGE) }

        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Another request code, a cancelled pick or a missing URI leaves the current cover
        // unchanged.
        if (requestCode != PICK_COVER_IMAGE || resultCode != Activity.RESULT_OK || uri == null) return
        // A read failure or a null stream gives null. That shows the error toast and keeps the
        // previous cover.
        val bytes = try { contentResolver.openInputStream(uri)?.use { it.readBytes() } } catch (e: IOException) { null }
        coverImage = bytes ?: return showToast(R.string.error_saving_image)
        // The URI's last path segment names the file, or "cover.jpg" when it has none.
        coverFileName = uri.lastPathSegment ?: "cover.jpg"
        playlistImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            presenter.goBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showCreateLoading() {
        progressBarSave.visibility = View.VISIBLE
        // Save is disabled while saving, so a second tap cannot create the playlist twice. The
        // error path enables it again.
        buttonSave.isEnabled = false
    }

    override fun showCreateError() {
        progressBarSave.visibility = View.GONE
        buttonSave.isEnabled = true
        showToast(R.string.generic_error_message)
    }

    override fun showCreateSuccess() {
        progressBarSave.visibility = View.GONE
        showToast(R.string.playlist_created_message)
        presenter.goBack()
    }

    override fun navigateBack() {
        finish()
    }

    companion object {
        /**
         * Request code that matches the image picker's result in onActivityResult.
         */
        private const val PICK_COVER_IMAGE = 1
    }
}
