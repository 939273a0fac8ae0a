/*
 * Shows the full list of content languages next to the user's current selection, and saves a new
 * selection as a list of language codes. onStart starts two separate fetches, each observed on the
 * Android main thread, and any error from them is ignored. The save request is held in
 * updateSingle, which saveLanguages sets and either handler clears, so a save requested while
 * another is pending is ignored. onStop subscribes again to a still-pending save, and onDestroy
 * disposes it.
 */
package com.galraro.presentation.profile.presenter

import android.os.Bundle
import com.galraro.common.util.cacheOnMain
import com.galraro.common.util.subscribeWithHandlers
import com.galraro.data.user.model.ContentLanguage
import com.galraro.presentation.mvp.ActivityCallbacks
import com.galraro.presentation.profile.facade.ContentLanguageFacade
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class MusicLanguagesPresenter(
        musicLanguagesFacade: ContentLanguageFacade
) : ActivityCallbacks {

    private lateinit var view: MusicLanguagesView

    private var updateSingle: Single<Any>? = null
    private var updateDisposable: Disposable? = null

    private val musicLanguagesFacade = musicLanguagesFacade

    fun attach(view: MusicLanguagesView) {
        this.view = view
    }

    override fun onStart(bundle: Bundle?) {
        super.onStart(bundle)
        // The results are observed on the main thread because both handlers update the view.
        musicLanguagesFacade.getAllContentLanguages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithHandlers(
                onSuccess = {
                    view.showLanguages(it)
                },
                onError = {
                    // Do nothing
                })

        // The current selection is fetched separately from the full list, and the view receives it
        // through its own callback.
        musicLanguagesFacade.getContentLanguages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithHandlers(
                onSuccess = {
                    view.showSelectedLanguages(it)
                },
                onError = {
                    // Do nothing
                })
    }

    override fun onStop() {
        super.onStop()
        // Observe already fired observables
        updateDisposable = subscribeUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        updateDisposable?.dispose()
    }

    fun saveLanguages(languages: Set<ContentLanguage>) {
        if (updateSingle == null) {
            // Only each language's code is sent; for example, a set of two languages becomes a
            // two-element code list in the set's iteration order.
            updateSingle = musicLanguagesFacade.saveContentLanguages(
                    languages.map { it.code }).cacheOnMain()

            updateDisposable = subscribeUpdate()
        }
    }

    /**
     * Every subscription, including the one from onStop, shows loading first. Success only hides
     * it and stays on the screen, while failure shows the generic error.
     */
    private fun subscribeUpdate() = updateSingle
            ?.doOnSubscribe { view.showLoading() }
            ?.subscribeWithHandlers(
                    onSuccess = {
                        updateSingle = null

                        view.hideLoading()
                    },
                    onError = {
                        updateSingle = null

                        view.showError()
                    }
            )

    /**
     * View callbacks for the two language lists and the save progress.
     */
    interface MusicLanguagesView {
        fun showLoading()
        fun showLanguages(languages: List<ContentLanguage>)
        fun showError()
        fun showSelectedLanguages(languages: List<ContentLanguage>)
        fun hideLoading()
    }
}
