/*
 * Pager adapter that builds each page by reflection from a LifecycleFrameLayout class, runs its
 * create and resume lifecycle, and caches it by position. instantiateItem returns the cached view
 * if there is one; otherwise it constructs, starts and attaches a new view. destroyItem tears the
 * view down and drops it from the cache. Assigning pages refills the list and notifies the pager.
 */
package com.galraro.presentation.common

import android.content.Context
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.galraro.presentation.base.LifecycleFrameLayout
import kotlin.reflect.KClass

class ViewPagerAdapter(private val context: Context) : PagerAdapter() {
    data class Page(val title: String, val view: KClass<out LifecycleFrameLayout>, val arguments: Bundle? = null)
    // The backing list is updated in place rather than replaced
    var pages: List<Page> = ArrayList()
        set(value) {
            (field as MutableList<Page>).clear()
            (field as MutableList<Page>).addAll(value)
            notifyDataSetChanged()
        }
    private var itemInitializer: ((View) -> Unit)? = null
    /**
     * Live pages keyed by position; an entry exists only between instantiateItem and destroyItem
     * for that position.
     */
    private val instantiatedViews = hashMapOf<Int, LifecycleFrameLayout>()

    fun setItemInitializer(initializer: ((View) -> Unit)?) {
        itemInitializer = initializer
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        var view = instantiatedViews[position]
        if (view == null) {
            // Each page class needs a public constructor that takes only a Context, otherwise
            // reflection throws.
            view = pages[position].view.java.getConstructor(Context::class.java).newInstance(context)
            view.layoutParams = container.layoutParams
            view.dispatchCreate(pages[position].arguments)
            view.dispatchResume()
            instantiatedViews[position] = view
            container.addView(view)
            // Runs once for each newly created view, and not when a cached view is returned.
            itemInitializer?.invoke(view)
        }

        return view!!
    }

    override fun getPageTitle(position: Int): CharSequence = pages[position].title

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        val view = item as LifecycleFrameLayout
        view.dispatchDestroy()
        container.removeView(view)
        instantiatedViews.remove(position)
    }

    override fun isViewFromObject(view: View, item: Any) = item as View == view
    override fun getCount() = pages.size

    fun getViewAt(position: Int): LifecycleFrameLayout? = instantiatedViews[position]
    val allViews: List<LifecycleFrameLayout> get() = instantiatedViews.map { it.value }
}
