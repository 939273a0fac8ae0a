package com.galraro.browse

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import com.galraro.BackendTest
import com.galraro.data.productlist.model.ProductListType
import com.galraro.presentation.contents.view.ContentActivity
import com.galraro.presentation.productlist.view.ProductListActivity
import com.galraro.presentation.station.view.StationActivity
import com.gd.musiccloud.mjamsmm.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ContentTest : BackendTest() {

    @Before
    fun login() = signIn()

    @Test
    fun contentPageShowsShelvesAndOpensAStation() {
        val activity = launch<ContentActivity>(Intent(RuntimeEnvironment.getApplication(), ContentActivity::class.java)
                .putExtra("content_key", "faqs"))
        waitFor { activity.title == "Discover" }
        val container = activity.findViewById<LinearLayout>(R.id.dynamicContentContainer)
        // The station shelf is taken to be the container's second child (index 1), so reordering
        // the content page's sections breaks this lookup.
        val stations = container.getChildAt(1).findViewById<RecyclerView>(R.id.recyclerViewMore)
        waitFor { stations.adapter!!.itemCount >= 3 }
        row(stations, 0).performClick()
        assertEquals(StationActivity::class.java.name, nextStarted(activity).component!!.className)
    }

    @Test
    fun everyServerListTypeListsItsItems() {
        // UNSUPPORTED, every FAV_ type and FOLLOWED_ARTISTS are left out; the collection types are
        // filled and checked in myMusicOpensEachCollectionListWithItsType.
        val types = ProductListType.values().filter { it != ProductListType.UNSUPPORTED && !it.name.startsWith("FAV_") && it != ProductListType.FOLLOWED_ARTISTS }
        for (type in types) {
            val activity = launch<ProductListActivity>(Intent(RuntimeEnvironment.getApplication(), ProductListActivity::class.java)
                    .putExtra("product_list_type_key", type.name).putExtra("product_list_tag_key", "pop").putExtra("activity_name_key", type.name))
            val list = activity.findViewById<RecyclerView>(R.id.recyclerViewProducts)
            try {
                waitFor { list.adapter!!.itemCount > 0 }
            } catch (e: AssertionError) {
                throw AssertionError("$type listed nothing", e)
            }
        }
    }
}
