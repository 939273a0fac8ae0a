/*
 * Non-cancelable dialog that forces the user to update. The update button calls the presenter's
 * goBack, and the dialog, registered as its router, answers in navigateBack by opening the store
 * URL. The presenter is added to lifecycleComponents so it follows the dialog's lifecycle.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.findView
import com.galraro.common.util.openUri
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.presenter.BackPresenter
import javax.inject.Inject

class ForceUpdateDialog(dialogContext: Context) : PlusDialogBase(dialogContext),
    BackPresenter.BackRouter {

    @Inject
    lateinit var presenter: BackPresenter
    @Inject
    lateinit var config: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_force_update)
        setCancelable(false)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // The router has to be set before the button listener below can fire.
        presenter.setRouter(this)
        lifecycleComponents.add(PresenterComponent(presenter))

        findView<Button>(R.id.buttonUpdate).setOnClickListener { presenter.goBack() }
    }

    /**
     * Opens the store without dismissing, so the dialog is still shown when the user comes back.
     */
    override fun navigateBack() {
        context.openUri(config.storeUrl)
    }
}
