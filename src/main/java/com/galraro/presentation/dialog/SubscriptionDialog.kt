/*
 * Lists the user's subscriptions in a dialog fed by SubscriptionPresenter. onCreate injects
 * dependencies, binds the view and makes OK dismiss the dialog. showSubscriptions and showError
 * each hide the loading indicator, then choose which of the list, the error text and the empty
 * panel is visible. When the list ends up with too few children, the empty panel offers an upgrade
 * that closes this dialog and opens another screen.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.ResourceIds
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.getLocalisedValue
import com.galraro.common.util.hideLoadingIndicator
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.startActivity
import com.galraro.data.util.LocalisedString
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.presenter.SubscriptionPresenter
import com.galraro.presentation.otp.view.SubscribeActivity
import kotlinx.android.synthetic.main.dialog_subscription.*
import javax.inject.Inject

class SubscriptionDialog(private val dialogContext: Context) : PlusDialogBase(dialogContext), SubscriptionPresenter.SubscriptionView {

    @Inject
    lateinit var presenter: SubscriptionPresenter
    @Inject
    lateinit var configuration: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_subscription)

        val app = context.applicationContext as TunedApplication
        app.buildInstanceComponent().inject(this)

        presenter.setView(this)

        lifecycleComponents.add(PresenterComponent(presenter))

        findViewById<Button>(ResourceIds.Id.buttonOK).setOnClickListener { dismiss() }
    }

    /**
     * Each pair holds a localised title list and a localised description list, both resolved
     * against the dialog context.
     */
    override fun showSubscriptions(detail: List<Pair<List<LocalisedString>, List<LocalisedString>>>) {
        progressBar.hideLoadingIndicator()
        tvDetailError.visibility = View.GONE
        llDetails.visibility = View.VISIBLE
        flDetailEmpty.visibility = View.GONE

        detail.forEach {
            addDetailRow(it.first.getLocalisedValue(context), it.second.getLocalisedValue(context))
        }

        // Every child of llDetails counts, including ones from earlier calls. For example, zero or
        // one child switches to the empty state, while two keep the list. If every pair yields a
        // null string, no row is added.
        if (llDetails.childCount <= 1) {
            showEmptyState()
        }
    }

    override fun showError() {
        progressBar.hideLoadingIndicator()
        tvDetailError.visibility = View.VISIBLE
        llDetails.visibility = View.GONE
        flDetailEmpty.visibility = View.GONE
    }

    private fun showEmptyState() {
        progressBar.hideLoadingIndicator()
        tvDetailError.visibility = View.GONE
        llDetails.visibility = View.GONE
        flDetailEmpty.visibility = View.VISIBLE
        (btUpgrade as TextView).setOnClickListener {
            dismiss()
            // With typeThree set, a HowToEarnPlusDialog opens on the same context; otherwise
            // SubscribeActivity starts with "is_in_start_process" set to false.
            if (configuration.typeThree) {
                HowToEarnPlusDialog(context).show()
            } else {
                context.startActivity(SubscribeActivity::class) {
                    putExtraPairs("is_in_start_process" to false)
                }
            }
        }
    }

    private fun addDetailRow(title: String?, description: String?) {
        // A pair missing either localised string adds no row.
        if (title == null || description == null) {
            return
        }

        // Inflating with a null root drops the layout_ attributes of the row's root element, so
        // llDetails supplies default layout params when the row is added.
        val row = LayoutInflater.from(context).inflate(R.layout.item_subscription, null) as LinearLayout
        row.findViewById<TextView>(ResourceIds.Id.tvTitle).text = title
        row.findViewById<TextView>(ResourceIds.Id.tvExpiry).text = description
        llDetails.addView(row)
    }
}
