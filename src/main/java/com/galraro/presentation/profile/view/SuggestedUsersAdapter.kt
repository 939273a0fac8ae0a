/*
 * Shows suggested profiles with a name, an image and a follow toggle, plus an optional trailing
 * loading row used for paging. The adapter holds the profiles and a set of followed ids.
 * setProfiles replaces the profiles and clears that set, while addFollowedId and removeFollowedId
 * change follow state from outside. Binding a user row reads followedIds to style its button. A
 * tap flips the button, updates followedIds and reports the new state through
 * onFollowClickListener. Binding the loading row calls onLoadMoreListener.
 */
package com.galraro.presentation.profile.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate2
import com.galraro.data.download.ImageManager
import com.galraro.data.profile.model.Profile
import kotlinx.android.synthetic.main.item_suggested_user.view.*

class SuggestedUsersAdapter(internal val context: Context,
        private val imageManager: ImageManager,
        internal val onImageClickListener: (Profile) -> Unit,
        internal val onFollowClickListener: (Profile, Boolean) -> Unit,
        private val onLoadMoreListener: (() -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private var isLoading = false
    // Paging is possible only when a load-more callback was supplied.
    private var canLoadMore = onLoadMoreListener != null

    private val profiles = mutableListOf<Profile>()
    private val followedIds = mutableSetOf<Int>()

    fun setProfiles(profiles: List<Profile>) {
        this.profiles.clear()
        this.profiles.addAll(profiles)
        // Follow state is reset whenever the list is replaced, so ids from an earlier list do not
        // carry over.
        this.followedIds.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // The position one past the last profile is the loading row (type 0), and every other
        // position is a profile row (type 1). For example, with 5 profiles, position 5 is type 0
        // and positions 0 to 4 are type 1.
        return when (position) {
            profiles.size -> 0
            else -> 1
        }
    }

    override fun getItemCount(): Int {
        // The extra loading row is counted only while isLoading and canLoadMore are both true.
        return profiles.size + if (isLoading && canLoadMore) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> SuggestedUserViewHolder(parent.inflate2(R.layout.item_suggested_user, false))
            else -> LoadingViewHolder(parent.inflate2(R.layout.item_loading, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SuggestedUserViewHolder) {
            val profile = profiles[position]
            with(holder.itemView) {
                textViewName.text = profile.name
                textViewType.text = this@SuggestedUsersAdapter.context.getString(R.string.profile_title)
                imageView.setOnClickListener(InvokingClickListener {
                    onImageClickListener.invoke(profile)
                })
                buttonFollow.apply {
                    // Follow state comes from followedIds rather than the Profile, so a recycled
                    // row shows the current set.
                    isSelected = profile.id in followedIds
                    if (isSelected) {
                        text = this@SuggestedUsersAdapter.context.getString(R.string.following_title)
                        setBackgroundResource(R.drawable.bg_rect_primary_solid)
                    } else {
                        text = this@SuggestedUsersAdapter.context.getString(R.string.follow_title)
                        setBackgroundResource(R.drawable.bg_rect_toggled_button)
                    }
                    // The handler toggles the button locally and records the id, so a later rebind
                    // of this row shows the same state.
                    setOnClickListener(InvokingClickListener {
                        isSelected = !isSelected
                        if (isSelected) {
                            followedIds.add(profile.id)
                            text = this@SuggestedUsersAdapter.context.getString(R.string.following_title)
                            setBackgroundResource(R.drawable.bg_rect_primary_solid)
                        } else {
                            followedIds.remove(profile.id)
                            text = this@SuggestedUsersAdapter.context.getString(R.string.follow_title)
                            setBackgroundResource(R.drawable.bg_rect_toggled_button)
                        }
                        onFollowClickListener.invoke(profile, isSelected)
                    })
                }

                // The placeholder is set first so a recycled row does not keep the previous
                // profile's picture. Profiles with no image keep the placeholder.
                imageView.setImageResource(R.drawable.placeholder_profile)
                profile.image?.let {
                    // The image is resized to the suggested_user_image_size dimension in pixels
                    // before it is set on the view.
                    val size = this@SuggestedUsersAdapter.context.resources.getDimensionPixelSize(R.dimen.suggested_user_image_size)
                    imageManager.with(holder.itemView).load(it).resize(size).into {
                        imageView.setImageBitmap(it)
                    }
                }
            }
        } else {
            // Binding the loading row is the signal to fetch more profiles. Nothing happens when
            // no callback was given.
            onLoadMoreListener?.invoke()
        }
    }

    // Lets callers sync follow state that changed elsewhere, then rebinds all rows.
    fun addFollowedId(id: Int) {
        followedIds.add(id)
        notifyDataSetChanged()
    }

    fun removeFollowedId(id: Int) {
        followedIds.remove(id)
        notifyDataSetChanged()
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The width is forced to wrap content whatever width the inflated layout declared.
            itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    inner class SuggestedUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
