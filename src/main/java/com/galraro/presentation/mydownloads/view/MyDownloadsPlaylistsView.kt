/*
 * Shows the downloaded playlists in a vertical list with separators and a header giving their
 * count and total duration, or an empty state when there are none. It also lets the user sort the
 * playlists or open one. On construction it inflates its layout, injects its presenter and image
 * manager, and attaches itself to the presenter as both view and router. It then adds the
 * presenter to the lifecycle components kept by the base layout. From then on the presenter drives
 * the screen through the view callbacks, and list taps and the sort button call back into the
 * presenter.
 */
package com.galraro.presentation.mydownloads.view

import android.content.Context
import android.content.DialogInterface
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.util.AttributeSet
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.inflate2
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.showSortDialog
import com.galraro.common.util.startActivity
import com.galraro.data.download.ImageManager
import com.galraro.data.playlist.model.Playlist
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.mydownloads.factory.PlaylistsPresenter
import com.galraro.presentation.playlist.view.PlaylistActivity
import kotlinx.android.synthetic.main.view_my_downloads_playlists.view.*

class MyDownloadsPlaylistsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LifecycleFrameLayout(context, attrs),
    PlaylistsPresenter.Router, PlaylistsPresenter.View {

    lateinit var presenter: PlaylistsPresenter

    lateinit var imageManager: ImageManager

    // Order matters here: the layout must be inflated before the synthetic view references
    // resolve. Injection must also run before presenter or imageManager is read, since both are
    // lateinit and throw if unset.
    init {
        inflate2(R.layout.view_my_downloads_playlists)

        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.separator)!!)

        syncPlaylistsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        syncPlaylistsList.adapter = PlaylistsAdapter(
            imageManager,
            onClickListener = { playlist ->
                presenter.openPlaylist(playlist)
            }
        )
        syncPlaylistsList.addItemDecoration(dividerItemDecoration)
        // Wraps the presenter and adds it to the lifecycle components held by the base layout.
        lifecycleComponents += PresenterComponent(presenter)
    }

    // Reveals the list and header, hides the loader and empty text, and fills the plural header
    // title with the count. For example, 3 playlists picks the plural form and passes 3 as its
    // argument.
    override fun showPlaylists(playlists: List<Playlist>) {
        syncPlaylistsList.visibility = View.VISIBLE
        headerLayout.visibility = View.VISIBLE
        progressBarSyncPlaylists.hideLoadingIndicator()
        syncPlaylistsEmpty.visibility = View.GONE
        totalPlaylists.text = context.resources.getQuantityString(
            R.plurals.number_of_synced_playlist_title,
            playlists.size,
            playlists.size
        )
        (syncPlaylistsList.adapter as PlaylistsAdapter).playlists = playlists
        // The sort button only gets its listener once playlists have been shown, and each call
        // replaces the previous listener.
        buttonSort.setOnClickListener(
            ClickListenerAdapter {
                presenter.reapplySort()
            }
        )
    }

    override fun showEmptyState() {
        syncPlaylistsList.visibility = View.GONE
        headerLayout.visibility = View.GONE
        syncPlaylistsEmpty.visibility = View.VISIBLE
        progressBarSyncPlaylists.hideLoadingIndicator()
    }

    // Shows the total duration, given in seconds, as hours and minutes.
    override fun showCount(count: Long) {
        // Zero or negative totals clear the duration text.
        if (count <= 0) {
            totalDuration.text = ""
        } else {
            // Minutes are what is left after whole hours: 3725 seconds gives 1 hour and 62 − 60 =
            // 2 minutes, shown as ", 1h 2m". A zero part is left out, so 7200 gives ", 2h ".
            val hours = count / 3600
            val minutes = count / 60 - hours * 60
            val builder = StringBuilder()
            builder.append(", ")
            if (hours > 0) {
                builder.append(hours).append("h ")
            }
            if (minutes > 0) {
                builder.append(minutes).append("m")
            }
            totalDuration.text = builder.toString()
        }
    }

    override fun setSortOption(sortOption: Int) {
        // Labels are listed in SortOption declaration order, so the chosen index equals that
        // option's ordinal, and that index is what the presenter receives.
        val options = listOf(
            context.getString(SortOption.RECENTLY_ADDED.titleRes),
            context.getString(SortOption.PLAYLIST_TITLE.titleRes),
            context.getString(SortOption.CREATOR_NAME.titleRes)
        )
        // Holds the pending choice. Taps only update it, the presenter is told on OK alone, and
        // Cancel or dismissing leaves the sort unchanged.
        var selectedOption: Int = sortOption

        context.showSortDialog {
            setTitle(R.string.sort_option_title)
            setSingleChoiceItems(
                options.toTypedArray(), sortOption,
                DialogInterface.OnClickListener { _, which -> selectedOption = which }
            )
            setCancelable(true)
            setNegativeButton(R.string.dialog_cancel, null)
            setPositiveButton(R.string.dialog_ok,
                DialogInterface.OnClickListener { _, _ -> presenter.sortPlaylists(selectedOption) })
        }
    }

    // Swaps the adapter's list. This relies on the adapter set in init being a PlaylistsAdapter,
    // otherwise the cast throws.
    override fun showSortedPlaylists(playlists: MutableList<Playlist>) {
        (syncPlaylistsList.adapter as PlaylistsAdapter).playlists = playlists
    }

    // Only the playlist id is passed, under the "playlist_id_key" extra, for the opened screen to
    // read.
    override fun navigateToPlaylist(playlist: Playlist) {
        context.startActivity(PlaylistActivity::class) {
            putExtraPairs("playlist_id_key" to playlist.id)
        }
    }

    companion object {

        /**
         * Entry order must match the dialog's label list, since sort choices are passed around as
         * indices.
         */
        enum class SortOption(@StringRes val titleRes: Int) {

            RECENTLY_ADDED(R.string.sort_option_recently_added),
            PLAYLIST_TITLE(R.string.sort_option_playlist_title),
            CREATOR_NAME(R.string.sort_option_creator_name)
        }
    }
}
