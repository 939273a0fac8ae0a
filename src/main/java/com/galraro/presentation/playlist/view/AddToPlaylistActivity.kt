package com.galraro.presentation.playlist.view

import android.content.res.Resources
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.showToast
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import com.galraro.data.util.LocalisedString
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.playlist.presenter.AddToPlaylistPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_add_to_playlist.*

/**
 * Adds a song (extras "track_id", "track_name") to one of the user's playlists, listed page by page.
 */
class AddToPlaylistActivity : LifecycleActivity(), AddToPlaylistPresenter.AddToPlaylistView,
        AddToPlaylistPresenter.AddToPlaylistRouter {

    @Inject
    lateinit var presenter: AddToPlaylistPresenter
    @Inject
    lateinit var imageManager: ImageManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_to_playlist)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        // One page fills the screen with rows.
        val pageSize = Math.ceil(Resources.getSystem().displayMetrics.heightPixels /
                resources.getDimension(R.dimen.player_image_size).toDouble()).toInt()
        // Injection above must run first, since presenter is lateinit. The page size rounds up so
        // a page never falls short of the screen. For example, a 2000-pixel display and 96-pixel
        // rows give ceil(20.83) = 21.
        presenter.attach(this, this, pageSize)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerViewPlaylists.layoutManager = LinearLayoutManager(this)
        // The first lambda fetches the next page. The trailing lambda adds the track to the tapped
        // playlist.
        recyclerViewPlaylists.adapter = PlaylistAdapter2(imageManager, { presenter.loadNextPage() }) {
            presenter.addTrackToPlaylist(it)
        }
        retryButton.setOnClickListener { presenter.reload() }

        // Registers the presenter with this activity's lifecycle.
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            presenter.navigateBack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // loadingNext goes to the adapter's loading flag while the next page is fetched.
    override fun showPlaylists(playlists: MutableList<Playlist>, loadingNext: Boolean) {
        progressBar.visibility = View.GONE
        layoutLoadingError.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        recyclerViewPlaylists.visibility = View.VISIBLE
        (recyclerViewPlaylists.adapter as PlaylistAdapter2).apply {
            setLoading(loadingNext)
            this.playlists = playlists
        }
    }

    /** Called as the list is fetched again: shows the loading state. */
    override fun hideLoading() {
        layoutLoadingError.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun showError() {
        progressBar.visibility = View.GONE
        layoutLoadingError.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        progressBar.visibility = View.GONE
        layoutEmpty.visibility = View.VISIBLE
    }

    override fun showAddTrackLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun showAddTrackError() {
        progressBar.visibility = View.GONE
        showToast(R.string.generic_error_message)
    }

    // The playlist name is localised before the message is formatted. The screen closes after the
    // toast.
    override fun showTrackAdded(trackName: String, playlistName: List<LocalisedString>) {
        progressBar.visibility = View.GONE
        showToast(getString(R.string.track_added_to_playlist_message, trackName, playlistName.getLocalisedValue(this)))
        presenter.navigateBack()
    }

    override fun navigateBack() {
        finish()
    }
}
