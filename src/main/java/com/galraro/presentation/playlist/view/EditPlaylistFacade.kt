/*
 * Marker interface for playlist editing; it declares no members.
 */
package com.galraro.presentation.playlist.view

interface EditPlaylistFacade
