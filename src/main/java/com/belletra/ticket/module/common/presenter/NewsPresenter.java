/*
 * Loads news columns from the server, caches each column's flattened item list in SqlDao under the
 * news-list URL plus the column code, and answers lookups from that cache. It also puts an
 * optional route tip in front of navigation to a flight page. showRouteHint uses one shared
 * instance, and navigateWithHint reads the tip column from the cache, fetching it first when it is
 * absent. The handler links that fetch to a retry: message 1 stores the pending route, and
 * loadNewsList's callbacks send message 2 so that navigation runs again without another fetch. The
 * static lookups all read through queryNewsList and need no instance.
 */
package com.belletra.ticket.module.common.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.NewsInfoData;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.RouteHintBeen;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.LoadingDialog;
import com.belletra.ticket.widget.dialog.TipDialog;

import app.common.JsonUtils;
import news.NewsView;
import http.ResponseCallback;
import http.ViewCallback;
import config.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsPresenter extends BaseRequest<NewsView> {

    /**
     * Set only when navigateWithHint starts a tip fetch. It is never reset to null, so while it is
     * set, every later response on this instance also triggers message 2.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Route data waiting for the tip fetch (start and end city, isgoback, the Intent and the
     * Context), written by message 1 and read by message 2.
     */
    private Map<String, Object> pendingParams = new HashMap<String, Object>();

    /**
     * Created on the first showRouteHint call with that call's context as body and no callback or
     * view, then reused by every later call.
     */
    private static NewsPresenter instance;

    // 1: remember the pending navigation, 2: retry it once the tips are loaded
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pendingParams = (Map<String,Object>)msg.obj;
                    break;
                case 2:
                    if(pendingParams != null)
                        navigateWithHint((String)pendingParams.get("startCity"), (String)pendingParams.get("endCity"), ((Boolean)pendingParams.get("isgoback")).booleanValue(), (Intent)pendingParams.get("intent"), (Context)pendingParams.get("context"), false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Entry point for callers without a presenter; isshow is true, so a missing tip may be fetched
     * before navigating.
     */
    public static void showRouteHint(String startCity, String endCity, Boolean isgoback, Intent intent, Context context) {
        if (instance == null) {
            instance = new NewsPresenter(context, null, null);
        }
        instance.navigateWithHint(startCity, endCity, isgoback, intent, context, true);
    }

    public void loadColumnInfo(String iata, String columnCode) {
        // Plain column load without paging; the null page values are passed to put as they are.
        loadColumnInfo(iata, columnCode, false, null, null);
    }

    public void loadBillColumnInfo(String iata, String columnCode) {
        loadColumnInfo(iata, columnCode, true, null, null);
    }

    public void loadColumnInfo(String iata, String columnCode, boolean isBill, Integer pageNo, Integer pageSize) {
        RequestParams params = new RequestParams();
        params.put("iata", iata);
        params.put("columncode", columnCode);
        params.put("isBill", isBill);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // The column code also serves as the source of the cache key in loadNewsList.
        loadNewsList(params, columnCode);
    }

    public void loadColumnById(String iata, String columnId, boolean isBill, Integer pageNo, Integer pageSize) {
        RequestParams params = new RequestParams();
        params.put("iata", iata);
        params.put("columnId", columnId);
        params.put("isBill", isBill);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Here the column id takes the place of the code, so a prefixed cache key is derived only
        // if the id equals one of the known column codes; otherwise the reply is stored under the
        // bare id.
        loadNewsList(params, columnId);
    }

    public void navigateWithHint(String startCity, String endCity, Boolean isgoback, Intent intent, Context context, boolean isshow) {

        // With no cached tip the detail is null, so the tips are fetched once when isshow is true.
        NewsInfoDetail info = findNewsDetail("COLUMN_CONSTANT_NORMAL_TIP", "NEWS_INTERNATIONAL_AIRLINE_POP_CONTENT");
        // With isshow false, a missing tip counts as no hint and the intent starts at once.
        if (info == null && isshow) {
            // This dialog remains referenced after the fetch; showFailure is called on it when the
            // tip request ends.
            loadingDialog = new LoadingDialog(context);
            loadingDialog.showLoadingWithRetry(null);
            loadColumnInfo(null, "COLUMN_CONSTANT_NORMAL_TIP");
            Map<String, Object> wishes = new HashMap<String, Object>();
            wishes.put("startCity", startCity);
            wishes.put("endCity", endCity);
            wishes.put("isgoback", isgoback);
            wishes.put("intent", intent);
            wishes.put("context", context);
            Message msg = new Message();
            msg.obj = wishes;
            msg.what = 1;
            // Message 1 is queued after the request is sent; the map it carries is what message 2
            // later replays.
            handler.sendMessage(msg);
        } else {
            String hintInfo = info != null ? info.getSummary() : "";
            final RouteHintBeen routeHint = new RouteHintBeen();
            try {
                if (!hintInfo.equals("")) {
                    JSONObject jsonObj = JsonUtils.parseJsonObject(hintInfo);
                    // Compares the tip's versionCode with the running app's version name, both
                    // reduced to numbers by parseNumberGroups with different flags. A tip whose
                    // versionCode is greater, or whose isOpen is not "1", gives no hint.
                    long version_name = TicketHelper.parseNumberGroups(jsonObj.get("versionCode").toString(), true);
                    long now = TicketHelper.parseNumberGroups(DeviceUtil.getVersionName(), false);
                    if (version_name > now || !jsonObj.get("isOpen").toString().equals("1")) {
                        routeHint.setIshint(false);
                        routeHint.setSummary("");
                    } else {
                        // flightTip is a JSON object keyed by "start-end" route strings whose
                        // values are the tip texts.
                        Map<String, Object> routeMap = (Map<String, Object>) JSON.parse(jsonObj.get("flightTip").toString());

                        // For a return trip the reversed key is tried first. Example: start PEK,
                        // end SHA and isgoback true check SHA-PEK, then PEK-SHA; with isgoback
                        // false only PEK-SHA is checked.
                        if (isgoback && routeMap.containsKey(endCity + "-" + startCity)) {
                            routeHint.setIshint(true);
                            routeHint.setSummary(routeMap.get(endCity + "-" + startCity) + "");
                        } else if ((isgoback && routeMap.containsKey(startCity + "-" + endCity))
                                || (!isgoback && routeMap.containsKey(startCity + "-" + endCity))) {
                            routeHint.setIshint(true);
                            routeHint.setSummary(routeMap.get(startCity + "-" + endCity) + "");
                        } else {
                            routeHint.setIshint(false);
                            routeHint.setSummary("");
                        }

                    }
                } else {
                    routeHint.setIshint(false);
                    routeHint.setSummary("");
                }
            } catch (Exception e) {
                // Any failure while parsing, including a missing versionCode, isOpen or flightTip
                // field, falls back to no hint and a direct start.
                routeHint.setIshint(false);
                routeHint.setSummary("");
            }
            if (routeHint.isIshint()) {
                TipDialog tipDialog = new TipDialog(context)
                    .setTitleText(R.string.dialog_title1)
                    .setMessage(routeHint.getSummary())
                    .setPositiveButton("已知晓", dialog -> {
                        dialog.dismiss();
                        // The activity starts only from the positive button; cancelling the dialog
                        // just dismisses it, so no navigation happens.
                        context.startActivity(intent);
                    });
                tipDialog.setCancelable(true);
                tipDialog.setOnCancelListener(dialog -> dialog.dismiss());
                tipDialog.show();
            } else {
                context.startActivity(intent);
            }
        }

    }

    public NewsPresenter(Object body, ViewCallback callback, NewsView view) {
        super(body, callback, view);
    }

    /**
     * Returns "" rather than null when the item is not cached.
     */
    public static String getNewsContent(String columnCode, String newsCode) {
        NewsInfoDetail detail = findNewsDetail(columnCode, newsCode);
        return detail != null ? detail.getContent() : "";
    }

    /**
     * Finds the first cached item with the news code. With no match it returns null.
     */
    public static NewsInfoDetail findNewsDetail(String columnCode, String newsCode) {
        ArrayList<NewsInfoDetail> list = queryNewsList(columnCode);
        if (ValueUtils.isEmptyCollection(list)) {
            return null;
        }
        for (NewsInfoDetail detail : list) {
            if (detail.getNewscode().equals(newsCode)) {
                return detail;
            }
        }
        return null;
    }

    public static ArrayList<NewsInfoDetail> queryNewsList(String columnCode) {
        // The key matches what loadNewsList stores for the known column codes; lists stored under
        // a bare code are not found here.
        String json = SqlDao.getInance().query(API.newsInfoList().concat(columnCode));
        return JsonUtils.parseWithReference(json,
                new TypeReference<ArrayList<NewsInfoDetail>>() {});
    }

    public static String findNewsContentByTitle(String title, String columnCode, String newsCode) {
        ArrayList<NewsInfoDetail> list = queryNewsList(columnCode);
        if (ValueUtils.isEmptyCollection(list)) {
            return "";
        }
        for (NewsInfoDetail detail: list) {
            // The news code must match exactly and the given title must occur within the item's
            // title; the first such item wins, and a null content becomes "".
            if (detail.getNewscode().equals(newsCode) && detail.getNewsTitle().contains(title)) {
                return detail.getContent() != null ? detail.getContent() : "";
            }
        }
        return "";
    }

    // Prefers a news item whose title matches, else the first one with the news code
    public static NewsInfoDetail findNewsDetailByTitle(String title, String columnCode, String newsCode) {
        ArrayList<NewsInfoDetail> list = queryNewsList(columnCode);
        if (ValueUtils.isEmptyCollection(list)) {
            return null;
        }
        // Example: items A (code X, title "Hotel") and B (code X, title "Lounge") return B for
        // title "Lounge" and code X; for title "Bus" they return A, the first code match.
        NewsInfoDetail fallback = null;
        for (NewsInfoDetail detail : list) {
            if (detail.getNewscode().equals(newsCode) && detail.getNewsTitle().contains(title)) {
                return detail;
            }
            if (fallback == null && detail.getNewscode().equals(newsCode)) {
                fallback = detail;
            }
        }
        return fallback;
    }

    public static String findNewsSummaryByTitle(String title, String columnCode, String newsCode) {
        ArrayList<NewsInfoDetail> list = queryNewsList(columnCode);
        if (ValueUtils.isEmptyCollection(list)) {
            return "";
        }
        for (NewsInfoDetail detail : list) {
            // Same matching rule as findNewsContentByTitle, but returns the summary, with null
            // turned into "".
            if (detail.getNewscode().equals(newsCode) && detail.getNewsTitle().contains(title)) {
                return detail.getSummary() != null ? detail.getSummary() : "";
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private void loadNewsList(RequestParams params, String columnCode) {
        postJson().url(API.newsInfoList())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<NewsInfoData>>() {
                    @Override
                    public void onSuccess(ResponseObject<NewsInfoData> object) {
                        // cache the flattened list under the column's key
                        List<NewsInfoDetail> flatList = flattenNewsList(object.getContent());
                        String key = resolveCacheKey(columnCode);
                        // Unknown codes fall back to the bare code as key, so such lists are
                        // cached, but under a key that queryNewsList does not read.
                        if (key.isEmpty()) key = columnCode;
                        // Empty lists are not stored, so an empty reply leaves any earlier cached
                        // list in place.
                        if (!TextUtils.isEmpty(key) && ValueUtils.isNotEmptyCollection(flatList))
                            SqlDao.getInance().insert(key, JsonUtils.toJsonString(flatList));
                        if (loadingDialog != null) {
                            loadingDialog.showFailure(null);
                            // Message 2 replays the pending navigation now that the tip column may
                            // be cached.
                            handler.sendEmptyMessage(2);
                        }
                        if (view != null)
                            view.resultColumnInfoSingle(flatList, columnCode, false);
                    }

                    @Override
                    public void onError(String code, String msg, String url) {
                        if (presenter != null)
                            presenter.showToast(msg);
                        if (loadingDialog != null) {
                            loadingDialog.showFailure(null);
                            // On failure the navigation is still replayed; with no cached tip it
                            // goes ahead without a hint.
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onForceLogout() {
                        if (presenter != null)
                            presenter.hideLoading();
                        // A forced logout only updates the dialog; no message 2 is sent, so the
                        // pending navigation is not replayed.
                        if (loadingDialog != null)
                            loadingDialog.showFailure(null);
                    }
                });
    }

    // Cache key for a known column code; empty for any other code.
    private String resolveCacheKey(String columnCode) {
        // Each recognised code maps to the news-list URL followed by the code itself; for example,
        // COLUMN_LOUNGE_TIP becomes API.newsInfoList() plus "COLUMN_LOUNGE_TIP".
        if (TextUtils.isEmpty(columnCode)) return "";
        if ("COLUMN_CONSTANT_NORMAL_TIP".equals(columnCode))              return API.newsInfoList().concat(columnCode);
        if ("COLUMN_CONSTANT_FLIGHT_TIP_INFLIGHT".equals(columnCode))     return API.newsInfoList().concat(columnCode);
        if ("COLUMN_LOUNGE_TIP".equals(columnCode))                       return API.newsInfoList().concat(columnCode);
        if ("COLUMN_USERCENTER_PHONE_NEW".equals(columnCode))             return API.newsInfoList().concat(columnCode);
        if ("COLUMN_ASSISTANT_TRIP_SERVICE".equals(columnCode))           return API.newsInfoList().concat(columnCode);
        if ("COLUMN_ASSISTANT_ADD_SERVICE".equals(columnCode))            return API.newsInfoList().concat(columnCode);
        if ("COLUMN_HUANLEGU_ENTRANCE_TICKET_DETAIL".equals(columnCode))  return API.newsInfoList().concat(columnCode);
        if ("COLUMN_MAINPAGE_ADDSERVICE".equals(columnCode))              return API.newsInfoList().concat(columnCode);
        if ("COLUMN_HOT_ACTIVITY".equals(columnCode))                     return API.newsInfoList().concat(columnCode);
        if ("COLUMN_RECOMMEND_CITY".equals(columnCode))                   return API.newsInfoList().concat(columnCode);
        if ("COLUMN_MAINPAGE_TAB".equals(columnCode))                     return API.newsInfoList().concat(columnCode);
        if ("COLUMN_PAY_SUCCESS_RECOMMEND".equals(columnCode))            return API.newsInfoList().concat(columnCode);
        if ("COLUMN_FLIGHT_ADDSERVICE".equals(columnCode))                return API.newsInfoList().concat(columnCode);
        if ("COLUMN_SALE_ZONE_BANNER".equals(columnCode))                 return API.newsInfoList().concat(columnCode);
        // Any other code, including ids passed by loadColumnById, yields "".
        return "";
    }

    // NewsInfoData.list: List<ColumnInfoItem> where each item has getList(): List<NewsInfoDetail>
    private List<NewsInfoDetail> flattenNewsList(NewsInfoData data) {
        // A null data object or an empty column list yields an empty list, not null.
        if (ValueUtils.isEmptyValue(data) || ValueUtils.isEmptyCollection(data.getList()))
            return new ArrayList<>();
        // Items are appended in column order and then in each column's own order; columns with
        // empty lists add nothing.
        List<NewsInfoDetail> result = new ArrayList<>();
        for (NewsInfoData.ColumnInfoItem item : data.getList()) {
            if (!ValueUtils.isEmptyCollection(item.getList()))
                result.addAll(item.getList());
        }
        return result;
    }
}
