/*
 * Declares the empty interface that PlaybackPresenter takes as its facade.
 */
package com.galraro.presentation.player.facade

interface PlayerMarker {
}
