/*
 * Implements EditPlaylistFacade, which requires no members, with an empty class.
 */
package com.galraro.presentation.playlist.view

class EditPlaylistFacadeImpl : EditPlaylistFacade
