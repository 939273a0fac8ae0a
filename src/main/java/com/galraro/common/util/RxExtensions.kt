/*
 * Adds subscribe shortcuts to Single that send errors to the shared error logger, plus a cached
 * variant that delivers on the Android main thread.
 */
package com.galraro.common.util

import com.galraro.common.Logger
import com.galraro.data.api.ConnectivityInterceptor
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

fun <T> Single<T>.cacheOnMain(): Single<T> {
    // cache() subscribes to the source once and replays its result or error to later subscribers;
    // observeOn then hands every delivery to the main thread.
    return this.cache().observeOn(AndroidSchedulers.mainThread())
}

fun <T> Single<T>.subscribeLogErrors(): Disposable {
    return this.subscribe(NoOpConsumer.instance, LogErrorConsumer.instance)
}

fun <T> Single<T>.subscribeWithSuccess(onSuccess: (T) -> Unit): Disposable {
    return this.subscribe(Consumer { onSuccess(it) }, LoggingErrorConsumer.instance)
}

fun <T> Single<T>.subscribeWithHandlers(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit): Disposable {
    // Every error is logged, but the caller's onError is skipped for NoConnectivityException, so a
    // lost connection is only logged.
    return this.subscribe(Consumer { onSuccess(it) }, Consumer<Throwable> {
        Logger.errorLogger.logError(it)
        if (it !is ConnectivityInterceptor.NoConnectivityException) {
            onError(it)
        }
    })
}

fun Disposable.isNotDisposed(): Boolean {
    return !this.isDisposed
}
