package com.galraro.presentation.productlist.view

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.startActivity
import com.galraro.data.artist.model.Artist
import com.galraro.data.download.ImageManager
import com.galraro.data.station.model.Station
import com.galraro.data.track.model.Track
import com.galraro.presentation.actions.sheet.SongBottomSheet
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.artist.view.ArtistActivity
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.playlist.view.PlaylistActivity
import com.galraro.presentation.productlist.presenter.ProductListPresenter
import com.galraro.presentation.station.view.StationActivity
import kotlinx.android.synthetic.main.activity_product_list.*
import javax.inject.Inject

/**
 * A paged list of one product type ("product_list_type_key", with "product_list_tag_key" for tagged
 * lists), titled by "activity_name_key"; "is_grid_key" false shows rows instead of the grid.
 */
class ProductListActivity : LifecycleActivity(), ProductListPresenter.View2, ProductListPresenter.Router {

    companion object {
        private const val TABLET_PAGE_SIZE = 30
        private const val PHONE_PAGE_SIZE = 20
    }

    @Inject lateinit var presenter: ProductListPresenter
    @Inject lateinit var imageManager: ImageManager

    private lateinit var adapter: ProductListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // Injection must come before this call and before the presenter:: references below, which
        // read the lateinit presenter.
        presenter.attach(this, this, TABLET_PAGE_SIZE, PHONE_PAGE_SIZE)

        setSupportActionBar(toolbar)
        // The title is null when the starter does not supply "activity_name_key".
        title = intent.getStringExtra("activity_name_key")
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The footer row asks for the next page when it comes into view.
        if (intent.getBooleanExtra("is_grid_key", true)) {
            adapter = ProductGridAdapter(imageManager, presenter::openItem, presenter::playTrackItem, presenter::loadIfEmpty)
            recyclerViewProducts.layoutManager = GridLayoutManager(this, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The footer sits at the position equal to the item count and spans both
                    // columns. For example, with 7 items, positions 0–6 take one column each and
                    // position 7 takes two.
                    override fun getSpanSize(position: Int) = if (position == adapter.getItems().size) 2 else 1
                }
            }
        } else {
            adapter = HorizontalProductListAdapter(imageManager, presenter::openItem, presenter::playTrackItem, presenter::loadIfEmpty)
            recyclerViewProducts.layoutManager = LinearLayoutManager(this)
        }
        recyclerViewProducts.adapter = adapter
        retryButton.setOnClickListener { presenter.refresh() }

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            presenter.onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun showItems(items: List<Any>, moreToLoad: Boolean) {
        progressBar.visibility = View.GONE
        layoutLoadingError.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        recyclerViewProducts.visibility = View.VISIBLE
        // With moreToLoad false no footer is shown, so no further page is requested.
        adapter.setFooterEnabled(moreToLoad)
        adapter.setItems(items)
    }

    override fun playTrack(track: Track) {
        SongBottomSheet(this, track.id).show()
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun showError() {
        progressBar.visibility = View.GONE
        layoutEmpty.visibility = View.GONE
        layoutLoadingError.visibility = View.VISIBLE
    }

    override fun showLoading() {
        layoutLoadingError.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        progressBar.visibility = View.GONE
        recyclerViewProducts.visibility = View.GONE
        layoutEmpty.visibility = View.VISIBLE
    }

    /**
     * 600dp smallest width is the usual tablet threshold, and it does not change with orientation.
     */
    override fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

    override fun goBack() {
        finish()
    }

    override fun openArtist(artist: Artist) {
        // Every destination gets "from_product_list_key" set to true.
        startActivity(ArtistActivity::class) { putExtraPairs("artist_key" to artist, "from_product_list_key" to true) }
    }

    override fun openStation(station: Station) {
        startActivity(StationActivity::class) { putExtraPairs("station_key" to station, "from_product_list_key" to true) }
    }

    override fun openAlbum(albumId: Int) {
        startActivity(AlbumActivity::class) { putExtraPairs("album_id_key" to albumId, "from_product_list_key" to true) }
    }

    override fun openPlaylist(playlistId: Int) {
        startActivity(PlaylistActivity::class) { putExtraPairs("playlist_id_key" to playlistId, "from_product_list_key" to true) }
    }

    override fun openTrack(trackId: Int) {
        // A track opens AlbumActivity keyed by "song_id_key" instead of an album id.
        startActivity(AlbumActivity::class) { putExtraPairs("song_id_key" to trackId, "from_product_list_key" to true) }
    }
}
