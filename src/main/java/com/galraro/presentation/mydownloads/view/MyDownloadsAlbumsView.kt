/*
 * Shows the downloaded albums screen: a list of releases with a count header, a total-duration
 * label, an empty state and a sort dialog. On construction it inflates its layout, gets its
 * dependencies injected, and attaches the presenter as both view and callback. It also wires a
 * RecyclerView whose item clicks go back to the presenter. The presenter then drives the screen
 * through the show/update/open methods, and user actions (album tap, sort button, dialog OK) flow
 * back to it. The adapter's releases list is the state that showReleases and updateReleases both
 * replace.
 */
package com.galraro.presentation.mydownloads.view

import android.content.Context
import android.content.DialogInterface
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
import com.galraro.common.util.showAlertDialog
import com.galraro.common.util.startActivity
import com.galraro.data.album.model.Release
import com.galraro.data.download.ImageManager
import com.galraro.presentation.album.view.AlbumActivity
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.mydownloads.factory.MyDownloadsPresenter
import kotlinx.android.synthetic.main.view_my_downloads_albums.view.*
import javax.inject.Inject

class MyDownloadsAlbumsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        LifecycleFrameLayout(context, attrs), MyDownloadsPresenter.MyDownloadsView,
        MyDownloadsPresenter.MyDownloadsCallback {

    @Inject
    lateinit var presenter: MyDownloadsPresenter

    @Inject
    lateinit var imageManager: ImageManager

    /**
     * Order matters here: inflation must come first so the synthetic view references exist, and
     * injection must finish before presenter.attach, because touching the lateinit presenter
     * earlier would throw.
     */
    init {
        inflate2(R.layout.view_my_downloads_albums)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)

        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws at construction if the separator drawable cannot be resolved.
        val separatorDrawable = ContextCompat.getDrawable(context, R.drawable.separator)!!
        itemDecoration.setDrawable(separatorDrawable)

        syncAlbumsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The adapter is created only here; showReleases and updateReleases cast back to
        // MyDownloadsAdapter and rely on this instance.
        syncAlbumsList.adapter = MyDownloadsAdapter(imageManager, { release: Release ->
            presenter.onAlbumClicked(release)
        })
        syncAlbumsList.addItemDecoration(itemDecoration)

        // Registers the presenter in the layout's lifecycleComponents list through a
        // PresenterComponent wrapper.
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    /**
     * Switches from the loading or empty state to the list state. The quantity string picks its
     * plural form from the count, so 1 and 3 releases can get different wording. The sort listener
     * is replaced on every call.
     */
    override fun showReleases(releases: List<Release>) {
        syncAlbumsList.visibility = View.VISIBLE
        headerLayout.visibility = View.VISIBLE
        progressBarSyncAlbums.hideLoadingIndicator()
        syncAlbumsEmpty.visibility = View.GONE
        totalAlbums.text = context.resources.getQuantityString(R.plurals.number_of_synced_album_title,
                releases.size, releases.size)

        val adapter = syncAlbumsList.adapter as MyDownloadsAdapter
        adapter.releases = releases

        buttonSort.setOnClickListener(FunctionClickListener({ presenter.onSortClicked() }))
    }

    /**
     * Hides both the list and its header, so no count or sort button remains visible.
     */
    override fun showEmptyState() {
        syncAlbumsList.visibility = View.GONE
        headerLayout.visibility = View.GONE
        syncAlbumsEmpty.visibility = View.VISIBLE
        progressBarSyncAlbums.hideLoadingIndicator()
    }

    /**
     * Example: 3725 s gives hours 1 and minutes 62 - 60 = 2, so the label reads ", 1h 2m". 3600
     * gives ", 1h ". Anything under 60 s gives just ", ".
     */
    override fun showTotalDuration(seconds: Long) {
        if (seconds <= 0) {
            totalDuration.text = ""
        }
        else {
            val hours = seconds / 3600
            val minutes = seconds / 60 - (hours * 60)
            val sb = StringBuilder()
            sb.append(", ")

            if (hours > 0) {
                sb.append(hours)
                sb.append("h ")
            }

            if (minutes > 0) {
                sb.append(minutes)
                sb.append("m")
            }

            totalDuration.text = sb.toString()
        }
    }

    /**
     * The labels are built in SortOption declaration order, so selectedOption and the returned
     * index are positions 0 to 2 in that order.
     */
    override fun showSortDialog(selectedOption: Int) {
        val sortOptions = listOf(context.getString(SortOption.RECENTLY_ADDED.resId),
                context.getString(SortOption.ALBUM_TITLE.resId),
                context.getString(SortOption.ARTIST_NAME.resId))
        // This holds the radio choice while the dialog is open. It reaches the presenter only on
        // OK, so Cancel or dismissing the dialog discards it.
        var selected = selectedOption
        context.showAlertDialog {
            setTitle(R.string.sort_option_title)
            setSingleChoiceItems(sortOptions.toTypedArray(), selectedOption,
                    DialogInterface.OnClickListener { dialog, which -> selected = which })
            setCancelable(true)
            setNegativeButton(R.string.dialog_cancel, null)
            setPositiveButton(R.string.dialog_ok,
                    DialogInterface.OnClickListener { _, _ -> presenter.onSortOptionSelected(selected) })
        }
    }

    /**
     * Only swaps the data, with no visibility or header changes, so it assumes showReleases has
     * already put the list state on screen.
     */
    override fun updateReleases(releases: List<Release>) {
        val adapter = syncAlbumsList.adapter as MyDownloadsAdapter
        adapter.releases = releases
    }

    override fun openAlbum(release: Release) {
        context.startActivity(AlbumActivity::class) {
            // AlbumActivity receives the album id and a flag marking that it was opened from this
            // screen.
            putExtraPairs("album_id_key" to release.albumId, "navigate_my_download" to true)
        }
    }

    companion object {
        /**
         * Declaration order defines the indices used by showSortDialog, so reordering the
         * constants changes what each index means.
         */
        enum class SortOption(val resId: Int) {
            RECENTLY_ADDED(R.string.sort_option_recently_added),
            ALBUM_TITLE(R.string.sort_option_album_title),
            ARTIST_NAME(R.string.sort_option_artist_name)
        }
    }
}
