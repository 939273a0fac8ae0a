/*
 * Fills RecyclerView rows from a list of feed activity entries. Each row shows a styled sentence
 * of the form "source action target.", then a relative age, an optional message, and source and
 * target images. setItems replaces the held list and triggers a full rebind. onBindViewHolder
 * builds the spannable text, wires clickable spans and image clicks to onClickListener, and asks
 * imageManager to load images asynchronously. Every tap on a name or image reports a
 * FeedItem.Target to the single callback passed to the constructor.
 */
package com.galraro.presentation.feed.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.inflate
import com.galraro.data.download.ImageManager
import com.galraro.data.feed.model.FeedItem
import kotlinx.android.synthetic.main.item_feed_item.view.*
import org.jetbrains.anko.append
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * showUserImage is read during each bind, so a change affects only rows bound after it.
 */
class FeedAdapter(private val context: Context,
                  private val imageManager: ImageManager,
                  var showUserImage: Boolean = true,
                  val onClickListener: (FeedItem.Target) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * The adapter's own list: setItems copies elements into it, so later changes to the caller's
     * list do not appear until setItems is called again.
     */
    private val items = mutableListOf<FeedItem>()

    fun setItems(value: List<FeedItem>) {
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    /**
     * There is a single view type, so every row inflates the same layout without attaching it to
     * parent. The holder keeps nothing beyond itemView, and binding looks up child views on it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_feed_item, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        with(holder.itemView) {
            action.text = SpannableStringBuilder().apply {
                append(item.source.displayName, ForegroundColorSpan(ContextCompat.getColor(this@FeedAdapter.context,
                        R.color.primary)))
                // When source and target share an id, the entry reads "Name <update string>." Only
                // the source name is clickable, and no target image is shown.
                if (item.source.id == item.target.id) {
                    append(" ${this@FeedAdapter.context.getString(R.string.activity_feed_profile_update)}.")
                } else {
                    // Looks up a string named activity_feed_ plus the lowercased action. If the
                    // lookup yields null, the raw lowercased action is used instead. Both forms
                    // are padded with a space on each side.
                    val actionString = ToastUtils.getStringResourceByName(this@FeedAdapter.context,
                            "activity_feed_${item.action.toLowerCase()}")
                            ?.let { " $it " }
                            ?: " ${item.action.toLowerCase()} "
                    append(actionString)
                    append(item.target.displayName + ".", ForegroundColorSpan(ContextCompat.getColor(this@FeedAdapter.context,
                            R.color.primary)))
                    // The range covers the target name but not the trailing period, and assumes
                    // the source name starts at index 0. For example, with "Ann", " liked " and
                    // "Song" the text is "Ann liked Song.", so start is 7+3=10 and end is 14,
                    // exactly "Song".
                    setSpan(object : ClickableSpan() {
                        // Keeps the colour set by the ForegroundColorSpan but drops the default
                        // link underline.
                        override fun updateDrawState(textPaint: TextPaint) {
                            super.updateDrawState(textPaint)
                            textPaint?.isUnderlineText = false
                        }

                        override fun onClick(widget: View) {
                            onClickListener(item.target)
                        }
                    }, actionString.length + item.source.displayName.length,
                            actionString.length + item.source.displayName.length + item.target.displayName.length,
                            0)
                }
                // This span covers index 0 up to the source name's length. A source whose type
                // equals the ARTIST value opens as an artist; any other type opens as a profile.
                setSpan(object : ClickableSpan() {
                    override fun updateDrawState(textPaint: TextPaint) {
                        super.updateDrawState(textPaint)
                        textPaint?.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        if (item.source.type == FeedItem.Target.TargetType.ARTIST.value) {
                            onClickListener(FeedItem.Target(item.source.id,
                                    item.source.displayName, FeedItem.Target.TargetType.ARTIST,
                                    item.source.image))
                        } else {
                            onClickListener(FeedItem.Target(item.source.id,
                                    item.source.displayName, FeedItem.Target.TargetType.PROFILE,
                                    item.source.image))
                        }
                    }
                }, 0, item.source.displayName.length, 0)
                // Relative age of the item: now, minutes, hours, days or years
                val miliDif = Date().time - item.date.time
                val timeDifMin = TimeUnit.MILLISECONDS.toMinutes(miliDif)
                val timeDifHour = TimeUnit.MILLISECONDS.toHours(miliDif)
                // Worked cases: a difference of 0 or 1 minute, or a negative one from a future
                // date, shows the now string. 90 minutes gives "1h" and 30 hours gives "1d". 400
                // days gives "1y", because years use integer division by 365.
                val time = when {
                    timeDifMin <= 1 -> " ${this@FeedAdapter.context.getString(R.string.date_now)}"
                    timeDifMin < 60 -> " ${timeDifMin}m"
                    // This branch is reached only at 60 minutes or more, so hours are at least 1.
                    // Anything of 24 hours or more falls through to days.
                    timeDifHour in 1..23 -> " ${timeDifHour}h"
                    else -> {
                        val days = TimeUnit.MILLISECONDS.toDays(miliDif)
                        if (days < 365) {
                            " ${days}d"
                        } else {
                            " ${days / 365}y"
                        }
                    }
                }
                append(time, ForegroundColorSpan(ContextCompat.getColor(this@FeedAdapter.context,
                        R.color.gray)))
            }
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
            action.movementMethod = LinkMovementMethod.getInstance()
            // Visibility is set in both branches because recycled rows would otherwise keep the
            // previous item's state.
            if (item.message != null) {
                message.visibility = View.VISIBLE
                message.text = item.message
            } else {
                message.visibility = View.GONE
            }

            if (showUserImage) {
                userImage.visibility = View.VISIBLE
                // The placeholder is set first so a recycled row does not show the previous bitmap
                // while the asynchronous fetch runs. When the source has no image, the placeholder
                // stays.
                userImage.setImageResource(R.drawable.placeholder_profile)
                item.source.image?.let {
                    val size = resources.getDimensionPixelSize(R.dimen.horizontal_artist_image_size)
                    imageManager
                            .with(this)
                            .load(it)
                            .resize(size, scaleMode = "smart")
                            .fetch { bitmap ->
                                userImage.setImageBitmap(bitmap)
                            }
                }
            } else {
                userImage.visibility = View.GONE
            }

            // Artist and profile targets use the round view. Every other type uses the square view
            // with the station placeholder.
            if (item.target.id == item.source.id) {
                targetImageRound.visibility = View.GONE
                targetImageSquare.visibility = View.GONE
            } else if (item.target.type == FeedItem.Target.TargetType.ARTIST
                    || item.target.type == FeedItem.Target.TargetType.PROFILE) {
                targetImageRound.setImageResource(R.drawable.placeholder_profile)
                targetImageRound.visibility = View.VISIBLE
                targetImageSquare.visibility = View.GONE
            } else {
                targetImageSquare.setImageResource(R.drawable.placeholder_station)
                targetImageRound.visibility = View.GONE
                targetImageSquare.visibility = View.VISIBLE
            }
            // The fetch callback picks the round or square view by the same type rule as above, so
            // the bitmap goes to the view matching the target type.
            item.target.image?.let {
                val size = resources.getDimensionPixelSize(R.dimen.horizontal_artist_image_size)
                imageManager
                        .with(this)
                        .load(it)
                        .resize(size, scaleMode = "smart")
                        .fetch { bitmap ->
                            if (item.target.type == FeedItem.Target.TargetType.ARTIST
                                    || item.target.type == FeedItem.Target.TargetType.PROFILE) {
                                targetImageRound.setImageBitmap(bitmap)
                            } else {
                                targetImageSquare.setImageBitmap(bitmap)
                            }
                        }
            }

            // Listeners are replaced on every bind so they capture the current item. A tap on the
            // source image always reports a PROFILE target built from the source fields, whereas
            // the name span can report ARTIST.
            targetImageRound.setOnClickListener(ActionClickListenerAlt { onClickListener(item.target) })
            targetImageSquare.setOnClickListener(ActionClickListenerAlt { onClickListener(item.target) })
            userImage.setOnClickListener(ActionClickListenerAlt {
                onClickListener(FeedItem.Target(item.source.id, item.source.displayName,
                        FeedItem.Target.TargetType.PROFILE, item.source.image))
            })
        }
    }

    override fun getItemCount() = items.size

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
