/*
 * Single static setter that stores a CreatePlaylistPresenter into a CreatePlaylistActivity field.
 */
package com.galraro.presentation.playlist.view;

public final class CreatePlaylistInjector {
    public static void setPresenter(CreatePlaylistActivity instance, CreatePlaylistPresenter presenter) {
        instance.presenter = presenter;
    }
}
