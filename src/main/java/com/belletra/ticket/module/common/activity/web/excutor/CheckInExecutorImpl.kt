/*
 * Bridge object whose JavascriptInterface methods the page calls directly, while register supplies
 * the web view and context that those methods use. getAccessToken reads the callbackId from the
 * page's JSON and answers through nativeCallBack with the current login session id. loginSync
 * opens the login screen and closes the registered activity. The executor hands no method name,
 * arguments or value callback to its caller.
 */
package com.belletra.ticket.module.common.activity.web.excutor

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.ValueCallback
import com.belletra.JsonExtensions
import com.belletra.ticket.application.App
import com.belletra.ticket.module.user.account.LoginActivity
import com.belletra.ticket.widget.webview.ReWebView

class CheckInExecutorImpl : JavaScriptExecutor {

    private var context: Context? = null

    private lateinit var webView: ReWebView

    /**
     * Serves both as the shape of the incoming JSON, of which only callbackId is read, and as the
     * reply body sent back to the page.
     */
    data class Entity(
        public val status: String,
        public val result: Item,
        public val msg: String,
        val callbackId: String,
    ) {
        data class Item(
            val token: String,
        )
    }

    override fun getParams(): List<Any> {
        return arrayListOf()
    }

    private fun sendCallback(message: String) {
        // Posting runs loadUrl on the view's own thread rather than on the thread that delivered
        // the JavascriptInterface call.
        webView.post {
            webView.loadUrl("javascript:nativeCallBack($message)")
        }
    }


    @JavascriptInterface
    fun getAccessToken(callbackJson: String) {
        // With no login info the token is null and is sent to the page as an empty string by
        // orEmpty.
        val token = App.instance.loginInfo?.otaSessionId
        val callbackEntity = JsonExtensions.fromJsonToken(callbackJson, TypeToken.get(Entity::class.java))
        sendCallback(
            JsonExtensions.toJsonString(
                Entity(
                    "success",
                    Entity.Item(token.orEmpty()),
                    "成功",
                    callbackId = callbackEntity.callbackId
                )
            )
        )
    }

    @JavascriptInterface
    fun loginSync(callbackJson: String) {
        // Without a registered context the call does nothing; with one, the context is cast to
        // AppCompatActivity so that it can be finished once login starts.
        if (context != null) {
            LoginActivity.start(context!!, null)
            (context as AppCompatActivity).finish()
        }
    }

    override fun getJavaScriptMethodName(): String {
        return ""
    }

    override fun getValueCallback(): ValueCallback<String>? {
        return null
    }

    /**
     * Both shorter overloads pass null down until they reach the three-argument overload, the only
     * one that stores state.
     */
    override fun register(webView: ReWebView) {
        this.register(webView, null)
    }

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
        // No super call: the interface's default falls back to register(webView, context), which
        // this class routes here again, so the calls would never end.
    }

}
