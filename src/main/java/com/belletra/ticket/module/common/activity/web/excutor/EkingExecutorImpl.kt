/*
 * Bridge whose getData receives a JSON result from the page. A result of "0" stores the returned
 * params in preferences under "Cookie" and runs the injected request with the injected callback.
 * Whatever the result, the web activity is finished afterwards. So setWebActivity must be called
 * before the page can reach getData.
 */
package com.belletra.ticket.module.common.activity.web.excutor

import android.content.Context
import android.webkit.JavascriptInterface
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.ValueCallback
import com.belletra.JsonExtensions
import com.belletra.ticket.model.EkingModel
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.util.SpHelper
import com.belletra.ticket.widget.webview.ReWebView
import app.common.LogUtil
import app.common.Request
import http.ResponseCallback

class EkingExecutorImpl<T>(val requestService: Request, val retrofitCallback: ResponseCallback<T>) :
    JavaScriptExecutor {
    private var context: Context? = null

    private lateinit var webView: ReWebView

    /**
     * Reading it before setWebActivity has run throws UninitializedPropertyAccessException, so
     * getData depends on that earlier call.
     */
    private lateinit var webActivity: ShowWebActivity

    @JavascriptInterface
    fun getData(data: String) {
        LogUtil.i(data)
        val model = JsonExtensions.fromJsonToken(data, TypeToken.get(EkingModel::class.java))
        // Any other result skips both the stored value and the request.
        if (model.result == "0") {
            SpHelper.putValue(true, "Cookie", model.params)
            //获取数据
            requestService.getBuilder().build().execute(retrofitCallback)
        }
        webActivity.finish()
    }

    /**
     * Gives the caller one empty-string argument, unlike the empty lists returned by the other
     * executors.
     */
    override fun getParams(): List<Any> = listOf("")

    override fun getJavaScriptMethodName(): String {
        return ""
    }

    override fun getValueCallback(): ValueCallback<String>? {
        return null
    }

    override fun register(webView: ReWebView) {
        this.register(webView, null)
    }

    override fun setWebActivity(webActivity: ShowWebActivity) {
        this.webActivity = webActivity
    }

    /**
     * Passes null params, ending in the overload that stores the view and context.
     */
    override fun register(webView: ReWebView, context: Context?) {
        this.register(webView, context, null)

    }

    override fun register(
        webView: ReWebView,
        context: Context?,
        params: HashMap<String, Any>?,
    ) {
        this.webView = webView
        this.context = context
    }

}
