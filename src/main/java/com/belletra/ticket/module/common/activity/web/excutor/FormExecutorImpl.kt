/*
 * Provides the values of a params map as arguments to the page's setParams function. Only the
 * three-argument register stores the view and the map. The shorter overloads leave both unset, and
 * getParams then throws on the lateinit params.
 */
package com.belletra.ticket.module.common.activity.web.excutor

import android.content.Context
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebView
import com.belletra.ticket.widget.webview.ReWebView

class FormExecutorImpl : JavaScriptExecutor {

    private lateinit var webView: WebView
    private lateinit var params: HashMap<String, Any>

    override fun getParams(): List<Any> {
        val list = mutableListOf<Any>()
        // The argument order is the HashMap's iteration order, not the order in which entries were
        // put in.
        for (item in params.values) {
            list.add(item)
        }
        return list
    }

    override fun getJavaScriptMethodName(): String = "setParams"

    override fun getValueCallback(): ValueCallback<String>? {
        return null
    }

    override fun register(webView: ReWebView) {

    }

    override fun register(webView: ReWebView, context: Context?) {

    }

    override fun register(webView: ReWebView, context: Context?, params: HashMap<String, Any>) {
        super.register(webView, context, params)
        // Stores the inner WebView taken from the wrapper rather than the ReWebView itself.
        this.webView = webView.webView
        this.params = params
    }
}
