/*
 * Keeps the ViewPagerAdapter pages in step with tab selection and the host lifecycle. The selected
 * tab's page is resumed and an unselected one is paused, while pause and destroy reach every page.
 */
package com.galraro.presentation.base

import android.support.design.widget.TabLayout
import com.galraro.presentation.common.ViewPagerAdapter

class TabLayoutComponent(val viewPagerAdapter: ViewPagerAdapter,
                         private val tabLayout: TabLayout) : LifecycleComponent {

    init {
        // Registered in the constructor, so tab changes drive the pages even before onCreate; a
        // null page from getViewAt is skipped.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                viewPagerAdapter.getViewAt(tab.position)?.dispatchPause()
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPagerAdapter.getViewAt(tab.position)?.dispatchResume()
            }

            override fun onTabReselected(tab: TabLayout.Tab) = Unit // no-op
        })
    }

    override fun onResume() {
        // Only the selected tab's page resumes, so hidden pages stay paused.
        viewPagerAdapter.getViewAt(tabLayout.selectedTabPosition)?.dispatchResume()
    }

    override fun onPause() {
        viewPagerAdapter.allViews.forEach { it.dispatchPause() }
    }

    override fun onDestroy() {
        viewPagerAdapter.allViews.forEach { it.dispatchDestroy() }
    }
}
