/*
 * Implements the player marker interface with no members of its own.
 */
package com.galraro.adapter

import com.galraro.presentation.player.facade.PlayerMarker

class PlayerEmptySource : PlayerMarker
