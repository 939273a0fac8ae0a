/*
 * Presenter for playlist editing that only records its view and router in attach. Both callback
 * interfaces declare no members, and attach must come before any read of the lateinit fields.
 */
package com.galraro.presentation.playlist.view

import com.galraro.presentation.mvp.ActivityCallbacks

class EditPlaylistPresenter constructor(editPlaylistFacade: EditPlaylistFacade) : ActivityCallbacks {
    private lateinit var view: EditPlaylistView
    private lateinit var router: EditPlaylistRouter

    private val facade = editPlaylistFacade

    interface EditPlaylistView

    interface EditPlaylistRouter

    fun attach(view: EditPlaylistView, router: EditPlaylistRouter) {
        this.view = view
        this.router = router
    }
}
