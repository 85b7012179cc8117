package com.belletra.ticket.util

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.tencent.smtt.sdk.QbSdk

/**
 * Runs in the ":web" process (see the manifest) and loads the X5 kernel there ahead of the first
 * web page, so opening a page does not wait for it.
 */
class X5ProcessInitService : Service() {
    override fun onCreate() {
        super.onCreate()
        QbSdk.initX5Environment(applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {}

            override fun onViewInitFinished(isX5Core: Boolean) {}
        })
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
