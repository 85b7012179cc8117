/*
 * Schedules one call to the page's isDone() script on the main thread after 100 ms, and lets a
 * caller cancel it before it runs.
 */
package com.belletra.ticket.module.common.activity.web

import com.belletra.ticket.widget.webview.ReWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DoneTask {

    lateinit var job: Job

    fun stop() {
        // The check keeps stop() from throwing when start() has never assigned job.
        if (::job.isInitialized) {
            job.cancel()
        }
    }

    fun start(mReWebView: ReWebView) {
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(100)
            mReWebView.loadUrl("javascript: isDone()")
        }
    }

}
