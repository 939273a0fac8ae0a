/*
 * Forwards each lifecycle callback to the ContentView's matching dispatch method, and first puts
 * the content key into the creation arguments.
 */
package com.galraro.presentation.base

import android.os.Bundle
import com.galraro.common.util.putPairs
import com.galraro.presentation.contents.view.ContentView

class ContentComponent(private val content: ContentView,
                       private val contentKey: String? = null) : LifecycleComponent {

    override fun onCreate(arguments: Bundle) {
        // An existing "content_key" in the arguments wins, and a null constructor key adds
        // nothing.
        if (contentKey != null && arguments.containsKey("content_key").not()) {
            arguments.putPairs("content_key" to contentKey)
        }
        content.dispatchCreate(arguments)
    }

    override fun onDestroy() {
        content.dispatchDestroy()
    }

    override fun onResume() {
        content.dispatchResume()
    }

    override fun onPause() {
        content.dispatchPause()
    }
}
