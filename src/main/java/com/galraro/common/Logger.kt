package com.galraro.common

import android.util.Log

/**
 * The app's log: messages go to every planted tree (none in production), errors sent to
 * errorLogger always reach the Android log.
 */
object Logger {
    private const val TAG = "Tuned"
    /**
     * Trees are only ever added, so calling init twice with the same tree logs every message
     * twice.
     */
    private val trees = mutableListOf<LoggerTree>()

    fun init(tree: LoggerTree) {
        trees += tree
    }

    fun log(message: String) = trees.forEach { it.log(Log.DEBUG, message, null) }

    fun logError(message: String) = trees.forEach { it.log(Log.ERROR, message, null) }

    /**
     * Writes straight to the Android log without the trees, so it works even when none is planted.
     */
    val errorLogger = ErrorLogger()

    open class LoggerTree {
        open fun log(priority: Int, message: String, t: Throwable?) {
            // When there is a throwable, its stack trace follows the message on a new line.
            Log.println(priority, TAG, if (t == null) message else "$message\n${Log.getStackTraceString(t)}")
        }
    }

    class ErrorLogger {
        fun log(t: Throwable) = logError(t)

        fun log(message: String) = Log.e(TAG, message)

        fun logError(t: Throwable) = Log.e(TAG, t.message, t)

        fun logInfo(message: String) = Log.i(TAG, message)

        fun logWarning(message: String) = Log.w(TAG, message)
    }
}
