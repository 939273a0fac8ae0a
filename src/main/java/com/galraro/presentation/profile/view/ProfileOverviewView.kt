/*
 * Inflates the profile overview layout into a lifecycle-aware frame layout. It registers a content
 * component when created and styles the follow button for the current follow state.
 */
package com.galraro.presentation.profile.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import com.gd.musiccloud.mjamsmm.R
import com.galraro.common.util.inflate2
import com.galraro.presentation.base.ContentComponent
import com.galraro.presentation.base.LifecycleFrameLayout
import kotlinx.android.synthetic.main.view_profile_overview.view.*

class ProfileOverviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LifecycleFrameLayout(context, attrs) {

    init {
        inflate2(R.layout.view_profile_overview)
    }

    override fun dispatchCreate(savedInstanceState: Bundle?) {
        // The component is added before super.dispatchCreate runs. Its key comes from the saved
        // bundle's "content_key", or is null on a first create.
        lifecycleComponents.add(ContentComponent(contentView, savedInstanceState?.getString("content_key")))
        super.dispatchCreate(savedInstanceState)
    }

    // Re-enables the button at full opacity, then uses isSelected to pick the following or follow
    // label.
    fun updateFollowButton(following: Boolean) {
        buttonFollow.apply {
            isEnabled = true
            alpha = 1f
            isSelected = following
            text = if (isSelected) context.getString(R.string.following_title) else context.getString(R.string.follow_title)
        }
    }
}
