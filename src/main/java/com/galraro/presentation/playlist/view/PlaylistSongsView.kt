/*
 * A playlist editing view that switches between the playlist's track list and a song search panel,
 * depending on whether the search field has focus. Typed text is debounced through a Timer and
 * then passed to the presenter, which calls back into the SongsView methods to show loading,
 * results, errors, tracks or the empty state. Tapping a search result asks the presenter to add
 * it, and drag and remove gestures in the track list are forwarded as move and remove requests.
 * Injection must complete before the presenter is attached in init.
 */
package com.galraro.presentation.playlist.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.inflate
import com.galraro.common.util.showToast
import com.galraro.data.download.ImageManager
import com.galraro.data.search.model.SongSearchResult
import com.galraro.data.track.model.Track
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.dialog.LoadingDialogHelper
import com.galraro.presentation.main.view.SearchResultsAdapter
import com.galraro.presentation.track.DragDropTrackAdapter
import kotlinx.android.synthetic.main.view_playlist_songs.view.*
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.sdk25.listeners.textChangedListener
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class PlaylistSongsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LifecycleFrameLayout(context, attrs),
        PlaylistSongsPresenter.PlaylistSongsRouter, PlaylistSongsPresenter.SongsView {
    @Inject
    lateinit var presenter: PlaylistSongsPresenter

    @Inject
    lateinit var imageManager: ImageManager

    /**
     * Raw text of the last search sent, kept untrimmed and unlowercased; only showSearchError
     * reads it, for the no-results heading.
     */
    private var searchQuery : String = ""
    /**
     * A new Timer is made for each scheduled search because a cancelled Timer cannot schedule
     * again; cancelling it drops any pending search.
     */
    private var searchTimer = Timer()

    companion object Factory

    init {
        inflate(R.layout.view_playlist_songs)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)
        lifecycleComponents += PresenterComponent(presenter)

        // Puts focus on focusView so that etSearch starts unfocused; etSearch gaining focus later
        // is what opens the search panel.
        focusView.requestFocus()

        etSearch.setOnFocusChangeListener { _, hasFocus ->
            if(hasFocus) {
                showSearch()
            } else{
                showTrackAdded()
            }
        }

        etSearch.textChangedListener {
            afterTextChanged { s ->
                searchTimer.cancel()
                val text = s.toString()
                // Whitespace is removed only for the length check: "a b" counts as 2 characters
                // and searches, while " a " counts as 1 and does not.
                val query = text.filterNot { it.isWhitespace() }
                if (query.length >= 2) {
                    // Debounce: search one second after the last change
                    searchTimer = Timer()
                    searchTimer.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the Timer's background thread, so the field update
                            // and presenter call are posted to the UI thread.
                            context.runOnUiThread {
                                searchQuery = text
                                // For example, "  Rock Hits " is searched as "rock hits", while
                                // searchQuery keeps "  Rock Hits ".
                                presenter.search(text.trim().toLowerCase())
                            }
                        }
                    }, 1000)
                }
            }
        }

        // event is null for plain IME actions, so the Enter key check is guarded. Returning true
        // consumes the action.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_SEARCH
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || event != null
                            && event.action == KeyEvent.ACTION_DOWN
                            && event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Cancels the debounce so an explicit submit is not followed by a second search a
                // second later. The keyboard is hidden even when the query is too short.
                searchTimer.cancel()
                val text = (v as EditText).text.toString()
                val query = text.filterNot { it.isWhitespace() }
                if (query.length >= 2) {
                    searchQuery = text
                    presenter.search(text.trim().toLowerCase())
                }
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(etSearch.windowToken, 0)
                true
            } else {
                false
            }
        }

        // Clearing the text cancels any pending search through afterTextChanged. Moving focus to
        // focusView makes the focus listener call showTrackAdded, which closes the search panel.
        ivCross.setOnClickListener {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(etSearch.windowToken, 0)
            etSearch.setText("")
            etSearch.clearFocus()
            focusView.requestFocus()
        }

        rvSongsSearch.layoutManager = LinearLayoutManager(context)
        // The cast assumes this adapter only ever passes SongSearchResult items to the click
        // callback.
        rvSongsSearch.adapter = SearchResultsAdapter(context, imageManager,
                { presenter.addTrack((it as SongSearchResult).id) })

        val divider = DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.separator)!!)
        rvSongs.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvSongs.adapter = DragDropTrackAdapter(
                { },
                { fromIndex, toIndex -> presenter.moveTrack(fromIndex, toIndex) },
                { track -> presenter.removeTrack(track) },
                false
        )
        rvSongs.addItemDecoration(divider)

        val adapter = rvSongs.adapter as DragDropTrackAdapter
        // Attaching the adapter's touch helper is what enables the drag gestures on rvSongs.
        adapter.itemTouchHelper.attachToRecyclerView(rvSongs)
    }

    fun showSearch() {
        songsContainer.visibility = View.GONE
        searchContainer.visibility = View.VISIBLE
    }

    /**
     * Also called when the search field loses focus. It hides the dialog opened by
     * showSongActionLoading.
     */
    override fun showTrackAdded() {
        LoadingDialogHelper.hide()
        songsContainer.visibility = View.VISIBLE
        searchContainer.visibility = View.GONE
    }

    override fun showSearchLoading() {
        progressBarSearch.visibility = View.VISIBLE
        rvSongsSearch.visibility = View.GONE
        noSearchResultsContainer.visibility = View.GONE
    }

    override fun showSearchResults(results: List<SongSearchResult>) {
        noSearchResultsContainer.visibility = View.GONE
        progressBarSearch.hideLoadingIndicator()
        rvSongsSearch.visibility = View.VISIBLE
        val adapter = rvSongsSearch.adapter as SearchResultsAdapter
        adapter.setItems(results)
        rvSongsSearch.scrollToPosition(0)
    }

    override fun showSearchError() {
        progressBarSearch.hideLoadingIndicator()
        rvSongsSearch.visibility = View.GONE
        noSearchResultsContainer.visibility = View.VISIBLE
        // The heading is formatted with the raw searchQuery, not the trimmed, lowercased text that
        // was searched.
        noSearchResultsTitle.text = context.getString(R.string.no_search_results_heading, searchQuery)
    }

    override fun showTracks(tracks: List<Track>) {
        progressBarSongs.hideLoadingIndicator()
        layoutSongsEmpty.visibility = View.GONE
        rvSongs.visibility = View.VISIBLE
        val adapter = rvSongs.adapter as DragDropTrackAdapter
        adapter.setTracks(tracks)
    }

    override fun showSongsLoading() {
        progressBarSongs.visibility = View.VISIBLE
        layoutSongsEmpty.visibility = View.GONE
        rvSongs.visibility = View.GONE
    }

    override fun showEmpty() {
        progressBarSongs.hideLoadingIndicator()
        layoutSongsEmpty.visibility = View.VISIBLE
        rvSongs.visibility = View.GONE
    }

    override fun showSongActionLoading() {
        LoadingDialogHelper.show(context)
    }

    /**
     * Hides the dialog, shows a generic error toast and puts back the track list the presenter
     * supplied.
     */
    override fun showCachedTracks(tracks: List<Track>) {
        LoadingDialogHelper.hide()
        context.showToast(R.string.generic_error_message)
        val adapter = rvSongs.adapter as DragDropTrackAdapter
        adapter.setTracks(tracks)
    }

    /**
     * Reorders adapter.tracks in place, so that list must be mutable. For example, moving from 0
     * to 2 in [A,B,C] removes A to give [B,C], then inserts it at index 2 to give [B,C,A].
     */
    override fun showTrackMoved(fromPosition: Int, toPosition: Int) {
        LoadingDialogHelper.hide()
        val adapter = rvSongs.adapter as DragDropTrackAdapter
        val item = adapter.tracks[fromPosition]
        (adapter.tracks as MutableList<Track>).removeAt(fromPosition)
        (adapter.tracks as MutableList<Track>).add(toPosition, item)
    }

    /**
     * Removes the track at position from the adapter's list and notifies the adapter, so the row
     * animates out.
     */
    override fun highlightTrack(position: Int) {
        LoadingDialogHelper.hide()
        val adapter = rvSongs.adapter as DragDropTrackAdapter
        (adapter.tracks as MutableList<Track>).removeAt(position)
        adapter.notifyItemRemoved(position)
    }
}
