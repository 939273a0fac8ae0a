/*
 * Shows pages in a RecyclerView as fixed-size banners, each with a localised title and a rounded
 * image. setPages replaces the whole backing list and triggers a full rebind. onBindViewHolder
 * reads that list by position, and each holder's click handler reads the same list at its layout
 * position. The list must therefore match what the RecyclerView was last notified about.
 */
package com.galraro.presentation.main.view

import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.inflate2
import com.galraro.data.download.ImageManager
import com.galraro.data.page.model.Page

class PageAdapter(
    private val imageManager: ImageManager,
    val bannerWidth: Int,
    val bannerHeight: Int,
    private val onClickListener: (Page) -> Unit
) : RecyclerView.Adapter<PageAdapter.PageViewHolder>() {
    /**
     * Owned by the adapter; callers only see it through getPages and change it through setPages.
     */
    private val pages = ArrayList<Page>()

    fun getPages(): List<Page> = pages

    /**
     * Copies the given items into the internal list, so later changes to the caller's list do not
     * reach the adapter.
     */
    fun setPages(value: List<Page>) {
        pages.clear()
        pages.addAll(value)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        return PageViewHolder(parent.inflate2(R.layout.item_page, false), onClickListener)
    }

    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val page = pages[position]
        page.title.getLocalisedValue(holder.itemView.context)?.let {
            holder.itemView.findViewById<TextView>(ResourceIds.Id.pageName).text = it
        }

        // The placeholder is set before the load, so a recycled holder does not keep the previous
        // page's image while loading or when no localised image exists.
        holder.itemView.findViewById<ImageView>(ResourceIds.Id.pageImage)
            .setImageResource(R.drawable.placeholder_station)
        page.image.getLocalisedValue(holder.itemView.context)?.let {
            // Any exception thrown while starting the load is swallowed, and the placeholder
            // stays.
            try {
                imageManager.with(holder.itemView)
                    .load(it)
                    .resize(
                        width = bannerWidth,
                        height = bannerHeight
                    )
                    .intoBitmap {
                        // The bitmap is wrapped in a rounded drawable whose corner radius is a
                        // dimension resource in pixels.
                        val rounded = RoundedBitmapDrawableFactory.create(holder.itemView.resources, it)
                        rounded.cornerRadius = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.page_rounded_corner_size).toFloat()
                        holder.itemView.findViewById<ImageView>(ResourceIds.Id.pageImage).setImageDrawable(rounded)
                    }
            } catch (e: Exception) {
            }
        }
    }

    override fun getItemCount(): Int = pages.size

    inner class PageViewHolder(itemView: View, val onClickListener: (Page) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { onClickListener(pages[layoutPosition]) }
            // The banner frame is sized once, when the holder is created, to the same width and
            // height the image is resized to.
            itemView.findViewById<FrameLayout>(ResourceIds.Id.bannerRoot).layoutParams.width =
                bannerWidth
            itemView.findViewById<FrameLayout>(ResourceIds.Id.bannerRoot).layoutParams.height =
                bannerHeight
        }
    }

}
