package com.belletra.ticket.module.common.activity.web.excutor;

import android.content.Context;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.util.ValueUtils;

import app.common.JsonUtils;
import app.common.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Runs one JavaScript function in a web view, passing each parameter as JsonUtils renders it.
 */
public interface JavaScriptExecutor extends Serializable {
    /**
     * Builds "javascript:name(a,b)" with comma-separated arguments; empty params give
     * "javascript:name()".
     */
    default void execute(WebView webView) {
        StringBuilder methodBuilder = new StringBuilder();
        methodBuilder.append("javascript:");
        methodBuilder.append(getJavaScriptMethodName());
        methodBuilder.append("(");
        List<Object> params = getParams();
        if (ValueUtils.isNotEmptyCollection(params)){
            for (int i= 0;i<params.size();i++){
                methodBuilder.append(JsonUtils.toJsonString(params.get(i)));
                if (i<params.size()-1){
                    methodBuilder.append(",");
                }
            }
        }
        methodBuilder.append(")");
        LogUtil.log("methodBuilder",methodBuilder.toString());
        webView.evaluateJavascript(methodBuilder.toString(), getValueCallback());
    }

    String getJavaScriptMethodName();

    List<Object> getParams();

    ValueCallback<String> getValueCallback();

    /**配置ReWebView*/
    default void register(com.belletra.ticket.widget.webview.ReWebView webView) { }

    /**
     * The register overloads fall through from three arguments to one, and the one-argument form
     * does nothing, so an implementer overrides the level it needs.
     */
    default void register(com.belletra.ticket.widget.webview.ReWebView webView, Context context) {
       register(webView);
    }

    default void register(com.belletra.ticket.widget.webview.ReWebView webView, Context context, HashMap<String, Object> params) {
        register(webView, context);
    }

    default void setWebActivity(ShowWebActivity activity) {
    }

}
