/*
 * Turns a web page's navigation URL into a MobclickAgent call. execute takes the text after the
 * first colon, URL-decodes it, strips leading slashes, parses the JSON and then switches on
 * functionName. One shared instance keeps the application context, which only onEvent needs.
 */
package analytics;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng statistics for web pages: a page navigates to "umanalytics:<json>" with
 * {"functionName": ..., "arguments": [...]}, and the call is made on MobclickAgent here.
 * Known functions: onEvent(eventId[, label | {attributes}]), onPageStart(name), onPageEnd(name).
 */
public class UmAnalyticsAgent {

    private static UmAnalyticsAgent instance;

    private final Context context;

    private UmAnalyticsAgent(Context context) {
        // The application context keeps the shared instance from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; contexts passed in later calls are ignored.
     */
    public static synchronized UmAnalyticsAgent getInstance(Context context) {
        if (instance == null) {
            instance = new UmAnalyticsAgent(context);
        }
        return instance;
    }

    public void execute(String url, WebView webView) {
        String json = Uri.decode(url.substring(url.indexOf(':') + 1));
        while (json.startsWith("/")) {
            json = json.substring(1);
        }
        // Parse errors are not caught here, so they reach the caller.
        JSONObject call = JSON.parseObject(json);
        String functionName = call.getString("functionName");
        JSONArray arguments = call.getJSONArray("arguments");
        // A call with no name or no arguments is dropped, since each known function reads the
        // first argument.
        if (functionName == null || arguments == null || arguments.isEmpty()) {
            return;
        }
        String first = arguments.getString(0);
        switch (functionName) {
            case "onEvent":
                if (arguments.size() < 2) {
                    MobclickAgent.onEvent(context, first);
                } else if (arguments.get(1) instanceof JSONObject) {
                    Map<String, String> attributes = new HashMap<>();
                    for (Map.Entry<String, Object> entry : arguments.getJSONObject(1).entrySet()) {
                        attributes.put(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    MobclickAgent.onEvent(context, first, attributes);
                } else {
                    MobclickAgent.onEvent(context, first, arguments.getString(1));
                }
                break;
            case "onPageStart":
                MobclickAgent.onPageStart(first);
                break;
            case "onPageEnd":
                MobclickAgent.onPageEnd(first);
                break;
            default:
                break;
        }
    }
}
