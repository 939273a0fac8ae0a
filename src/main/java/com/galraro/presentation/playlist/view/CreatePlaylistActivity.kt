package com.galraro.presentation.playlist.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.showToast
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_create_playlist.*

/**
 * Creates a playlist from a title and a description.
 */
class CreatePlaylistActivity : LifecycleActivity(), CreatePlaylistPresenter.CreatePlaylistView,
        CreatePlaylistPresenter.CreatePlaylistRouter {

    @Inject
    lateinit var presenter: CreatePlaylistPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_playlist)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buttonSave.setOnClickListener {
            val title = editTextTitle.text.toString()
            presenter.createPlaylist(if (title.isBlank()) getString(R.string.playlist_setting_title_default) else title,
                    editTextDescription.text.toString(), null, null)
        }

        lifecycleComponents.add(PresenterComponent(presenter))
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
}
