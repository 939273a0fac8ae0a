/*
 * Passes every error it receives to the shared error logger; one instance can serve every
 * subscriber.
 */
package com.galraro.common.util

import com.galraro.common.Logger
import io.reactivex.functions.Consumer

internal class LogErrorConsumer<T> : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.errorLogger.logError(t)
    }

    companion object {
        val instance = LogErrorConsumer<Any>()
    }
}
