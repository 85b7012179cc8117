/*
 * Sends analytics events to Umeng's MobclickAgent and to the EventTracker singleton. trackResult
 * and trackButtonEvent build a string map and send it to MobclickAgent under the caller's name.
 * They then send the same map to EventTracker under that name, adding a "PN_APP_" prefix if it is
 * missing. trackFailure, trackSuccess and trackSuccessWithDetail only format the message they pass
 * to trackResult.
 */
package com.belletra.ticket.util;

import android.content.Context;
import android.text.TextUtils;

import tracking.EventTracker;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Analytics {

    /**
     * Sends the event with no attribute map and only to MobclickAgent, so there is no EventTracker
     * copy and no prefix.
     */
    public static void onEvent(Context context, String type){
        MobclickAgent.onEvent(context, type);
    }

    public static void trackSearchArgs(String orgCode, String dstCode, String date){
        Map<String,String> values = new HashMap<>();
        //出发城市
        values.put("searchArg1", orgCode);
        //到达城市
        values.put("searchArg2", dstCode);
        //出发日期
        values.put("searchArg3", date);
        //是否往返程
        values.put("searchArg4", "单程");
    }

    public static void trackPayment(String flightNo, String price, String storeID, String orderCode){
        // A null or empty store id returns before any map is built.
        if(TextUtils.isEmpty(storeID)){
            return;
        }

        // One formatted current date fills both sp_date1 and sp_date2.
        String currentDate = DateUtil.formatDate("yyyy-MM-dd", new Date());

        //AD买单
        HashMap<String, String> spMap = new HashMap<String, String>();
        //航班号
        spMap.put("sp_pid", flightNo);

        //订单价格
        spMap.put("sp_price", price);
        //实时日期
        spMap.put("sp_date1", currentDate);
        spMap.put("sp_date2", currentDate);
        //门店的唯一标识
        spMap.put("sp_stoid", storeID);
        //AL买单
        HashMap<String, String> alMap = new HashMap<String, String>();
        //订单号
        alMap.put("orderid", orderCode);
        //门店的唯一标识
        alMap.put("storeid", storeID);
        //订单价格
        alMap.put("ordertotal", price);
    }

    /**
     * 打点记录结果，成功&失败
     */
    public static void trackResult(String name, boolean success, String msg){
        Map<String, String> values = new HashMap<>();

        // The result picks the map key, not a value: trackResult("Login", false, "timeout") gives
        // {fail=timeout}.
        String result_key = success ? "success" : "fail";

        values.put(result_key, msg == null ? "" : msg);

        // MobclickAgent is called before the prefix is added, so it sees "Login" while
        // EventTracker gets "PN_APP_Login".
        MobclickAgent.onEvent(AppResources.getAppContext(), name, values);

        // The check is contains, not startsWith, so a name that holds the marker anywhere is left
        // unchanged.
        if(!name.contains("PN_APP_")){
            name = "PN_APP_" + name;
        }

        EventTracker.getInstance().onEvent(name, values);
    }

    /**
     * 按键打点
     * @param buttonTitle 按键文字
     */
    public static void trackButtonEvent(String key, String buttonTitle, String flightType){
        Map<String, String> values = new HashMap<>();

        // A null title or flight type becomes an empty string, so neither tracker receives a null
        // value.
        values.put("ButtonTitle", buttonTitle == null ? "" : buttonTitle);
        values.put("FlightType", flightType == null ? "" : flightType);

        MobclickAgent.onEvent(AppResources.getAppContext(), key, values);

        if(!key.contains("PN_APP_")){
            key = "PN_APP_" + key;
        }

        EventTracker.getInstance().onEvent(key, values);
    }

    public static void trackFailure(String name, String msg){
        // A null msg still produces the prefix alone, "失败原因--".
        trackResult(name, false, String.format("失败原因--%s", msg == null ? "" : msg));
    }

    public static void trackSuccess(String name){
        trackResult(name, true, "成功");
    }

    public static void trackSuccessWithDetail(String name, String msg){
        trackResult(name, true, String.format("成功--%s", msg == null ? "" : msg));
    }


}
