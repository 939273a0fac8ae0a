/*
 * Screen for choosing preferred music languages, shown in a RecyclerView backed by
 * MusicLanguagesAdapter. The presenter is injected and attached in onCreate. It pushes the full
 * language list through showLanguages and the current choices through showSelectedLanguages, and
 * both write straight into the adapter. Pressing save hands the adapter's selectedLanguages to the
 * presenter, and the save button and progress bar swap visibility while it works. The result
 * arrives through showError or hideLoading, and each restores the button and shows a toast.
 */
package com.galraro.presentation.profile.view

import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import com.gd.musiccloud.mjamsmm.R
import com.galraro.application.TunedApplication
import com.galraro.common.util.ToastUtils
import com.galraro.common.util.applyTitleTypeface
import com.galraro.data.user.model.ContentLanguage
import com.galraro.presentation.base.LifecycleActivity
import com.galraro.presentation.base.PlayerLayoutComponent
import com.galraro.presentation.base.PresenterComponent
import com.galraro.presentation.profile.presenter.MusicLanguagesPresenter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_music_languages.*

class MusicLanguagesActivity : LifecycleActivity(), MusicLanguagesPresenter.MusicLanguagesView {

    @Inject
    lateinit var presenter: MusicLanguagesPresenter

    private val languageCodes = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_languages)

        (applicationContext as TunedApplication).buildInstanceComponent().inject(this)
        presenter.attach(this)

        setSupportActionBar(toolbar)
        toolbar.applyTitleTypeface()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buttonSave.setOnClickListener {
            // The cast throws ClassCastException if the adapter set in onCreate is replaced by
            // another type, and the same holds in showLanguages and showSelectedLanguages.
            val adapter = recyclerViewLanguages.adapter as MusicLanguagesAdapter
            presenter.saveLanguages(adapter.selectedLanguages)
        }

        // The !! throws if the separator drawable cannot be resolved, which would make the
        // activity fail during onCreate.
        val itemDecoration = DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(this@MusicLanguagesActivity, R.drawable.separator)!!) }
        recyclerViewLanguages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // Selection changes are only read when saving
        recyclerViewLanguages.adapter = MusicLanguagesAdapter(this, { _, _, _ -> })
        recyclerViewLanguages.addItemDecoration(itemDecoration)
        // With nested scrolling off, the list does not consume scroll gestures itself and scrolls
        // as part of any nesting-capable parent.
        recyclerViewLanguages.isNestedScrollingEnabled = false

        lifecycleComponents += PlayerLayoutComponent(this)
        lifecycleComponents += PresenterComponent(presenter)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            when {
                item.itemId == android.R.id.home -> {
                    ActivityCompat.finishAfterTransition(this)
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    override fun showLanguages(languages: List<ContentLanguage>) {
        val adapter = recyclerViewLanguages.adapter as MusicLanguagesAdapter
        // toMutableList builds a new list, so later changes to the caller's list do not reach the
        // adapter.
        adapter.languages = languages.toMutableList()
    }

    override fun showSelectedLanguages(languages: List<ContentLanguage>) {
        val adapter = recyclerViewLanguages.adapter as MusicLanguagesAdapter
        // Converting to a set drops entries that are equal by equals. The full rebind below
        // redraws every row, so each one reflects the new selection.
        adapter.selectedLanguages = languages.toMutableSet()
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        // INVISIBLE keeps the button's layout space, so the screen does not reflow while saving.
        buttonSave.visibility = View.INVISIBLE
        progressBar.visibility = View.VISIBLE
    }

    override fun showError() {
        buttonSave.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
        ToastUtils.showToast(this, R.string.error_saving_music_languages)
    }

    override fun hideLoading() {
        buttonSave.visibility = View.VISIBLE
        progressBar.visibility = View.INVISIBLE
        // The success toast lives here, so calling hideLoading signals a completed save and not
        // just the end of loading.
        ToastUtils.showToast(this, R.string.success_saving_music_languages)
    }
}
