package com.belletra.ticket.module.common.activity.web.excutor;

import android.content.Context;

import com.tencent.smtt.sdk.ValueCallback;
import com.belletra.ticket.widget.webview.ReWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Calls the page's renderApp with one or two time strings and takes no result.
 */
public class TicketRefundRuleExecutorImpl implements com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor {

    public static final String KEY_IS_INTERESTS_BUY = "isInterestsBuy";

    private List<Object> paramsList=new ArrayList<>();

    public TicketRefundRuleExecutorImpl(String flightTime) {
        paramsList.add(flightTime);
    }

    /**
     * Arguments are passed by position, so currentTimeStamp must stay before flightTime.
     */
    public TicketRefundRuleExecutorImpl(String currentTimeStamp, String flightTime) {
        paramsList.add(currentTimeStamp);
        paramsList.add(flightTime);
    }

    @Override
    public String getJavaScriptMethodName() {
        return "renderApp";
    }

    @Override
    public List<Object> getParams() {
        return paramsList;
    }

    @Override
    public ValueCallback<String> getValueCallback() {
        // Null means the value returned by renderApp is not delivered anywhere.
        return null;
    }

    /**
     * All three overloads are empty, so none falls through to another.
     */
    @Override
    public void register(ReWebView webView) {}

    @Override
    public void register(ReWebView webView, Context context) {}

    @Override
    public void register(ReWebView webView, Context context, HashMap<String, Object> params) {}

}
