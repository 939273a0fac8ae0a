package com.galraro.presentation.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.findView
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.startActivity
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.otp.view.SubscribeActivity
import com.galraro.presentation.presenter.ExitPresenter
import javax.inject.Inject

/**
 * Upsell shown where a feature needs a right the user lacks (offline mode, ad-free listening):
 * upgrade leads to the subscription screen, or to the earning help where Plus is used instead.
 */
class AdSceneDialog(dialogContext: Context) : PlusDialogBase(dialogContext), ExitPresenter.ExitRouter {

    @Inject
    lateinit var presenter: ExitPresenter
    @Inject
    lateinit var translations: TranslationCache
    @Inject
    lateinit var configuration: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_ad_scene)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        // The router is set before the click listeners are attached, so any tap reaches a
        // presenter that already has this dialog as its router.
        presenter.setRouter(this)

        findView<ImageButton>(R.id.buttonClose).setOnClickListener { presenter.close() }
        // Upgrade goes through the presenter's goHome rather than navigating from here directly.
        findView<Button>(R.id.buttonUpgrade).setOnClickListener { presenter.goHome() }
        // Missing translations leave the layout's own texts.
        translations.getTranslation(context, "upgrade_title")?.let {
            findView<TextView>(R.id.textViewUpgradeTitle).text = it
        }
        translations.getTranslation(context, "upgrade_description")?.let {
            findView<TextView>(R.id.textViewUpgradeContent).text = Html.fromHtml(it)
        }
        translations.getTranslation(context, "upgrade_button")?.let {
            findView<Button>(R.id.buttonUpgrade).text = it
        }
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    override fun navigateHome() {
        // The dialog is dismissed before the next dialog or screen opens, so the two are never
        // shown together.
        dismiss()
        // typeThree picks the earning help dialog; otherwise the subscription screen opens.
        if (configuration.typeThree) {
            HowToEarnPlusDialog(context).show()
        } else {
            context.startActivity(SubscribeActivity::class) {
                // false marks this subscription screen as opened from the upsell, outside the
                // start process.
                putExtraPairs("is_in_start_process" to false)
            }
        }
    }

    override fun finishFlow() {
        dismiss()
    }
}
