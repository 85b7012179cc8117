/*
 * Central list of server endpoints. Almost every entry is an external function answered by the
 * native app_lib library. A few Kotlin helpers build full page URLs from baseURL or append login
 * and version query parameters to a given URL. The helpers read the current login from
 * App.getInstance().loginInfo and the version from DeviceUtil.
 */
package com.belletra.ticket.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.userinfo.UserInfoManager
import com.belletra.ticket.application.App
import com.belletra.ticket.module.user.account.LoginActivity
import com.belletra.ticket.util.DeviceUtil

/**
 * 接口列表
 */
object API {

    /**
     * Object init runs once on first access, so the native methods are bound before the first one
     * is called; AppConfig loads the same library, and a repeat load in the same class loader is
     * ignored.
     */
    init {
        System.loadLibrary("app_lib")
    }

    /**
     * 拼接用户ID、登录令牌和otaSessionId，未登录时跳转登录页
     */
    @JvmStatic
    fun appendLoginParams(activity: Activity, absoluteURL: String): String {
        // Empty input gives an empty string without touching the login state.
        if (TextUtils.isEmpty(absoluteURL)) {
            return ""
        }
        // Read once, so userId, userSessionId and otaSessionId all come from the same login
        // snapshot.
        val loginInfo = App.getInstance().loginInfo
        // When logged out, the URL still comes back unmodified even though the calling activity
        // has just been finished.
        if (loginInfo == null) {
            LoginActivity.start(activity, Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.finish()
            return absoluteURL
        }
        var url = absoluteURL
        // Example with no query, a/b: this adds ?userId=U, the next check finds userId= and skips,
        // the ? check before loginToken is then false, so &loginToken=T follows, and the end adds
        // &otaSessionId=O, giving a/b?userId=U&loginToken=T&otaSessionId=O.
        if (url.indexOf("?") < 0) {
            url = url + "?userId=" + loginInfo.userId
        }
        // Matching is on substrings, so any existing userId= anywhere in the URL stops a second
        // one being added.
        if (url.indexOf("userId=") < 0) {
            url = url + "&userId=" + loginInfo.userId
        }
        if (url.indexOf("?") < 0) {
            url = url + "?loginToken=" + loginInfo.userSessionId
        }
        if (url.indexOf("loginToken=") < 0) {
            url = url + "&loginToken=" + loginInfo.userSessionId
        }
        // otaSessionId is added on every call, with ? or & chosen by whether a query already
        // exists.
        return url + (if (url.indexOf("?") < 0) "?" else "&") + "otaSessionId=" + loginInfo.otaSessionId
    }

    /**
     * 拼接版本号，已登录时拼接登录令牌
     */
    @JvmStatic
    fun appendVersionParams(absoluteURL: String, context: Context?): String {
        if (TextUtils.isEmpty(absoluteURL)) {
            return ""
        }
        // Stays an empty string unless loginInfo exists; the token is only appended when
        // checkLogin(true, context) returns true.
        var loginToken: String? = ""
        if (App.getInstance().loginInfo != null) {
            loginToken = App.getInstance().loginInfo.userSessionId
        }
        var url = absoluteURL
        // Example a/b with a login: it becomes a/b?versionCode=V&loginToken=T, and the two later
        // checks then find both keys and add nothing.
        if (!url.contains("?")) {
            url = url + "?versionCode=" + DeviceUtil.getVersionCode()
            // Only in this branch is the token appended right after versionCode; a URL that
            // already had a query reaches the final line instead.
            if (UserInfoManager.getInstance().checkLogin(true, context)) {
                url = url + "&loginToken=" + loginToken
            }
        }
        // This is a substring test, so any occurrence of versionCode, even inside another value,
        // counts as present. Example a/b?x=1 with a login ends as
        // a/b?x=1&versionCode=V&loginToken=T.
        if (!url.contains("versionCode")) {
            url = url + "&versionCode=" + DeviceUtil.getVersionCode()
        }
        // The final step adds loginToken only when that text is absent and checkLogin(true,
        // context) agrees.
        return if (!url.contains("loginToken") && UserInfoManager.getInstance().checkLogin(true, context)) url + "&loginToken=" + loginToken else url
    }

    /**
     * 去掉 flyplus/ 路径后的服务器地址
     */
    @JvmStatic
    fun getFlyPlusBaseUrl(): String {
        // Removes every occurrence, so host/flyplus/ becomes host/.
        return baseURL().replace("flyplus/", "")
    }

    /**
     * 酒店选房页面地址
     */
    @JvmStatic
    fun chooseHotelRoomUrl(beginDay: String?, endDay: String?, hotelId: String?, roomId: String?, roomNum: String?, loca: String?, hotelListId: String?): String {
        // Expects a login, since loginInfo is read here without a null check; null String?
        // arguments are formatted by %s as the text null. The path segment from
        // WebURL.chooseHotelRoom() sits between baseURL and the query.
        return String.format(
                "%s/" + WebURL.chooseHotelRoom() + "?versionCode=%s&userId=%s&appFrom=%s&beginday=%s&endday=%s&hotelId=%s&roomId=%s&loca=%s&roomNum=%s&loginToken=%s&hotelListId=%s",
                baseURL(), DeviceUtil.getVersionCode(), App.getInstance().loginInfo.userId, AppConfig.appFrom(),
                beginDay, endDay, hotelId, roomId, loca, roomNum, App.getInstance().loginInfo.userSessionId, hotelListId
        )
    }

    /**
     * 个人中心页面地址
     */
    @JvmStatic
    fun userCenterViewUrl(viewCode: String): String {
        // Unlike the hotel URL, a missing login yields empty userId and loginToken values instead
        // of reading loginInfo.
        return String.format(
                "%s/api/usercenter/view?viewcode=%s&userId=%s&loginToken=%s&versionCode=%s",
                baseURL(), viewCode,
                if (App.getInstance().loginInfo != null) App.getInstance().loginInfo.userId else "",
                if (App.getInstance().loginInfo != null) App.getInstance().loginInfo.userSessionId else "",
                DeviceUtil.getVersionCode()
        )
    }

    /**
     * Prefix used by getFlyPlusBaseUrl, chooseHotelRoomUrl and userCenterViewUrl; this object
     * keeps no copy, so each call asks app_lib.
     */
    @JvmStatic
    external fun baseURL(): String

    /**
     * Takes the new address as its only input and returns nothing; the Kotlin side stores no copy
     * of it.
     */
    @JvmStatic
    external fun setBaseURL(url: String)

    /**
     * dc订单查询列表
     */
    external fun dcMixPage(): String

    /**
     * 登录
     */
    @JvmStatic
    external fun login(): String

    /**
     * h5地址
     */
    @JvmStatic
    external fun h5Redirect(): String

    /**
     * 机场大巴列表
     */
    external fun pickUp(): String

    /**
     * 监测app更新
     */
    @JvmStatic
    external fun checkAppVersion(): String

    /**
     * h5购买后机票列表
     */
    @JvmStatic
    external fun ticketOrderListV2(): String

    /**
     * dc订单详情
     */
    @JvmStatic
    external fun ticketOrderDetail(): String

    /**
     * 申请退票
     */
    @JvmStatic
    external fun applyRefundTicket(): String

    /**
     * Like every external entry here, it has no Kotlin body; if app_lib lacks a matching native
     * symbol, calling it throws UnsatisfiedLinkError.
     */
    @JvmStatic
    external fun applyRefundSingleValueAdd(): String

    /**
     * 退票详情
     */
    @JvmStatic
    external fun refundTicketDetail(): String

    /**
     * 取消订单
     */
    @JvmStatic
    external fun cancelTicketOrder(): String

    /**
     * 订单日历价格
     */
    @JvmStatic
    external fun calendarPrice(): String

    /**
     * 联合查询单程
     */
    @JvmStatic
    external fun getOneWayTicketList(): String

    /**
     * 联合查询单程
     */
    @JvmStatic
    external fun getOneWayTicketListV2(): String

    /**
     * 联合查询单程-现金+积分
     */
    @JvmStatic
    external fun getOneWayPinMoneyTicketList(): String

    /**
     * 联合查询单程-现金+积分
     */
    @JvmStatic
    external fun getOneWayPinMoneyTicketListV2(): String

    @JvmStatic
    external fun pinMoneyFlightList(): String

    @JvmStatic
    external fun pinMoneyFlightListBettween(): String

    /**
     * 查询往返
     */
    @JvmStatic
    external fun getGoBackTicketList(): String

    @JvmStatic
    external fun findValueAddByParams(): String

    /**
     * 联合查询机票、酒店
     */
    @JvmStatic
    external fun getFlightHotelTicketList(): String

    /**
     * 联合查询机票酒店日历
     */
    @JvmStatic
    external fun planeTicketHotelDatePickList(): String

    /**
     * 联合查询同行查询
     */
    @JvmStatic
    external fun planeTicketDiscountMoreList(): String

    /**
     * 国家接口
     */
    @JvmStatic
    external fun passportCountryList(): String

    /**
     * 退票客票验证
     */
    @JvmStatic
    external fun validateTicketNoValid(): String

    /**
     * 退票原因百分比
     */
    @JvmStatic
    external fun getRefundChangeTextV2(): String

    /**
     * 创建订单接口
     */
    @JvmStatic
    external fun createOrder(): String

    /**
     * 创建订单
     */
    @JvmStatic
    external fun createOrderV2(): String

    /**
     * 保存联系人
     */
    @JvmStatic
    external fun saveLinkManInfo(): String

    /**
     * 联系人列表，常用旅客
     */
    @JvmStatic
    external fun getCheckPassengerList(): String

    @JvmStatic
    external fun singleCreateAuxOrder(): String

    @JvmStatic
    external fun singleCreateAuxSeparateOrder(): String

    /**
     * 判断保存的是否是验证通过的
     */
    @JvmStatic
    external fun checkPassenger(): String

    /**
     * 提交支付宝 authCode
     */
    @JvmStatic
    external fun submitAliPayAuthCode(): String

    /**
     * 获取服务器授权码和加密串
     */
    @JvmStatic
    external fun getAuthAliPaySign(): String

    /**
     * 微信
     */
    @JvmStatic
    external fun wechatPrePayInfo(): String

    /**
     * 微信
     */
    @JvmStatic
    external fun wechatPrePayInfoV2(): String

    /**
     * 汇付天下预支付交易单
     */
    @JvmStatic
    external fun hfPayPrePayInfo(): String

    /**
     * 支付宝
     */
    @JvmStatic
    external fun aliPayPrePayInfo(): String

    /**
     * 支付宝
     */
    @JvmStatic
    external fun aliPayPrePayInfoV2(): String

    /**
     * 易宝
     */
    @JvmStatic
    external fun yeePayPrePayInfo(): String

    /**
     * 易宝
     */
    @JvmStatic
    external fun yeePayPrePayInfoV2(): String

    /**
     * Undocumented entries such as this one follow the same pattern: one string per call from
     * app_lib, with no parameters.
     */
    @JvmStatic
    external fun cashierPayPrePayInfo(): String

    /**
     * 创建订单-预定
     */
    @JvmStatic
    external fun createPreenOrder(): String

    /**
     * 发票信息推送
     */
    @JvmStatic
    external fun printInvoice(): String

    /**
     * 增单单程支付宝支付订单信息
     */
    @JvmStatic
    external fun aliPayTripOrderPrePayInfo(): String

    /**
     * 查询订单详情
     */
    @JvmStatic
    external fun tripOrderPrintDetail(): String

    /**
     * 增单列表
     */
    @JvmStatic
    external fun tripOrderPrintList(): String

    /**
     * 取消增单
     */
    @JvmStatic
    external fun tripOrderPrintCancel(): String

    /**
     * 增单查询可增单列表
     */
    @JvmStatic
    external fun tripOrderPrintParams(): String

    /**
     * 机票实缴款信息
     */
    @JvmStatic
    external fun calculateRefundTicketCost(): String

    /**
     * 单程联查增值信息(保险)
     */
    @JvmStatic
    external fun valueAddServiceList(): String

    /**
     * 单程联查增值信息(保险)
     */
    @JvmStatic
    external fun valueAddServiceListV2(): String

    @JvmStatic
    external fun valueAddServiceByTicketNo(): String

    @JvmStatic
    external fun insuranceConfirm(): String

    @JvmStatic
    external fun insuranceConfirmV2(): String

    /**
     * 查询单个增值产品
     */
    @JvmStatic
    external fun getSingleValueAdd(): String

    /**
     * 会员、有效证件
     */
    @JvmStatic
    external fun userInfo(): String

    @JvmStatic
    external fun recommendFlight(): String

    /**
     * 联查产品功能列表（首页）
     */
    external fun productInfo(): String

    @JvmStatic
    external fun calculateHotelAmount(): String

    @JvmStatic
    external fun bindJp(): String

    /**
     * 注册
     */
    @JvmStatic
    external fun userRegister(): String

    /**
     * 上传头像
     */
    @JvmStatic
    external fun uploadHeadImage(): String

    /**
     * 重置密码
     */
    @JvmStatic
    external fun forgetPassword(): String

    /**
     * 修改个人信息
     */
    @JvmStatic
    external fun updateUserInfo(): String

    /**
     * 修改乘机人列表
     */
    @JvmStatic
    external fun updateCrew(): String

    /**
     * 新增乘机人列表
     */
    @JvmStatic
    external fun addCrew(): String

    /**
     * 乘机人列表
     */
    external fun crewList(): String

    /**
     * 删除乘机人列表
     */
    external fun deleteCrew(): String

    /**
     * 验证短信验证码是否正确
     */
    @JvmStatic
    external fun verifyCode(): String

    /**
     * 验证手机号是否合法+短信验证码是否合法
     */
    @JvmStatic
    external fun verifyPhoneCode(): String

    /**
     * 获取新闻列表
     */
    @JvmStatic
    external fun getNewsInfo(): String

    /**
     * 新闻分组列表
     */
    @JvmStatic
    external fun newsInfoList(): String

    /**
     * 城市列表
     */
    @JvmStatic
    external fun getCityList(): String

    /**
     * 子栏目列表
     */
    @JvmStatic
    external fun childColumnList(): String

    @JvmStatic
    external fun interestProductList(): String

    @JvmStatic
    external fun indexBanner(): String

    @JvmStatic
    external fun aliPayPrePayInfoWipV2(): String

    @JvmStatic
    external fun getCalendarSearchV2(): String

    @JvmStatic
    external fun indexMessage(): String

    @JvmStatic
    external fun messageCenter(): String

    @JvmStatic
    external fun indexDouble11Data(): String

    @JvmStatic
    external fun double11OrderList(): String

    @JvmStatic
    external fun double11Calendar(): String

    external fun getBaseTestUrl(): String

    external fun getBaseDevUrl(): String

    external fun getBasePreEnvUrl(): String

    external fun getBaseCustomizationUrl(): String

    external fun getBaseEnvUrl(): String

    /**
     * Distinct from baseURL: this one takes no part in the Kotlin URL helpers above.
     */
    @JvmStatic
    external fun baseProductionURL(): String

    @JvmStatic
    external fun helloBikeList(): String

    external fun getTicketDetail(): String

    /**
     * 详情
     */
    external fun getTicketDetailV2(): String

    /**
     * 航司酒店
     */
    external fun hotelList(): String
}
