/*
 * Shows the Plus introduction dialog and acts as the ActionView of an ActionPresenter. After
 * injection and setView, the close button dismisses the dialog and the earn button calls
 * presenter.execute. The performAction callback then replaces this dialog with
 * HowToEarnPlusDialog. The description comes from the plus_popabout translation and is rendered as
 * HTML.
 */
package com.galraro.presentation.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.findView
import com.galraro.data.translation.TranslationCache
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.presenter.ActionPresenter
import javax.inject.Inject

class IntroducingPlusDialog(dialogContext: Context) : PlusDialogBase(dialogContext),
        ActionPresenter.ActionView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_introducing_plus)
        (context.applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.setView(this)
        findView<ImageButton>(R.id.buttonClose).setOnClickListener(PlusClickListener {
            dismiss()
        })
        findView<Button>(R.id.buttonEarnPlus).setOnClickListener(PlusClickListener {
            presenter.execute()
        })
        // Without a translation, the description keeps the text defined in the layout.
        translations.getTranslation(context, "plus_popabout")?.apply {
            findView<TextView>(R.id.textViewPlusDescription).text =
                    Html.fromHtml(this)
        }
        lifecycleComponents.add(PresenterComponent(presenter))
    }

    /**
     * The dialog dismisses itself first so that only the follow-up dialog, built on the same
     * context, stays on screen.
     */
    override fun performAction() {
        dismiss()
        HowToEarnPlusDialog(context).show()
    }

    @Inject
    lateinit var presenter: ActionPresenter

    @Inject
    lateinit var translations: TranslationCache
}
