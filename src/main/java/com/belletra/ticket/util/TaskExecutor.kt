package com.belletra.ticket.util

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

/**
 * Background work, now or after a delay, on a small pool of daemon threads.
 */
object TaskExecutor {
    private val executor: ScheduledExecutorService = Executors.newScheduledThreadPool(2) { runnable ->
        Thread(runnable, "task-executor").apply { isDaemon = true }
    }

    @JvmStatic
    fun get(): ScheduledExecutorService = executor

    @JvmStatic
    fun getInstance(): ScheduledExecutorService = executor
}
