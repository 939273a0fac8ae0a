package com.galraro.presentation.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.findView
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.presenter.LossOfNetworkPresenter
import javax.inject.Inject

/**
 * Shown by NetworkActivity when the connection is lost. Users allowed offline mode are offered to
 * go offline; going offline needs the offline right, otherwise an error shows instead.
 */
class LoadingDialog(activity: Activity) : PlusDialogBase(activity),
        LossOfNetworkPresenter.LossOfNetworkView, LossOfNetworkPresenter.LossOfNetworkRouter {

    @Inject
    lateinit var presenter: LossOfNetworkPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_loss_of_network)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // The dialog serves as both view and router, and binding follows injection so the
        // presenter field is set.
        presenter.bind(this, this)

        findView<Button>(R.id.buttonGoOffline).setOnClickListener { presenter.retry() }
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    /**
     * showLoading and showContent toggle the same two views in opposite ways, so after either call
     * exactly one of them is visible.
     */
    override fun showLoading() {
        findView<View>(R.id.loadingProgress).visibility = View.VISIBLE
        findView<View>(R.id.llGoOfflineContainer).visibility = View.GONE
    }

    override fun showError() {
        // showLoading and showContent leave the error layout as it is.
        findView<View>(R.id.layoutLoadingError).visibility = View.VISIBLE
    }

    override fun showContent() {
        findView<View>(R.id.loadingProgress).visibility = View.GONE
        findView<View>(R.id.llGoOfflineContainer).visibility = View.VISIBLE
    }

    override fun showBanner() {
        findView<View>(R.id.bannerRoot).visibility = View.VISIBLE
    }

    /**
     * Finishing only dismisses the dialog; the activity that showed it stays.
     */
    override fun finish() {
        dismiss()
    }
}
