/*
 * Gives Gson the full generic type ArrayList<Track> for deserializing track lists.
 */
package com.galraro.presentation.playlist.view

import com.google.gson.reflect.TypeToken
import com.galraro.data.track.model.Track
import java.util.ArrayList

/**
 * Subclassing keeps the type argument that erasure would otherwise lose.
 */
class TrackListTypeToken : TypeToken<ArrayList<Track>>()
