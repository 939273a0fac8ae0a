package com.galraro.presentation.base

import android.support.design.widget.TabLayout
import com.galraro.presentation.common.ViewPagerAdapter

class TabLayoutComponent(val viewPagerAdapter: ViewPagerAdapter,
                         private val tabLayout: TabLayout) : LifecycleComponent {

    init {
        tabLayout.addOnTabSelectedListener(object : TabLayout.b_2 {
            override fun b(tab: TabLayout.Tab) {
                viewPagerAdapter.getViewAt(tab.c())?.dispatchPause()
            }

            override fun a(tab: TabLayout.Tab) {
                viewPagerAdapter.getViewAt(tab.c())?.dispatchResume()
            }

            override fun c(tab: TabLayout.Tab) = Unit // no-op
        })
    }

    override fun onResume() {
        // Only the selected page is resumed. getViewAt may return null for a page with no view,
        // and then nothing happens.
        viewPagerAdapter.getViewAt(tabLayout.selectedTabPosition)?.dispatchResume()
    }

    override fun onPause() {
        // All pages are paused, whether or not they are selected.
        viewPagerAdapter.allViews.forEach { it.dispatchPause() }
    }

    override fun onDestroy() {
        viewPagerAdapter.allViews.forEach { it.dispatchDestroy() }
    }
}
