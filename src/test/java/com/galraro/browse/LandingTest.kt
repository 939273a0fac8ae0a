package com.galraro.browse

import android.content.Intent
import android.support.design.widget.TabLayout
import com.galraro.presentation.station.view.StationActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galraro.BackendTest
import com.galraro.presentation.feed.view.ActivityFeedView
import com.galraro.presentation.main.view.HomeView
import com.galraro.presentation.main.view.LandingActivity
import com.galraro.presentation.main.view.MyMusicView
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class LandingTest : BackendTest() {

    @Before
    fun login() = signIn()

    private fun <T : View> page(activity: LandingActivity, type: Class<T>): T {
        val pager = activity.findViewById<android.support.v4.view.ViewPager>(R.id.viewpager)
        return (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance(type).first()
    }

    @Test
    fun landingShowsTabsCarouselShelvesAndStations() {
        val station = launch<StationActivity>(Intent(RuntimeEnvironment.getApplication(), StationActivity::class.java).putExtra("station_id_key", 3))
        waitFor { station.findViewById<TextView>(R.id.textViewStationName).text.isNotEmpty() }
        station.onOptionsItemSelected(RoboMenuItem(R.id.action_favourite))
        waitFor { component().getStationService().isStationFollowed(3).blockingGet() }
        val activity = launch<LandingActivity>()
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("Home", "My Music", "Connect"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val home = page(activity, HomeView::class.java)
        val banners = home.findViewById<RecyclerView>(R.id.pagesList)
        waitFor { banners.adapter!!.itemCount > 0 }
        val banner = row(banners, 0)
        assertEquals("Pop Hits", banner.findViewById<TextView>(R.id.pageName).text.toString())
        banner.performClick()
        assertEquals(1, nextStarted(activity).getParcelableExtra<com.galraro.data.station.model.Station>("station_key")!!.id)
        // The home content: a heading and two shelves filled from the server's trending stations and new releases.
        val shelves = home.findViewById<LinearLayout>(R.id.dynamicContentContainer)
        waitFor { (0 until shelves.childCount).mapNotNull { shelves.getChildAt(it).findViewById<RecyclerView>(R.id.recyclerViewMore) }
                .count { it.adapter!!.itemCount >= 3 } == 2 }
        val myMusic = page(activity, MyMusicView::class.java)
        // My Music's starred section lists the server's collection.
        val starred = myMusic.findViewById<RecyclerView>(R.id.starredStations)
        waitFor { starred.visibility == View.VISIBLE && starred.adapter!!.itemCount == 1 }
        assertEquals("Chill", row(starred, 0).findViewById<TextView>(R.id.stationName).text.toString())
    }

    @Test
    fun followingASuggestedUserIsRecordedByTheServer() {
        val activity = launch<LandingActivity>()
        val feed = page(activity, ActivityFeedView::class.java)
        val suggested = feed.findViewById<RecyclerView>(R.id.recyclerViewSuggestedUsers)
        waitFor { suggested.adapter!!.itemCount > 0 }
        val alice = row(suggested, 0)
        assertEquals("Alice", alice.findViewById<TextView>(R.id.textViewName).text.toString())
        alice.findViewById<View>(R.id.buttonFollow).performClick()
        waitFor { component().getProfileService().isFollowingUser(2).blockingGet() }
        // The feed reloads and now shows what the followed user did.
        val items = feed.findViewById<RecyclerView>(R.id.feedList)
        waitFor { items.adapter!!.itemCount > 0 }
        alice.findViewById<View>(R.id.buttonFollow).performClick()
        waitFor { !component().getProfileService().isFollowingUser(2).blockingGet() }
    }
}
