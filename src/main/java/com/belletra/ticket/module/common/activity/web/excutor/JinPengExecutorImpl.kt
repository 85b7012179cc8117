/*
 * Exposes bindJinPeng to the page and forwards each call to a listener installed with
 * setBindJinPeng. Every register overload ignores its arguments, and the executor provides no
 * method name, arguments or value callback.
 */
package com.belletra.ticket.module.common.activity.web.excutor

import android.content.Context
import android.webkit.JavascriptInterface
import com.tencent.smtt.sdk.ValueCallback
import com.belletra.ticket.widget.webview.ReWebView
import java.io.Serializable

class JinPengExecutorImpl : JavaScriptExecutor {


    /**
     * Extending Serializable lets implementations be stored as Serializable values in a Bundle or
     * Intent.
     */
    interface BindJinPeng : Serializable {
        fun bind()
    }

    override fun getJavaScriptMethodName(): String {
        return ""
    }

    override fun getValueCallback(): ValueCallback<String>? {
        return null
    }

    override fun getParams(): List<Any> {
        return arrayListOf()
    }

    override fun register(webView: ReWebView) {

    }

    override fun register(webView: ReWebView, context: Context?) {

    }

    override fun register(
        view: ReWebView,
        context: Context?,
        map: HashMap<String, Any>?,
    ) {

    }

    private var mBindJinPeng: BindJinPeng? = null

    @JavascriptInterface
    fun bindJinPeng() {
        // The page's call is dropped when no listener has been set.
        mBindJinPeng?.bind()
    }

    fun setBindJinPeng(bindJinPeng: BindJinPeng) {
        this.mBindJinPeng = bindJinPeng
    }

}
