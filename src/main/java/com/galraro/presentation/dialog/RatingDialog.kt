/*
 * Shows a rating prompt that acts as both view and router for a NavigationPresenter. The love-it
 * button and the found-a-bug link only call presenter.goNext and presenter.goBack. The navigation
 * itself happens in navigateNext, which opens the configured store URL, and in navigateBack, which
 * opens either the profile screen or the desk topic list depending on configuration.typeThree.
 */
package com.galraro.presentation.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.desk.android.sdk.activity.TopicListActivity
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.application.di.Configuration
import com.galraro.common.util.openUri
import com.galraro.common.util.putExtraPairs
import com.galraro.common.util.startActivity
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.presenter.NavigationPresenter
import com.galraro.presentation.profile.view.MyProfileActivity
import javax.inject.Inject

class RatingDialog(private val dialogContext: Context) : PlusDialogBase(dialogContext),
    NavigationPresenter.NavigationRouter, NavigationPresenter.NavigationView {

    @Inject
    lateinit var presenter: NavigationPresenter
    @Inject
    lateinit var config: Configuration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rating)

        val app = context.applicationContext as TunedApplication
        app.buildInstanceComponent().inject(this)

        // The dialog is passed twice, once as router and once as view.
        presenter.bind(this, this)

        lifecycleComponents.add(PresenterComponent(presenter))

        // The !! makes onCreate throw NullPointerException if dialog_rating lacks any of these
        // three ids.
        val buttonClose = findViewById<ImageButton>(R.id.buttonClose)!!
        val buttonLoveIt = findViewById<Button>(R.id.buttonLoveIt)!!
        val textViewFoundBug = findViewById<TextView>(R.id.textViewFoundBug)!!

        buttonClose.setOnClickListener { dismiss() }
        buttonLoveIt.setOnClickListener { presenter.goNext() }
        textViewFoundBug.setOnClickListener { presenter.goBack() }
    }

    override fun navigateNext() {
        context.openUri(config.storeUrl)
    }

    override fun navigateBack() {
        if (!config.typeThree) {
            // Tab index 2 is passed to MyProfileActivity in the "selected_tab" extra.
            context.startActivity(MyProfileActivity::class) {
                putExtraPairs("selected_tab" to 2)
            }
        } else {
            // The desk topic list needs the activity the dialog was opened from
            TopicListActivity.start(dialogContext as Activity, R.style.DeskAppTheme)
        }
    }
}
