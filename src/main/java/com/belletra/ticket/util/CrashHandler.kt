/*
 * A single shared instance, installed by init as the process-wide default handler, remembers the
 * handler it replaced and forwards each uncaught exception to it after logging.
 */
package com.belletra.ticket.util

import android.app.Application
import android.util.Log

/**
 * Outside debug: logs an uncaught exception and hands it on to the handler that was in place.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    fun init(application: Application) {
        // A second init returns here; otherwise the saved handler would be this instance itself,
        // and forwarding would loop.
        if (Thread.getDefaultUncaughtExceptionHandler() === this) return
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("CrashHandler", "uncaught in " + thread.name, throwable)
        defaultHandler?.uncaughtException(thread, throwable)
    }

    companion object {
        private val instance = CrashHandler()

        @JvmStatic
        fun getInstance(): CrashHandler = instance
    }
}
