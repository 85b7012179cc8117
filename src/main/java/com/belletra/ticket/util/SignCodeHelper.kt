/*
 * Produces a per-install identifier passed through Security.c, and opens a sign-code web page with
 * an executor bound to the caller's request and callback. The identifier is a random UUID stored
 * once in the public preferences, so later calls reuse the same value.
 */
package com.belletra.ticket.util

import app.common.Request
import com.eking.sdk.Security
import com.belletra.ticket.application.App
import com.belletra.ticket.config.API
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.common.activity.web.excutor.EkingExecutorImpl
import http.ResponseCallback
import java.util.UUID

object SignCodeHelper {
    @JvmStatic
    fun getEncryptedUuid(): String {
        // 1. read or generate random uuid, then store it.
        var uuid = SpHelper.getString(isPublic = true, key = "encrypUUID", defaultValue = "")
        // A missing key returns the default, so the first call generates the UUID and saves it.
        if (uuid == "") {
            uuid = UUID.randomUUID().toString()
            SpHelper.putValue(isPublic = true, key = "encrypUUID", value = uuid)
        }

        // 2. encrypt uuid then return.
        val context = App.instance.baseContext
        return Security.c(context, uuid, true)
    }

    @JvmStatic
    fun <T> openSignCodePage(requestService: Request, retrofitCallback: ResponseCallback<T>) {
        val context = App.activityContext
        val url = API.getFlyPlusBaseUrl() + "example/signcodeApp.html"
        val executor = EkingExecutorImpl(requestService, retrofitCallback)
        ShowWebActivity.start(context, "", url, executor)
    }
}
