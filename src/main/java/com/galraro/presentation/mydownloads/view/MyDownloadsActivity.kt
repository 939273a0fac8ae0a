/*
 * Hosts the downloads screen, with a toolbar, tabbed pages for albums, mixes and (when the config
 * allows) playlists, and an offline button. onCreate injects dependencies, attaches the presenter
 * as both router and view, and builds the pages and tabs. The presenter then drives the screen
 * through the View and Router callbacks, which relabel the button, swap its click action, show
 * prompts or restart from the splash screen. Between onResume and onPause a connectivity receiver
 * asks the presenter to refresh, and each resume or tab selection logs an analytics event for the
 * visible tab.
 */
package com.galraro.presentation.mydownloads.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.hideKeyboard
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.base.TabLayoutComponent
import com.galraro.presentation.common.ViewPagerAdapter
import com.galraro.presentation.dialog.AdSceneDialog
import com.galraro.presentation.initialisation.view.SplashActivity
import com.galraro.presentation.mydownloads.factory.DownloadsPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_downloads.*

class MyDownloadsActivity : LifecycleActivity(), DownloadsPresenter.Router, DownloadsPresenter.View {

    companion object

    @Inject
    lateinit var presenter: DownloadsPresenter
    @Inject
    lateinit var analytics: AnalyticsTracker
    @Inject
    lateinit var config: Configuration


    // Inner so it can reach the injected presenter; every broadcast it gets, whatever the new
    // network state, only triggers presenter.onRefresh.
    inner class ConnectivityReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            presenter.onRefresh()
        }
    }

    private val connectivityReceiver = ConnectivityReceiver()

    lateinit var viewPagerAdapter: ViewPagerAdapter
    // Starts true, so back navigation works normally until the presenter reports offline mode
    // through setOnlineMode.
    private var online = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of toolbar, viewpager, tabs or buttonOffline, which are looked
        // up in this layout.
        setContentView(R.layout.activity_my_downloads)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        // Relies on the injection just above, since presenter is lateinit; this activity serves as
        // both router and view.
        presenter.attach(this, this)

        setSupportActionBar(toolbar)

        toolbar.applyTitleTypeface()
        viewPagerAdapter = ViewPagerAdapter(this)

        val albumsPage = ViewPagerAdapter.Page(getString(R.string.page_albums_title), MyDownloadsAlbumsView::class)

        val mixesPage = ViewPagerAdapter.Page(getString(R.string.page_mixes_title), MyDownloadsMixesView::class)

        val playlistsPage = ViewPagerAdapter.Page(getString(R.string.page_playlists_title), MyDownloadsPlaylistsView::class)

        val tabPages = mutableListOf(albumsPage, mixesPage, playlistsPage)
        // The playlists page is last; drop it when the config turns it off
        if (!config.isPlaylistsEnabled) {
            tabPages.remove(tabPages.last())
        }
        viewPagerAdapter.pages = tabPages

        viewpager.adapter = viewPagerAdapter
        // Runs after the adapter is set, because the tabs are created from the pager's adapter.
        tabs.setupWithViewPager(viewpager)
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                refreshTracking()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                currentFocus?.hideKeyboard()
            }
        })

        lifecycleComponents.add(PresenterComponent(presenter))
        lifecycleComponents.add(PlayerLayoutComponent(this))
        lifecycleComponents.add(TabLayoutComponent(viewPagerAdapter, tabs))

    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so network changes only cause refreshes while the
        // screen is resumed; resuming also logs the visible tab again.
        registerReceiver(connectivityReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        refreshTracking()
    }

    override fun onPause() {
        unregisterReceiver(connectivityReceiver)
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so the offline check there
            // applies to it too.
            android.R.id.home -> onBackPressed()
            else -> super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun refreshTracking() {

        // With playlists disabled only positions 0 and 1 exist, so the playlists event is never
        // sent; position -1, with no tab selected, logs nothing.
        when (tabs.selectedTabPosition) {
            0 -> analytics.trackMyDownloadsAlbumsView()
            1 -> analytics.trackMyDownloadsMixesView()
            2 -> analytics.trackMyDownloadsPlaylistsView()
        }
    }

    override fun setOnlineMode(online: Boolean) {
        this.online = online
        // Offline, the up arrow is hidden, in line with onBackPressed refusing to leave while
        // offline unless this is the task root.
        supportActionBar?.setDisplayHomeAsUpEnabled(online)
    }

    override fun hideContent() {
        buttonOffline.text = getString(R.string.go_offline_button)
        buttonOffline.setOnClickListener(FunctionClickListener { presenter.onOfflineButtonClick() })
    }

    override fun showDownloads() {
        buttonOffline.text = getString(R.string.go_online_button)
        buttonOffline.setOnClickListener(FunctionClickListener { presenter.toggleOffline(isTaskRoot) })
    }

    override fun showEmptyDownloads() {
        buttonOffline.text = getString(R.string.no_network_button)
        // An empty listener replaces the previous action, so taps on the button do nothing in this
        // state.
        buttonOffline.setOnClickListener(FunctionClickListener { })

    }

    override fun showOfflineContent() {
        ToastUtils.show(this) {
            setTitle(R.string.force_online_title)
            setMessage(R.string.force_online_message)
            setPositiveButton(R.string.go_online_button, DialogInterface.OnClickListener { _, _ ->
                presenter.toggleOffline(isTaskRoot)
            })
            setCancelable(false)
        }
    }

    override fun showStationsView() {
        buttonOffline.visibility = View.GONE
    }

    override fun showPlaylistsView() {
        // Only dims the button; its click listener stays in place.
        buttonOffline.alpha = 0.5f
    }

    override fun showOnlineContent() {
        AdSceneDialog(this).show()
    }

    override fun openDownloads() {
        ToastUtils.show(this, SplashActivity::class, false) {
            // Set before the splash screen is launched; the flags clear the current task so the
            // splash screen starts a fresh one.
            SplashActivity.setRestartPending(true)
            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    override fun onBackPressed() {
        // Offline and opened from another screen, back shows a short message and stays here;
        // offline as task root, or online, back works normally.
        if (!online && !isTaskRoot) {
            val toast = Toast.makeText(this, R.string.offline_back_message, Toast.LENGTH_SHORT)
            toast.show()
        } else {
            super.onBackPressed()
        }
    }

}
