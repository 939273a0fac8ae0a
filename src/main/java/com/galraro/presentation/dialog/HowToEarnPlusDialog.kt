/*
 * Shows a dialog that explains how to earn Plus, and serves as both view and router for
 * HowToEarnPlusPresenter. onCreate injects dependencies, binds the presenter, wires the close and
 * share buttons, and fills two descriptions from translations. It then asks the presenter for
 * text, which comes back through showText as the share button's label. Pressing that button calls
 * back through openLink, which passes the link to ToastUtils.share.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.findView
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.presenter.HowToEarnPlusPresenter
import javax.inject.Inject

class HowToEarnPlusDialog(dialogContext: Context) : PlusDialogBase(dialogContext),
        HowToEarnPlusPresenter.HowToEarnPlusRouter,
        HowToEarnPlusPresenter.HowToEarnPlusView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_how_to_earn_plus)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.bind(this, this)
        findView<ImageButton>(R.id.buttonClose).setOnClickListener(DialogClickListener {
            dismiss()
        })
        // This is assigned before loadText runs, because showText writes to this field and would
        // fail on an uninitialized lateinit.
        shareButton = findView<Button>(R.id.buttonShare)
        shareButton.isSelected = true
        shareButton.setOnClickListener(DialogClickListener {
            presenter.openCurrentLink()
        })
        // If no translation exists for the key, apply is skipped and the layout's own text stays.
        translations.getTranslation(context, "plus_referral_text")?.apply {
            (findView<View>(R.id.textViewShareDescription) as TextView?)?.text =
                    Html.fromHtml(this)
        }
        translations.getTranslation(context, "plus_listen_text")?.apply {
            (findView<View>(R.id.textViewPlayMusicDescription) as TextView?)?.text =
                    Html.fromHtml(this)
        }
        presenter.loadText()
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    /**
     * The link that the presenter delivers becomes the visible label of the share button.
     */
    override fun showText(link: String) {
        shareButton.text = link
    }

    override fun openLink(link: String) {
        ToastUtils.share(context, context.getString(R.string.share_plus_referral_subject), link)
    }

    private lateinit var shareButton: Button

    @Inject
    lateinit var presenter: HowToEarnPlusPresenter

    @Inject
    lateinit var translations: TranslationCache
}
