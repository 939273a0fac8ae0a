package com.galraro.presentation.playlist.view

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.AnalyticsTracker
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_edit_playlist.*

/**
 * Edits a playlist (extras "playlist_key" and "tracks_key"): its title, description and cover in
 * PlaylistSettingsView, and its songs in PlaylistSongsView.
 */
class EditPlaylistActivity : LifecycleActivity(), EditPlaylistPresenter.EditPlaylistView, EditPlaylistPresenter.EditPlaylistRouter {

    @Inject
    lateinit var presenter: EditPlaylistPresenter
    @Inject
    lateinit var analytics: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_playlist)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        lifecycleComponents.add(PresenterComponent(presenter))
        // Each lifecycle step is forwarded to both child views, with the saved state passed on
        // create.
        playlistSettingsView.dispatchCreate(savedInstanceState)
        playlistSongsView.dispatchCreate(savedInstanceState)
        // This runs on every creation, including recreation after a configuration change.
        analytics.trackPlaylistSettingsView()
        analytics.trackPlaylistSongsView()
    }

    override fun onResume() {
        super.onResume()
        playlistSettingsView.dispatchResume()
        playlistSongsView.dispatchResume()
    }

    override fun onPause() {
        // Pause and destroy reach the child views before super, the reverse order of create and
        // resume.
        playlistSettingsView.dispatchPause()
        playlistSongsView.dispatchPause()
        super.onPause()
    }

    override fun onDestroy() {
        playlistSettingsView.dispatchDestroy()
        playlistSongsView.dispatchDestroy()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the settings view, which edits the cover, receives permission and activity results.
        playlistSettingsView.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        playlistSettingsView.onActivityResult(requestCode, resultCode, data)
    }
}
