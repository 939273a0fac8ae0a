/*
 * Accepts any value and does nothing; the shared instance is typed Any? so it fits nullable
 * values.
 */
package com.galraro.common.util

import io.reactivex.functions.Consumer

internal class NoOpConsumer<T> : Consumer<T> {
    // Success values are intentionally ignored.
    override fun accept(t: T) {
    }

    companion object {

        val instance = NoOpConsumer<Any?>()
    }
}
