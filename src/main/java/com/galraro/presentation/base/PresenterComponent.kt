/*
 * Adapts an ActivityCallbacks presenter to LifecycleComponent, and onCreate passes the creation
 * arguments straight into the presenter's onStart.
 */
package com.galraro.presentation.base

import android.os.Bundle
import com.galraro.presentation.mvp.ActivityCallbacks

class PresenterComponent(private val presenter: ActivityCallbacks) : LifecycleComponent {

    override fun onCreate(arguments: Bundle) {
        presenter.onStart(arguments)
    }

    override fun onDestroy() {
        presenter.onResume()
    }

    override fun onResume() {
        presenter.onStop()
    }

    override fun onPause() {
        presenter.onDestroy()
    }
}
