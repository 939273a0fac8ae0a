/*
 * Shows a single content screen. After the layout is set and dependencies are injected, it sets up
 * the toolbar with an Up button. It then listens for the content view to report a selection, which
 * sets the title and records an analytics view. Player and content lifecycle components are
 * registered last. Each resume after the first records the remembered content again, while the
 * first resume is skipped.
 */
package com.galraro.presentation.contents.view

import android.os.Bundle
import android.support.v4.app.NavUtils
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds
import com.galraro.application.TunedApplication
import com.galraro.common.AnalyticsTracker
import com.galraro.common.util.applyTitleTypeface
import com.galraro.common.util.getLocalisedValue
import com.galraro.data.page.model.Content
import com.galraro.presentation.base.ContentComponent
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.common.ContentSelectionListener

class ContentActivity : LifecycleActivity() {

    /**
     * Set by the injection in onCreate, which runs before the selection listener is registered, so
     * the listener can use it.
     */
    lateinit var analytics: AnalyticsTracker

    /**
     * Null until the content view reports a selection; while null, onResume records nothing.
     */
    var content: Content? = null

    /**
     * True only until the first onResume, so that resume is not counted as a return to the screen.
     */
    private var firstResume = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)

        // The toolbar lookups need the layout set just above; calling findViewById before
        // setContentView would return null.
        setSupportActionBar(findViewById(ResourceIds.Id.toolbar))
        findViewById<Toolbar>(ResourceIds.Id.toolbar).applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<ContentView>(ResourceIds.Id.contentView).setContentLoadedListener(
                object : ContentSelectionListener {
                    override fun onContentSelected(content: Content) {
                        title = content.title.getLocalisedValue(this@ContentActivity)
                        // The typeface is applied again right after the title text is replaced.
                        findViewById<Toolbar>(ResourceIds.Id.toolbar).applyTitleTypeface()
                        this@ContentActivity.content = content
                        analytics.trackContentView(content)
                    }
                }
        )

        // Both components are added after the listener, so the content view is already wired when
        // ContentComponent receives it.
        lifecycleComponents.add(PlayerLayoutComponent(this))
        lifecycleComponents.add(ContentComponent(findViewById<ContentView>(ResourceIds.Id.contentView)))
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            // For example, coming back from another screen records the same content again, but
            // only if one was selected.
            content?.run { analytics.trackContentView(this) }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) =
            when (item.itemId) {
                android.R.id.home -> {
                    // Respond to the action bar's Up/Home button
                    NavUtils.navigateUpFromSameTask(this)
                    // Returning true marks the Up press as handled.
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
}
