/*
 * Shows a home screen with a horizontal, self-advancing banner list of pages, a content section
 * and an activity feed, all driven by an injected presenter. Setup runs in init: inflate, inject,
 * attach the presenter, size the banners, then wire scrolling, pull-to-refresh and lifecycle
 * components. One Handler holds the pending auto-advance. Each scheduling site clears the
 * handler's queue first, so at most one timed advance waits at a time. The presenter then calls
 * the show/hide/open methods to switch the banner area between list, progress and error states, or
 * to navigate.
 */
package com.galraro.presentation.main.view

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.getScreenWidth
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.inflate
import com.galraro.common.util.openUrl
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.putPairs
import com.galraro.common.util.showAlertDialog
import com.galraro.common.util.startActivity
import com.galraro.data.download.ImageManager
import com.galraro.data.page.model.Page
import com.galraro.data.station.model.Station
import com.galraro.presentation.base.ContentComponent
import com.galraro.presentation.base.LifecycleFrameLayout
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.common.HorizontalSpacingDecoration
import com.galraro.presentation.dialog.LoadingDialogHelper
import com.galraro.presentation.main.di.HomePresenter
import com.galraro.presentation.station.view.StationActivity
import kotlinx.android.synthetic.main.view_home.view.*
import javax.inject.Inject

class HomeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LifecycleFrameLayout(context, attrs), HomePresenter.HomeViewContract, HomePresenter.HomePresenterCallbacks {

    @Inject
    lateinit var presenter: HomePresenter

    @Inject
    lateinit var config: Configuration

    @Inject
    lateinit var imageManager: ImageManager

    private val scrollRunnable: Runnable
    private val handler: Handler

    private var dialog: AlertDialog? = null

    init {
        inflate(R.layout.view_home)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this, this)
        var bannerWidth = context.resources.getDimensionPixelSize(R.dimen.home_banner_image_size)
        var pageHeight = context.resources.getDimensionPixelSize(R.dimen.home_banner_image_size)
        val spacing = context.resources.getDimensionPixelSize(R.dimen.horizontal_list_spacing)
        // Without full-width banners, width and height both come from the same dimension, so
        // banners are square. With them, a 1080 px screen and 16 px spacing give a width of 1048
        // and a height of 1048 / 1.875 = 558.9, truncated to 558.
        if (config.useFullWidthBanners) {
            bannerWidth = getScreenWidth(context) - spacing * 2
            pageHeight = (bannerWidth / 1.875).toInt()
        }
        pagesContainer.minimumHeight = pageHeight
        handler = Handler()
        // Advances the banner list by one page, jumping back to the start after the last one
        scrollRunnable = Runnable {
            val lastVisible = (pagesList.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
            // When the final item is fully visible, the list wraps back to the start. With an
            // empty adapter, the no-position result of -1 equals 0 - 1, so this branch is taken
            // too.
            if (lastVisible == pagesList.adapter.itemCount - 1) {
                pagesList.smoothScrollToPosition(0)
            } else {
                // One step is a banner width plus its spacing, which moves the list by exactly one
                // item; the start-gravity snap helper keeps items aligned.
                pagesList.smoothScrollBy(bannerWidth + context.resources.getDimensionPixelSize(R.dimen.horizontal_list_spacing), 0)
            }
        }
        pagesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any state change, including a user drag, cancels the pending advance. Reaching
                // idle, even after the runnable's own smooth scroll, schedules the next one 5 s
                // later, and this keeps the rotation looping.
                handler.removeCallbacksAndMessages(null)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler.postDelayed(scrollRunnable, 5000)
                }
            }
        })
        srlHome.setProgressBackgroundColorSchemeResource(R.color.primary)
        srlHome.setColorSchemeResources(R.color.icon_tint)
        // Refresh reloads all three sections. The spinner is only cleared later, by showPages,
        // showError or hideContent.
        srlHome.setOnRefreshListener {
            presenter.refresh()
            contentView.reload()
            activityFeedView.reloadFeed()
        }
        pagesList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A tapped page goes to the presenter, which can answer through openStation or openUrl.
        pagesList.adapter = PageAdapter(imageManager, bannerWidth, pageHeight) { presenter.onPageSelected(it) }
        pagesList.addItemDecoration(HorizontalSpacingDecoration())
        pagesList.setHasFixedSize(true)
        com.github.rubensousa.gravitysnaphelper.GravitySnapHelper(Gravity.START).attachToRecyclerView(pagesList)
        pagesErrorRetryButton.setOnClickListener {
            presenter.refresh()
        }
        contentView.nested = false
        lifecycleComponents.add(ContentComponent(contentView, "home"))
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun dispatchCreate(savedInstanceState: Bundle?) {
        super.dispatchCreate(savedInstanceState)
        // The feed's create step is forwarded by hand with its display options, because the feed
        // is not registered in lifecycleComponents.
        activityFeedView.dispatchCreate(Bundle().putPairs("feed_id" to "me", "show_header" to true, "show_shortened_list" to true, "show_follow_nada_kita" to true, "show_disclosure" to true))
    }

    override fun dispatchPause() {
        super.dispatchPause()
        LoadingDialogHelper.hide()
        dialog?.dismiss()
        // Clearing the queue stops auto-scrolling while the view is paused.
        handler.removeCallbacksAndMessages(null)
        activityFeedView.dispatchPause()
    }

    override fun dispatchResume() {
        super.dispatchResume()
        // Auto-scroll restarts only when pages are already loaded. Otherwise showPages starts it
        // once data arrives.
        if (pagesList.adapter.itemCount != 0) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(scrollRunnable, 5000)
        }
        activityFeedView.dispatchResume()
    }

    override fun showPages(pages: List<Page>) {
        pagesProgressBar.hideLoadingIndicator()
        pagesError.visibility = View.GONE
        pagesList.visibility = View.VISIBLE
        srlHome.isRefreshing = false
        (pagesList.adapter as PageAdapter).setPages(pages)
        // The 5 s delay starts only after the new pages are in the adapter.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(scrollRunnable, 5000)
    }

    override fun showLoading() {
        pagesList.visibility = View.GONE
        pagesError.visibility = View.GONE
        pagesProgressBar.visibility = View.VISIBLE
    }

    override fun showLoadingDialog() {
        LoadingDialogHelper.show(context)
    }

    override fun showError() {
        pagesList.visibility = View.GONE
        pagesProgressBar.hideLoadingIndicator()
        pagesError.visibility = View.VISIBLE
        srlHome.isRefreshing = false
    }

    override fun showErrorDialog() {
        LoadingDialogHelper.hide()
        // The dialog is kept so that dispatchPause can dismiss it and it does not outlive the
        // paused screen.
        dialog = showAlertDialog(context, ErrorDialogConfigurer)
    }

    override fun hideContent() {
        pagesContainer.visibility = View.GONE
        srlHome.isRefreshing = false
    }

    override fun openStation(station: Station) {
        // The station travels to StationActivity as an extra under "station_key".
        startActivity(context, StationActivity::class) { putExtraPairs("station_key" to station) }
    }

    override fun openUrl(url: Uri) {
        openUrl(context, url)
    }

    /**
     * The single error dialog shows a message and an OK button. The null listener means a tap just
     * closes the dialog.
     */
    private object ErrorDialogConfigurer : (AlertDialog.Builder) -> Unit {
        override fun invoke(builder: AlertDialog.Builder) {
            builder.setMessage(R.string.open_page_error)
            builder.setPositiveButton(R.string.dialog_ok, null)
        }
    }

    companion object
}
