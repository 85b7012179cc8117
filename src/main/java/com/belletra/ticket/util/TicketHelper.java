/*
 * Collects helpers used across the ticket app: digit-string parsing, city lookups in the cached
 * city list, date and age checks on yyyy-MM-dd strings, HTML stripping, masking, version
 * comparison, config switches read from news columns, padding, and launching the web, payment and
 * install screens. Lookups read their data fresh on each call from SqlDao or NewsPresenter, so the
 * class holds no state apart from its singleton. isVersionNewer, built on parseVersionSegment, is
 * shared by isSwitchOn and the version check. checkAppVersion starts an AppVersionPresenter whose
 * result reaches VersionCheckCallback, which may show an UpdateDialog. The dialog's
 * InstallCallback then hands the downloaded file to installApk.
 */
package com.belletra.ticket.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.belletra.ticket.application.App;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.CityContentBean;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.model.response.version.NewVersionDataBean;
import com.belletra.ticket.model.response.version.VersionCache;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.presenter.AppVersionPresenter;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.order.PayActivity;

import app.common.JsonUtils;
import app.common.LogUtil;

import drawables.DrawableIds;

import app.update.ApkInstaller;
import app.update.UpdateDialog;
import app.update.UpdateListener;

import contract.AppVersionView;
import listener.DownloadCallback;

import cache.AdCacheManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TicketHelper {
    /**
     * Threshold used by the padding methods: up to 8192 missing characters are filled by padLeft
     * with a single char array, and longer gaps are handed to padLeftWithString.
     */
    public final int bufferSize = 8192;
    /**
     * Holds the shared instance once getInstance has created it; it stays null until the first
     * call.
     */
    public static TicketHelper instance;

    /**
     * 提取字符串中的数字段，每段不足两位时前补0后拼接，再在末尾补0至15位
     *
     * @param text        原字符串
     * @param adjustThird 为true时第三段取 2n+1
     */
    public static long parseNumberGroups(String text, boolean adjustThird) {
        // Each non-digit becomes '#', so every run of digits becomes one group, whatever
        // separators the text uses; null is treated as empty text.
        String digits = (text == null ? "" : text).replaceAll("[^0-9]", "#");
        // Collapses repeated separators so that split never yields empty groups between two digit
        // runs.
        while (digits.contains("##")) {
            digits = digits.replaceAll("##", "#");
        }
        if (digits.startsWith("#")) {
            digits = digits.substring(1);
        }
        if (digits.endsWith("#")) {
            digits = digits.substring(0, digits.length() - 1);
        }
        String[] parts = digits.split("#");
        // Text with no digits at all ends here as 0, before split's single empty element could
        // reach parseLong.
        if (digits.length() == 0) {
            return 0L;
        }
        String result = "";
        for (int i = 0; i < parts.length; i++) {
            // The doubling runs before the padding check, so a third group of 0 becomes "1" and is
            // then padded to "01".
            if (i == 2 && adjustThird) {
                parts[i] = "" + (Long.parseLong(parts[i]) * 2L + 1L);
            }
            if (parts[i].length() == 1) {
                result += "0" + parts[i];
            } else {
                result += parts[i];
            }
        }
        // Right-pads to 15 digits. For example, "2023-5-7" gives groups 2023, 5 and 7, builds
        // "20230507", and pads it to 202305070000000; with adjustThird the 7 becomes 15, giving
        // 202305150000000.
        for (int length = result.length(); length < 15; length++) {
            result += "0";
        }
        // More than 19 digits, or a value above Long.MAX_VALUE, makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(result);
    }

    /**
     * 去掉点号和空白后，取 "(" 之前的部分转为数字
     *
     * @param text 原字符串
     */
    public static long parseLeadingNumber(String text) {
        if (TextUtils.isEmpty(text))
            return 0L;
        // Dots and whitespace are dropped before the search, so "1.234 (x)" becomes "1234(x)", and
        // the cut at index 4 returns 1234.
        String value = text.replace(".", "").replaceAll("\\s", "");
        int index = value.indexOf("(");
        // A '(' at index 0 is not treated as a cut, so the whole string goes to parseLong, which
        // throws NumberFormatException on any non-numeric text.
        return Long.parseLong(index > 0 ? value.substring(0, index) : value);
    }

    public static TicketHelper getInstance() {
        // Lazily created on first use and reused afterwards through the public static field.
        if (instance == null)
            instance = new TicketHelper();
        return instance;
    }

    public CityItemBean findCityByName(String stationName) {
        if (TextUtils.isEmpty(stationName))
            return null;
        // Re-reads and re-parses the cached city-list JSON on every call, so changes to the stored
        // list are seen at once.
        CityContentBean bean = JsonUtils.parseObject(
                SqlDao.getInance().query(API.getCityList()), CityContentBean.class);
        if (bean == null || bean.getCity_list() == null || bean.getCity_list().isEmpty())
            return null;

        // Walks every group's list and returns the first entity whose city equals the name
        // exactly; empty input, missing data or no match all give null.
        for (Map.Entry<String, List<CityItemBean>> entry : bean.getCity_list().entrySet()) {
            List<CityItemBean> cityList = entry.getValue();
            if (cityList != null && !cityList.isEmpty()) {
                for (CityItemBean entity : cityList) {
                    if (stationName.equals(entity.getCity()))
                        return entity;
                }
            }
        }
        return null;
    }

    public CityItemBean findCityByCode3(String name3){
        if (TextUtils.isEmpty(name3))
            return null;
        // Same lookup as findCityByName, but matched on the three-letter code field.
        CityContentBean bean = JsonUtils.parseObject(
                SqlDao.getInance().query(API.getCityList()), CityContentBean.class);
        if (bean == null || bean.getCity_list() == null || bean.getCity_list().isEmpty())
            return null;

        for (Map.Entry<String, List<CityItemBean>> entry : bean.getCity_list().entrySet()) {
            List<CityItemBean> cityList = entry.getValue();
            if (cityList != null && !cityList.isEmpty()) {
                for (CityItemBean entity : cityList) {
                    if (name3.equals(entity.getCode3()))
                        return entity;
                }
            }
        }
        return null;
    }

    public CityItemBean findCityByCityName(String cityName){
        if (TextUtils.isEmpty(cityName))
            return null;
        // Matches on getCity, the same field findCityByName compares.
        CityContentBean bean = JsonUtils.parseObject(
                SqlDao.getInance().query(API.getCityList()), CityContentBean.class);
        if (bean == null || bean.getCity_list() == null || bean.getCity_list().isEmpty())
            return null;

        for (Map.Entry<String, List<CityItemBean>> entry : bean.getCity_list().entrySet()) {
            List<CityItemBean> cityList = entry.getValue();
            if (cityList != null && !cityList.isEmpty()) {
                for (CityItemBean entity : cityList) {
                    if (cityName.equals(entity.getCity()))
                        return entity;
                }
            }
        }
        return null;
    }

    public void setWindowAlpha(float alpha, Context context) {
        // The context must really be an Activity, or the cast throws ClassCastException; the
        // change applies to the whole window, for example dimming it behind a popup.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 安装更新
     */
    public void installApk(BaseActivity activity, int requestCode, File apk, boolean isEnameConnect) {
        // Below API 26 the package is installed directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, installing needs the user's permission to install unknown apps,
            // so that permission is checked first.
            if (activity.getPackageManager().canRequestPackageInstalls()) {
                ApkInstaller.install(activity, apk, isEnameConnect);
            } else {
                // Opens the system screen that grants install permission for this package; the
                // result comes back to the activity's onActivityResult with requestCode, where
                // installation can be retried.
                Uri packageURI = Uri.parse("package:" + activity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            ApkInstaller.install(activity, apk, isEnameConnect);
        }
    }

    /**
     * 时间是否是在2年内，14天之前
     *
     * @param time1 要比较的时间
     */
    public boolean isDateWithinRange(String time1, String time2) {
        boolean flag = false;
        try {
            String pattern = "yyyy-MM-dd";
            // The date is parsed to midnight in the default time zone, while both bounds keep the
            // current time of day.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);

            //2年前
            TimeZone tz = TimeZone.getDefault();
            Calendar c = Calendar.getInstance(tz);
            c.add(Calendar.YEAR, -2);
            long date2YearOld = c.getTime().getTime();

            //距离今天14天
            Calendar c2 = Calendar.getInstance(tz);
            int day = -14;
            c2.add(Calendar.DATE, day);
            long date14DayOld = c2.getTime().getTime();

            //要比较的时间
            Date date = sdf.parse(time1);
            long time = date.getTime();

            // True only when the date is strictly after the instant two years ago and at or before
            // the instant 14 days ago, so a date 15 days back gives true and one 10 days back
            // gives false; a parse failure leaves false.
            if (time <= date2YearOld || time > date14DayOld){
                flag = false;
            }else {
                flag = true;
            }

        } catch (ParseException e) {
            LogUtil.i(e);
        }

        return flag;
    }

    /**
     * 检查升级
     *
     * @param activity    上下文
     * @param requestCode 请求码
     * @param isEnameConnect  是否为主动检查更新
     * @param donsee  检查结束后的回调
     */
    public void checkAppVersion(BaseActivity activity, int requestCode, boolean isEnameConnect, DownloadCallback donsee) {
        // The outcome arrives asynchronously in VersionCheckCallback.onVersionLoaded or
        // onVersionFailed, not on return from this call.
        new AppVersionPresenter(activity, activity.getUIView(), new VersionCheckCallback(this, activity, donsee, isEnameConnect, requestCode)).checkAppVersion();
    }

    /**
     * 是否已满指定年龄（2岁或12岁）
     *
     * @param passenger_birthday 生日
     * @param boarding_time       起飞时间
     * @param seatIsFree          为true时按12岁判断，否则按2岁判断
     */
    public boolean isOlderThanYears(String passenger_birthday, String boarding_time, boolean seatIsFree) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            long birthayTime = sdf.parse(passenger_birthday).getTime();
            //乘客年龄
            Calendar calendar = Calendar.getInstance();
            // With no boarding time, the age is measured at the current moment.
            if (!TextUtils.isEmpty(boarding_time)) {
                calendar.setTime(sdf.parse(boarding_time));
            }

            int years = 2;
            if (seatIsFree) {
                years = 12;
            }
            // Moves the reference date back 2 years, or 12 years when seatIsFree is set.
            calendar.set(Calendar.YEAR, (calendar.get(Calendar.YEAR) - years));
            Date date = calendar.getTime();

            // Formatting and re-parsing strips the time of day, so the bound is that day's
            // midnight, like the parsed birthday.
            String minAge1_2 = sdf.format(date);

            // Inclusive, so a passenger whose birthday falls exactly 2 or 12 years before boarding
            // counts as having reached the age; an unparseable date returns false.
            if (birthayTime <= sdf.parse(minAge1_2).getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 2岁孩子
     *
     * @param passenger_birthday 生日
     * @param boarding_time       起飞时间
     */
    public boolean isWithinYearRange(String passenger_birthday, String boarding_time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            long birthayTime = sdf.parse(passenger_birthday).getTime();
            //乘客年龄
            Calendar calendar = Calendar.getInstance();
            // The bounds are twelve and two years before the boarding date, or before today when it
            // is empty: a child's ages.
            if (!TextUtils.isEmpty(boarding_time)) {
                calendar.setTime(sdf.parse(boarding_time));
            }

            int years = 2;
            // The first calendar has been shifted back 12 years here, so a second calendar is
            // rebuilt from the same boarding date for the 2-year bound.
            calendar.set(Calendar.YEAR, (calendar.get(Calendar.YEAR) - 12));
            Date date = calendar.getTime();

            String minAge1_2 = sdf.format(date);

            Calendar calendarOfFlightTime = Calendar.getInstance();
            if (!TextUtils.isEmpty(boarding_time)) {
                calendarOfFlightTime.setTime(sdf.parse(boarding_time));
            }

            calendarOfFlightTime.set(Calendar.YEAR, (calendarOfFlightTime.get(Calendar.YEAR) - years));
            Date dateOfFlightTime = calendarOfFlightTime.getTime();
            String minAgeOfFlightTime = sdf.format(dateOfFlightTime);
            //2岁孩子
            if (birthayTime >= sdf.parse(minAge1_2).getTime()
                    && birthayTime <= sdf.parse(minAgeOfFlightTime).getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * @param htmlStr html字符串
     */
    public String stripHtml(String htmlStr) {
        if (TextUtils.isEmpty(htmlStr))
            return "";

        String regExScript = "<script[^>]*?>[\\s\\S]*?<\\/script>";
        Pattern pScript = Pattern.compile(regExScript, Pattern.CASE_INSENSITIVE);
        Matcher mScript = pScript.matcher(htmlStr);
        // Script and style blocks are removed before the general tag pass; otherwise only their
        // tags would go and their code or CSS would stay in the text.
        htmlStr = mScript.replaceAll("");

        String regExStyle = "<style[^>]*?>[\\s\\S]*?<\\/style>";
        Pattern pStyle = Pattern.compile(regExStyle, Pattern.CASE_INSENSITIVE);
        Matcher mStyle = pStyle.matcher(htmlStr);
        htmlStr = mStyle.replaceAll("");

        String regExHtml = "<[^>]+>";
        Pattern pHtml = Pattern.compile(regExHtml, Pattern.CASE_INSENSITIVE);
        Matcher mHtml = pHtml.matcher(htmlStr);
        // Every remaining tag is deleted; HTML entities such as &amp; are left as they are, and
        // the result is trimmed.
        htmlStr = mHtml.replaceAll("");

        return htmlStr.trim();
    }

    /**
     * app 和 后台 下发的版本号对比 判断app版本是否需要更新
     */
    public boolean isVersionNewer(String latest, String current) {
        if (!TextUtils.isEmpty(latest) && !TextUtils.isEmpty(current)) {
            int latestOffset = 0, currentOffset = 0;

            // Compares the two strings segment by segment and stops at the first difference; for
            // example, "1.10" against "1.9" gives 10 > 9 and so true.
            while (latestOffset < latest.length() && currentOffset < current.length()) {
                int[] latestIndex = this.parseVersionSegment(latest, latestOffset);
                int[] currentIndex = this.parseVersionSegment(current, currentOffset);

                if (latestIndex[0] < currentIndex[0]) {
                    return false;
                }

                if (latestIndex[0] > currentIndex[0])
                    return true;

                latestOffset = latestIndex[1] + 1;
                currentOffset = currentIndex[1] + 1;

            }
            if (latestOffset == latest.length() && currentOffset == current.length())
                return false;

            // Offsets end one past the last segment read, so true means latest still has unread
            // segments. "1.2.1" against "1.2" gives true, and "1.2.0" against "1.2" also gives
            // true; "1.2" against "1.2.1", and equal strings, give false.
            return (latestOffset < latest.length());
        }

        return false;
    }

    /**
     * 个人中心电话提示
     */
    public List<NewsInfoDetail> getUserCenterPhoneNews() {
        // The column list is returned as the presenter gives it, without filtering or copying
        // here.
        List<NewsInfoDetail> phoneNews = NewsPresenter.queryNewsList("COLUMN_USERCENTER_PHONE_NEW");

        return phoneNews;
    }

    /**
     * 身份证 和 电话号码 保留前3位和后4位，中间替换为星号
     *
     * @param cardNum
     */
    public String maskMiddleDigits(String cardNum) {
        // Empty input and the literal text "null" both give the fixed placeholder text.
        if (TextUtils.isEmpty(cardNum) || TextUtils.equals("null", cardNum))
            return "暂无信息";

        // Keeps the first 3 and last 4 characters and replaces each middle character with '*'. An
        // 11-digit phone number becomes 3 digits, 4 stars and 4 digits; strings of 7 characters or
        // fewer are returned unchanged.
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() > 7) {
            String garage = "*";
            String front = cardNum.substring(0, 3);
            String back = cardNum.substring(cardNum.length() - 4, cardNum.length());
            String midCardId = "";

            int midCardNum = cardNum.length() - 7;
            for (int i = 0; i < midCardNum; i++) {
                midCardId += garage;
            }

            cardNum = front + midCardId + back;
        }

        return cardNum;
    }

    /**
     * 休息室说明
     */
    public String getLoungeTip(String summary) {
        NewsInfoDetail detail = NewsPresenter.findNewsDetail("COLUMN_LOUNGE_TIP", summary);
        // The replaced text is a literal backslash-n sequence repeated three times, not real
        // newlines; an unknown summary gives "".
        return detail != null ? detail.getContent().replace("\\n\\n\\n", "") : "";
    }

    /**
     * 根据常量的字符串名字  获取常量值
     *
     * @param name
     */
    public int getConstantValue(String name) {
        try {
            // Only public fields of DrawableIds are found by getField.
            java.lang.reflect.Field field = DrawableIds.class.getField(name);
            // For a static field the object passed to getInt is ignored, so the value comes from
            // the class; a missing or inaccessible field gives 0.
            return field.getInt(name);
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (IllegalAccessException x) {
            return 0;
        }
    }

    /**
     * 从offset开始解析一段版本号，返回 [段数值, 段结束位置]
     */
    public int[] parseVersionSegment(String version, int offset) {
        int[] resultArr = new int[]{0, 0};
        StringBuilder builder = new StringBuilder();
        // Reads up to the next '.' or the end of the string, so for "10.3" at offset 0 the result
        // is [10, 2].
        while (offset < version.length() && version.charAt(offset) != '.') {
            builder.append(version.charAt(offset));
            offset++;
        }

        // A segment that StringUtil.isNumeric rejects counts as 0, so "1.beta" compares like
        // "1.0".
        if (StringUtil.isNumeric(builder.toString()))
            resultArr[0] = Integer.parseInt(builder.toString());
        else
            resultArr[0] = 0;

        resultArr[1] = offset;

        return resultArr;
    }

    public String getLinkUrl(String jsonOrUrl) {
        if (TextUtils.isEmpty(jsonOrUrl))
            return null;
        // Any value starting with "http", which includes https, is taken as a ready URL; anything
        // else must be a JSON object whose linkUrl field starts with "http", or null is returned.
        if (jsonOrUrl.startsWith("http"))
            return jsonOrUrl;
        JSONObject jsonObject = JsonUtils.parseJsonObject(jsonOrUrl);
        if (jsonObject == null)
            return null;
        String linkUrl = jsonObject.getString("linkUrl");
        if (!TextUtils.isEmpty(linkUrl) && linkUrl.startsWith("http"))
            return linkUrl;
        return null;
    }

    public final boolean isSwitchOn(String code, boolean deffault) {
        // Reads a switch stored as JSON in the summary of an entry in the normal-tip column, keyed
        // by code.
        NewsInfoDetail newsInfoDetail = NewsPresenter.findNewsDetail("COLUMN_CONSTANT_NORMAL_TIP", code);
        if (newsInfoDetail == null) return deffault;
        if (TextUtils.isEmpty(newsInfoDetail.getSummary())) return deffault;
        JSONObject jsonObject = JsonUtils.parseJsonObject(newsInfoDetail.getSummary());
        // Missing entry, unparseable summary, empty versionCode or no isOpen key all fall back to
        // the given default.
        if (jsonObject == null || TextUtils.isEmpty(jsonObject.getString("versionCode")) || !jsonObject.containsKey("isOpen"))
            return deffault;
        // A versionCode newer than the installed app turns the switch off. For example,
        // {"versionCode":"5.2.0","isOpen":"1"} on app 5.1.0 gives false, and on app 5.3.0 gives
        // true.
        if (this.isVersionNewer(jsonObject.getString("versionCode"), DeviceUtil.getVersionName()))
            return false;

        if (!"NEWS_CHEAPLIST_CLICKACTION_CONFIG".equals(code))
            return "1".equals(jsonObject.getString("isOpen"));

        // The ternary binds last: the default is inverted only when isOpen is "1" and clickAction
        // is "CHEAPLIST_TODAY_PAGE", and any other case returns the default.
        return "1".equals(jsonObject.getString("isOpen")) && jsonObject.containsKey("clickAction") &&
                jsonObject.get("clickAction").equals("CHEAPLIST_TODAY_PAGE") ? !deffault : deffault;
    }

    /**
     * 机票返回机票列表的switch
     */
    public boolean isGoBackSwitchOn() {
        return this.isSwitchOn("NEWS_GO_BACK_SWITCH_CONFIG", true);
    }

    /**
     * 机+酒 的switch
     */
    public boolean isAirHotelSwitchOn() {
        return this.isSwitchOn("NEWS_AIR_HOTEL_SWITCH_CONFIG", true);
    }

    /**
     * plus为vip的switch
     */
    public boolean isPlusVipSwitchOn() {
        return this.isSwitchOn("NEWS_PLUS_VIP_SWITCH_CONFIG", true);
    }

    /**
     * 特价页切tab的switch
     */
    public boolean isCheapListClickActionOn() {
        // With a default of false, this is true only when the config is open, the version allows
        // it and the clickAction matches.
        return this.isSwitchOn("NEWS_CHEAPLIST_CLICKACTION_CONFIG", false);
    }


    /**
     * vip权益页面
     */
    public void openVipRightWeb(Context context, String summary) {
        RequestParams params = null;
        // Logged-out users are sent to the product-description hash of the same web project;
        // logged-in users get an empty hash.
        if (App.getInstance().getLoginInfo() == null) {
            params = new RequestParams();
            params.put("project", "vip-right-wx");
            params.put("hash", "product-desc/action");
            params.put("parameters", new HashMap());
        } else {
            params = new RequestParams();
            params.put("project", "vip-right-wx");
            params.put("hash", "");
            params.put("parameters", new HashMap());
        }

        ShowWebActivity.startToRedirect(context, null, params, null, summary);
    }

    /**
     * 特价机票列表页（ticket-kill 的 discountTicketIndex）；ShowWebActivity 为这一内部页拼接版本号和登录令牌
     */
    public void openTicketList(Context context, String summary) {
        // The path is appended directly to the base URL, so the base URL must end with '/'.
        String url = API.getFlyPlusBaseUrl() + "static/ticket-kill/#/discountTicketIndex";
        ShowWebActivity.start(context, null, false, url, summary);
    }

    /**
     * 进入支付
     */
    public void startPayActivity(Activity mActivity, OrderDataBean gotoPatymentData, String carrier, boolean wx_support, boolean ali_support) {
        // Only the WeChat and Alipay flags are passed here; the other payment flags that
        // startPayActivityWithSupports sends are not set.
        Intent intent = new Intent(mActivity, PayActivity.class);
        intent.putExtra("data", gotoPatymentData);
        intent.putExtra("typeStr", carrier);
        intent.putExtra("wx_support", wx_support);
        intent.putExtra("ali_support", ali_support);
        mActivity.startActivity(intent);
    }


    /**
     * 进入支付
     */
    public void startPayActivityWithSupports(Context context, OrderDataBean gotoPatymentData, String carrier,
                                             boolean wx_support, boolean ali_support, boolean yee_support, boolean hfpay_support,boolean cashier_support,boolean cloud_support,String airType,String yeeRuleTip,String yeeRuleTipPath,boolean indirect) {
        String carrierStr = carrier;
        String airTypes = TextUtils.isEmpty(airType)?"":airType;
        String air_type = airTypes;
        // The order of the checks sets priority: a type containing both "GX" and "UQ" becomes
        // "GX", and a type containing none of the three codes is passed unchanged, with null sent
        // as "".
        if (airTypes.contains("GX")) {
            air_type = "GX";
        } else if (airTypes.contains("UQ")) {
            air_type = "UQ";
        } else if (airTypes.contains("PN")) {
            air_type = "PN";
        }

        //航空公司支持的支付方式
        if (gotoPatymentData.getAirCompany()!=null){
            if (gotoPatymentData.getAirCompany().getPAY_SUPPORT_ALI()!=null){
                ali_support = TextUtils.equals(gotoPatymentData.getAirCompany().getPAY_SUPPORT_ALI(),"true");
            }
            if (gotoPatymentData.getAirCompany().getPAY_SUPPORT_WECHAT()!=null){
                wx_support = TextUtils.equals(gotoPatymentData.getAirCompany().getPAY_SUPPORT_WECHAT(),"true");
            }
            if (gotoPatymentData.getAirCompany().getPAY_SUPPORT_YEE()!=null){
                yee_support = TextUtils.equals(gotoPatymentData.getAirCompany().getPAY_SUPPORT_YEE(),"true");
            }
            if (gotoPatymentData.getAirCompany().getPAY_SUPPORT_HFPAY()!=null){
                hfpay_support = TextUtils.equals(gotoPatymentData.getAirCompany().getPAY_SUPPORT_HFPAY(),"true");
            }
            if (gotoPatymentData.getAirCompany().getPAY_SUPPORT_CASHIER()!=null){
                cashier_support = TextUtils.equals(gotoPatymentData.getAirCompany().getPAY_SUPPORT_CASHIER(),"true");
            }
            if (gotoPatymentData.getAirCompany().getPAY_SUPPORT_CUP()!=null){
                cloud_support = TextUtils.equals(gotoPatymentData.getAirCompany().getPAY_SUPPORT_CUP(),"true");
            }
        }

        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", gotoPatymentData);
        // A null carrier is sent as an empty string rather than left absent.
        intent.putExtra("typeStr", TextUtils.isEmpty(carrierStr) ? "" : carrierStr);
        intent.putExtra("wx_support", wx_support);
        intent.putExtra("ali_support", ali_support);
        intent.putExtra("yee_support", yee_support);
        intent.putExtra("hfpay_support", hfpay_support);
        intent.putExtra("cashier_support", cashier_support);
        intent.putExtra("cloud_support", cloud_support);
        intent.putExtra("yeeRuleTip", yeeRuleTip);
        intent.putExtra("yeeRuleTipPath", yeeRuleTipPath);
        intent.putExtra("air_type", air_type);
        intent.putExtra("home", indirect);
        context.startActivity(intent);
    }

    /**
     * @param goods 增值项
     */
    public NewsInfoDetail findAddServiceDetail(ValueAddGoodsBean goods) {
        // Returns the first add-service entry whose summary JSON has a goodsType equal to the
        // goods' English name; goods must not be null once any summary parses.
        ArrayList<NewsInfoDetail> addServices = NewsPresenter.queryNewsList("COLUMN_FLIGHT_ADDSERVICE");
        if (ValueUtils.isEmptyCollection(addServices))
            return null;

        for (NewsInfoDetail entity : addServices) {
            String summary = entity.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(summary);
                if (jsonObject != null && TextUtils.equals(jsonObject.getString("goodsType"), goods.getGoodsEnName()))
                    return entity;
            }
        }

        return null;
    }

    public String padLeft(final String original, final int length, char c) {
        if (original == null) {
            return null;
        }

        // Example: padLeft("7", 3, '0') has a deficiency of 2 and returns "007".
        int deficiency = length - original.length();
        if (deficiency <= 0)
            return original;

        // padLeftWithString hands work back to padLeft only for deficiencies of at most
        // bufferSize, and padLeft calls it only above bufferSize, so the two cannot call each
        // other in a loop.
        if (deficiency > bufferSize)
            return padLeftWithString(original, length, String.valueOf(c));

        String newSentence = repeatChar(deficiency, c);

        newSentence += original;

        return newSentence;
    }

    public String padLeftWithString(final String original, final int length, String cs) {
        if (original == null) {
            return null;
        }

        // An empty pad string falls back to a single space.
        if (TextUtils.isEmpty(cs)) {
            cs = " ";
        }
        final int padLen = cs.length();
        final int deficiency = length - original.length();
        if (deficiency <= 0) {
            return original;
        }
        if (padLen == 1 && deficiency <= bufferSize) {
            return padLeft(original, length, cs.charAt(0));
        }
        if (deficiency == padLen) {
            return cs + original;
        }

        if (deficiency < padLen) {
            // A deficiency shorter than the pad string uses only its first characters: ("5", 3,
            // "abc") gives "ab5".
            return cs.substring(0, deficiency) + original;
        }

        final char[] padding = new char[deficiency];
        final char[] padChars = cs.toCharArray();
        for (int i = 0; i < deficiency; i++) {
            // Cycles through the pad string; for example, ("5", 6, "ab") has a deficiency of 5 and
            // gives "ababa5".
            padding[i] = padChars[i % padLen];
        }
        return new String(padding) + original;
    }

    public final String repeatChar(int count, char ch) throws IndexOutOfBoundsException {
        // A count of zero returns an empty string; only negative counts are rejected.
        if (count < 0)
            throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + count);

        char[] buf = new char[count];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = ch;
        }
        return new String(buf);
    }

    public String getNormalTipTitle(String code) {
        NewsInfoDetail newsInfoDetail = NewsPresenter.findNewsDetail("COLUMN_CONSTANT_NORMAL_TIP", code);

        // Returns an empty string when the entry is missing, so callers need not check for null.
        return newsInfoDetail == null ? "" : newsInfoDetail.getNewsTitle();
    }

    /**
     * 版本回调
     */
    private static class VersionCheckCallback implements AppVersionView {
        /**
         * The activity is used for the loading view, toasts, the dialog and the later install, so
         * it must still be live when the check ends.
         */
        private final BaseActivity activity;
        private final DownloadCallback callback;
        /**
         * Selects an active check: it compares against the newest version, shows a "latest
         * version" toast, and always shows the dialog when an update exists.
         */
        private final boolean enameConnect;
        private final int requestCode;
        final TicketHelper helper;

        VersionCheckCallback(TicketHelper helper, BaseActivity activity, DownloadCallback callback, boolean enameConnect, int requestCode) {
            this.helper = helper;

            this.activity = activity;
            this.callback = callback;
            this.enameConnect = enameConnect;
            this.requestCode = requestCode;
        }

        @Override
        public void onVersionLoaded(NewVersionDataBean bean) {
            // The check time is recorded on every loaded result, before the outcome is decided.
            String time = String.valueOf(System.currentTimeMillis());
            AdCacheManager.getInstance().saveVersionCheckTime(time);
            this.activity.getUIView().hideLoading(null);
            if (bean == null) {
                if (this.callback != null)
                    this.callback.callback();

            } else if (!this.helper.isVersionNewer(this.enameConnect ? bean.getAndroidNewestVersion() : bean.getNoticeUpdateVersion(), DeviceUtil.getVersionName())) {
                AdCacheManager.getInstance().setHasNewVersion(false);
                if (this.enameConnect) {
                    this.activity.getUIView().showToast("您当前已经是最新版本！");
                }

                if (this.callback != null)
                {
                    this.callback.callback();
                }
            } else {
                VersionCache cache = AdCacheManager.getInstance().getVersionCache(DeviceUtil.getVersionName());
                String desc;
                if (this.enameConnect) {
                    desc = bean.getAppUpdateCotent();
                } else {
                    desc = bean.getUpdateNoticeContent();
                }

                // Only the exact value "1" forces the update.
                boolean appConstraintUpdate = TextUtils.equals("1", bean.getAppConstraintUpdate());
                AdCacheManager.getInstance().setHasNewVersion(true);
                boolean chooseCancel = false;

                // Passive, unforced prompts are throttled. Non-numeric settings default to 0
                // showings, meaning never shown, and to a 6-hour gap.
                if (!appConstraintUpdate && !enameConnect) {
                    int times = StringUtil.isNumeric(bean.getUpdateNoticeTimes()) ? Integer.valueOf(bean.getUpdateNoticeTimes()) : 0;
                    int f = StringUtil.isNumeric(bean.getUpdateNoticeFrequency()) ? Integer.valueOf(bean.getUpdateNoticeFrequency()) : 6;

                    // The 60L makes the hours-to-milliseconds product long, so large hour counts
                    // don't overflow int. With times 3 and a gap of 6, a prompt after 2 showings
                    // and 7 hours passes, and a 4th never does.
                    if (cache.showTimes < times && System.currentTimeMillis() - cache.lastShowTime > f * 60L * 60 * 1000)
                        chooseCancel = true;
                }

                // Forced, active and throttle-approved prompts show the dialog; any other case
                // goes straight to the callback.
                if (appConstraintUpdate || enameConnect || chooseCancel) {
                    UpdateDialog dialog = new UpdateDialog(this.activity);
                    InstallCallback callback = new InstallCallback(this);
                    dialog.setVersionName(bean.getAndroidNewestVersion());
                    dialog.setRemark(TextUtils.isEmpty(desc) ? "无" : desc);
                    dialog.setDownloadLink(bean.getAndroidNewUpdateURL());

                    dialog.setForceUpdate(appConstraintUpdate);
                    dialog.setDownloadListener(callback);

                    if (chooseCancel)  //取消
                    {
                        // Only a throttled prompt counts a showing, and it counts only when the
                        // user cancels it.
                        dialog.setCancelListener(view -> recordShowAndCallback(cache, this.callback, view));
                    }

                    dialog.show();
                } else {
                    if (this.callback != null) {
                        this.callback.callback();
                    }
                }
            }
        }

        private static void recordShowAndCallback(VersionCache cache, DownloadCallback callback, View v) {
            cache.lastShowTime = System.currentTimeMillis();
            // The cache is updated and saved under the installed version name before the callback
            // runs, so the next check already sees the new count.
            cache.showTimes = cache.showTimes + 1;

            // Stored under the installed version's name, so an app update starts a fresh count.
            AdCacheManager.getInstance().saveVersionCache(DeviceUtil.getVersionName(), JsonUtils.toJsonString(cache));

            if (callback != null) {
                callback.callback();
            }
        }

        @Override
        public void onVersionFailed() {
            // A failed check still calls back, so the caller's flow continues without an update.
            if (this.callback != null) {
                this.callback.callback();
            }
        }

        private static class InstallCallback implements UpdateListener {
            final VersionCheckCallback owner;

            InstallCallback(VersionCheckCallback owner) {
                this.owner = owner;
            }

            // Start, progress and completion are shown by the dialog itself.
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onInstall(Context context, File apk, boolean isEnameConnect) {
                // The caller is told of the download before installation starts. A null callback
                // is skipped.
                if (this.owner.callback != null)
                    this.owner.callback.onDownloadComplete(apk, false);
                VersionCheckCallback checkCallback = this.owner;
                // Installation uses the owner's activity and request code, so a missing install
                // permission returns to that activity with the same code.
                checkCallback.helper.installApk(checkCallback.activity, this.owner.requestCode, apk, isEnameConnect);
            }
        }
    }

}
