/*
 * Gathers order-screen helpers. They map status strings to labels, enum values, colors, icons and
 * tips. They decide from order beans whether an invoice can be printed or an item refunded. They
 * also route news, banner and entrance clicks to native screens, an event bus message or the web
 * view. The invoice and VIP payment paths are asynchronous: a presenter or request is built around
 * a lambda and then started, and the lambda opens the web view, shows a toast or starts payment
 * when the response arrives.
 */
package com.belletra.ticket.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.belletra.belletraStore.R
import com.alibaba.fastjson.JSONObject
import com.belletra.ticket.application.App
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.dict.OrderStatus
import com.belletra.ticket.model.BoardContentBean
import com.belletra.ticket.model.EventBean
import com.belletra.ticket.model.InterestVIPOrderBean
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.response.order.OrderDescDataBean
import com.belletra.ticket.model.response.order.OrderDescList2Bean
import com.belletra.ticket.model.response.order.OrderDescListBean
import com.belletra.ticket.model.response.submitorder.response.OrderBean
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean
import com.belletra.ticket.module.business.AirPlaneHotelFreeTravelActivity
import com.belletra.ticket.module.business.HotelActivity
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.common.presenter.NewsPresenter
import com.belletra.ticket.module.common.presenter.PrintInvoicePresenter
import com.belletra.ticket.module.user.account.LoginActivity
import org.greenrobot.eventbus.EventBus
import http.ViewCallback
import app.payment.InterestVipOrderDetailRequest
import app.common.JsonUtils

object OrderUtils {

    // ===== 基础文本/状态 =====

    /**
     * 将订单状态字符串映射为中文标签
     */
    @JvmStatic
    fun orderStatusLabel(status: String?): String =
        when (status) {
            "CREATED" -> "已预订"
            "PAID" -> "已支付"
            "POSTED" -> "已邮寄"
            "REFUND" -> "已退订"
            "CANCELED" -> "已取消"
            else -> "已预订"
        }

    /**
     * 将订单状态字符串解析为枚举
     */
    @JvmStatic
    fun parseOrderStatus(status: String?): OrderStatus {
        // Null or empty input gives OrderStatus.NULL, and any label not listed below also falls to
        // NULL.
        if (TextUtils.isEmpty(status)) return OrderStatus.NULL
        // Several labels share one value; both 部分退订 and 已出票 map to TICKETING.
        return when (status) {
            "已预订" -> OrderStatus.CREATED
            "待支付" -> OrderStatus.UNPAID
            "部分退订" -> OrderStatus.TICKETING
            "已支付" -> OrderStatus.PAID
            "已出票" -> OrderStatus.TICKETING
            "已取消" -> OrderStatus.CANCELED
            "已退订" -> OrderStatus.REFUNDED
            "已确认" -> OrderStatus.COMPLETED
            else -> OrderStatus.NULL
        }
    }

    // ===== 发票打印相关的便捷方法 =====

    /**
     * 是否可打印发票
     */
    @JvmStatic
    fun canPrintInvoice(orderDescDataBean: OrderDescDataBean): Boolean {
        // Both the order-level flag and the extension flag of the first goods item must be set.
        // Only goods[0] is checked, and null extension parameters count as not printable.
        if (!orderDescDataBean.isCanPrintInvoice) return false
        val goods = orderDescDataBean.list
        if (!ValueUtils.isNotEmptyCollection(goods)) return false
        val params = goods[0].extensionParameters
        return params?.isCanPrintInvoice == true
    }

    /**
     * 是否存在可打印发票的商品
     */
    @JvmStatic
    fun hasPrintableGoods(orderDescList2Bean: OrderDescList2Bean): Boolean {
        // Once the order-level flag is set, any single goods item with its flag is enough, unlike
        // canPrintInvoice, which looks only at the first.
        if (!orderDescList2Bean.isCanPrintInvoice) return false
        for (g in orderDescList2Bean.goodsList) {
            val params = g.extensionParameters
            if (params != null && params.isCanPrintInvoice) return true
        }
        return false
    }

    // ===== 退款可用性 =====

    /**
     * 是否存在可退订项
     *
     * @param detail 订单详情
     */
    @JvmStatic
    fun hasRefundableItem(
        detail: OrderBean?,
        airGoods: List<OrderDescList2Bean>?,
        hotelGoods: List<OrderDescListBean>?
    ): Boolean {
        // A null detail or airGoods returns false even for non-"1" order types, whose branch does
        // not otherwise use airGoods.
        if (detail == null || airGoods == null) return false

        // Order type "1" is judged from the air goods and their refund progress; every other type
        // is judged from hotelGoods alone.
        return if ("1" == detail.orderType) {
            for (bean in airGoods) {
                // 退款进度有效时直接返回 true
                if (
                    bean.isValidRefundProgress(false) ||
                    bean.isValidRefundProgress(true)
                ) {
                    return true
                }
                // 存在非空且不为 "1" 的退订数量
                if (ValueUtils.isNotEmptyCollection(bean.goodsList)) {
                    val list = bean.goodsList ?: continue
                    for (g in list) {
                        // A refund count means refundable when it is non-empty and not exactly
                        // "1"; for example, "2" returns true, while "1" or "" moves on to the next
                        // item.
                        if (!TextUtils.isEmpty(g.goodsRefundNum) && "1" != g.goodsRefundNum) {
                            return true
                        }
                    }
                }
            }
            false
        } else {
            if (ValueUtils.isNotEmptyCollection(hotelGoods)) {
                val hGoods = hotelGoods ?: emptyList()
                for (g in hGoods) {
                    // 存在非空且不为 "1" 的退订数量
                    if (!TextUtils.isEmpty(g.goodsRefundNum) && "1" != g.goodsRefundNum) {
                        return true
                    }
                }
            }
            false
        }
    }

    // ===== 导航/跳转 =====

    @JvmStatic
    fun openNewsDetail(context: Context, newsInfo: NewsInfoDetail?) {
        if (newsInfo == null) return
        // Each pair of consecutive single quotes is removed from the content before it is parsed
        // as JSON or shown.
        var content = newsInfo.content.orEmpty()
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("''".toRegex(), "")
        }
        // The summary carries the click settings as JSON; when this yields null, routing skips
        // straight to the content-based branches below.
        val newsJson = JsonUtils.parseJsonObject(newsInfo.summary)
        var navigateTarget: String? = null
        if (newsJson != null) {
            // Missing keys fall back to defaults: not shareable, clickable, minimum version "0"
            // and not a local page.
            val canShare = ValueUtils.firstNonNull(
                newsJson.getString("canShare"),
                "0"
            )
            val canClick = ValueUtils.firstNonNull(
                newsJson.getString("canClick"),
                "1"
            )
            val android = ValueUtils.firstNonNull(
                newsJson.getJSONObject("android"),
                JSONObject()
            )!!
            val minVersion = ValueUtils.firstNonNull(
                android.getString("versionCode"),
                "0"
            )
            val isLocalPage = ValueUtils.firstNonNull(
                android.getString("isLocalPage"),
                "0"
            )
            val targetPage = android.getString("type")
            var clickUrl = android.getString("clickUrl")
            // When the summary has no clickUrl, a linkUrl taken from the content JSON is used
            // instead.
            if (!TextUtils.isEmpty(content) && TextUtils.isEmpty(clickUrl)) {
                val contentJson = JsonUtils.parseJsonObject(content)
                clickUrl = contentJson?.getString("linkUrl")
            }

            // 先处理本地特有页面跳转
            if (!TextUtils.isEmpty(targetPage) &&
                TextUtils.equals(isLocalPage, "1") &&
                !TicketHelper.getInstance()
                    .isVersionNewer(minVersion, DeviceUtil.getVersionName())
            ) {
                // Local pages open only when TicketHelper.isVersionNewer(minVersion, installed
                // version name) returns false. PLUSCARD does not return, so after opening the VIP
                // page control goes on to the clickUrl step below.
                when (targetPage) {
                    "HOTELPAGE" -> {
                        AirPlaneHotelFreeTravelActivity.start(context)
                        return
                    }

                    "PLUSCARD" -> {
                        TicketHelper.getInstance()
                            .openVipRightWeb(context, "首页banner入口")
                    }

                    "ACTIVITYPAGE" -> {
                        val msg = EventBean()
                        msg.flag = "JUMP_SALE_FIRST"
                        // The sale page is reached by posting a JUMP_SALE_FIRST event to EventBus
                        // rather than by starting an activity.
                        EventBus.getDefault().post(msg)
                        return
                    }
                }
            }

            // 再按 clickUrl 跳转
            if (!TicketHelper.getInstance()
                    .isVersionNewer(minVersion, DeviceUtil.getVersionName())
            ) {
                // When the version check passes, the method returns after this block even if the
                // item is not clickable or has no URL. When the check fails, control drops to the
                // content branches.
                if ("0" != canClick && !TextUtils.isEmpty(clickUrl)) {
                    val title = newsInfo.newsTitle
                    val shareFlag = "1" == canShare
                    // The two real-name authentication URLs pass the banner-entry tag as the
                    // navigation target; every other URL passes null.
                    navigateTarget = if (clickUrl!!.contains("RealNameAuthentication/certificateRealName")) {
                        "首页banner入口"
                    } else if (clickUrl.contains("RealNameAuthentication/alreadyCertificate")) {
                        "首页banner入口"
                    } else {
                        null
                    }
                    ShowWebActivity.start(context, title, shareFlag, clickUrl, navigateTarget)
                }
                return
            }
        }

        // content 含 linkUrl 时按其中的链接跳转
        if (content.contains("linkUrl")) {
            // Content that mentions linkUrl but does not parse into BoardContentBean ends the
            // method without navigation.
            val boardContentBean = JsonUtils.parseObject(content, BoardContentBean::class.java) ?: return
            // Tour-index links require login info, discount-ticket-index links are ignored, other
            // links open in the web view, and with no link the bean's text is handed to the web
            // view instead.
            if (!TextUtils.isEmpty(boardContentBean.linkUrl) &&
                boardContentBean.linkUrl.contains("/simpletour/index")
            ) {
                // 执行登录校验
                if (App.getInstance().getLoginInfo() == null) {
                    LoginActivity.start(context, Intent.FLAG_ACTIVITY_SINGLE_TOP)
                } else {
                    ShowWebActivity.start(
                        context,
                        newsInfo.newsTitle, false, false,
                        false,
                        boardContentBean.linkUrl
                    )
                }
            } else if (!TextUtils.isEmpty(boardContentBean.linkUrl) &&
                boardContentBean.linkUrl.contains("/discountTicketIndex")
            ) {
                // 该链接不做跳转
            } else if (!TextUtils.isEmpty(boardContentBean.linkUrl)) {
                ShowWebActivity.start(
                    context,
                    newsInfo.newsTitle,
                    false,
                    false,
                    false,
                    boardContentBean.linkUrl
                )
            } else {
                ShowWebActivity.start(
                    context,
                    newsInfo.newsTitle,
                    false,
                    false,
                    false,
                    boardContentBean.text
                )
            }
            return
        }

        // Content without linkUrl, or reached after a failed summary parse, is passed to the web
        // view as it is.
        ShowWebActivity.start(
            context,
            newsInfo.newsTitle,
            false,
            false,
            false,
            content
        )
    }

    @JvmStatic
    fun openEntranceTarget(
        context: Context,
        columnId: String?,
        redirect: Int,
        psCode: String?,
        bg: String?
    ) {
        // redirect 1 opens the hotel screen with psCode and bg in the bundle under data and image.
        // redirect 2 loads a news column and opens its first item. Any other value does nothing.
        when (redirect) {
            1 -> {
                val bundle = Bundle()
                bundle.putString("data", psCode)
                bundle.putString("image", bg)
                BaseActivity.actionStart(context, HotelActivity::class.java, bundle)
            }

            2 -> {
                // The result lambda forwards the loaded list, title and error flag to
                // openFirstNewsDetail.
                NewsPresenter(null, null) { list, title, isLocalError ->
                    openFirstNewsDetail(context, list, title, isLocalError)
                }.loadColumnInfo(columnId, "COLUMN_HUANLEGU_ENTRANCE_TICKET_DETAIL")
            }
        }
    }

    @JvmStatic
    fun openFirstNewsDetail(
        context: Context,
        newsInfoDetailList: List<NewsInfoDetail>,
        desc: String?,
        isLocalError: Boolean
    ) {
        // A local error from the load suppresses navigation; otherwise only the first item of a
        // non-empty list is shown.
        if (isLocalError) return
        if (ValueUtils.isNotEmptyCollection(newsInfoDetailList)) {
            val first = newsInfoDetailList[0]
            ShowWebActivity.start(
                context,
                first.newsTitle,
                false, false, false,
                first.content
            )
        }
    }

    // ===== 打印发票 =====

    @JvmStatic
    fun printInvoiceForOrder(
        context: Activity,
        baseView: ViewCallback,
        result: OrderDescDataBean
    ) {
        // A null orders object leaves type, id and ticket number null, and they are still passed
        // to the request.
        val rawOrderType = result.orders?.orderType
        // 订单类型 "0" 按 "2" 请求发票
        val orderType = if (rawOrderType == "0") "2" else rawOrderType
        val orderId = result.orders?.orderId
        val ticketNumber = result.orders?.ticketNumber

        requestInvoicePrint(
            context,
            baseView,
            orderType,
            orderId,
            ticketNumber
        )
    }

    /**
     * 发起发票打印并处理返回
     */
    @JvmStatic
    fun requestInvoicePrint(
        context: Activity,
        baseView: ViewCallback,
        orderType: String?,
        orderId: String?,
        ticketNumber: String?
    ) {
        // The callback runs on the presenter's response. Status "00000" opens the returned invoice
        // URL under the invoice title; any other status shows msg as a toast when it is non-empty.
        val presenter = PrintInvoicePresenter(
            context,
            baseView
        ) { bean, status, msg ->
            if ("00000" == status) {
                ShowWebActivity.start(
                    context,
                    AppResources.getString2(R.string.fapiao),
                    false, false, false,
                    bean.url
                )
            } else {
                if (!TextUtils.isEmpty(msg)) ToastUtil.showToast(msg)
            }
        }
        // The request is sent only here, after the presenter already holds the callback.
        presenter.printInvoice(orderType, orderId, ticketNumber)
    }

    // ===== 展示用文本/颜色/图标 =====

    @JvmStatic
    fun getRefundStatusText(status: String?): String {
        // Null becomes an empty string and so falls to the 异常 label.
        val refund = status.orEmpty()
        return when (refund) {
            "REFUND" -> "可退"
            "REFUNDED" -> "已退订"
            "UNREFUND" -> "不可退"
            else -> "异常"
        }
    }

    /**
     * CREATED and UNPAID share red, TICKETING and COMPLETED share green, PAID is yellow, and any
     * other status, null included, is gray.
     */
    @JvmStatic
    fun getOrderStatusColor(status: OrderStatus?): Int =
        when (status) {
            OrderStatus.CREATED -> AppResources.getColor2(R.color.red_color)
            OrderStatus.PAID -> AppResources.getColor2(R.color.yellow_color)
            OrderStatus.TICKETING -> AppResources.getColor2(R.color.green_text_color)
            OrderStatus.UNPAID -> AppResources.getColor2(R.color.red_color)
            OrderStatus.COMPLETED -> AppResources.getColor2(R.color.green_text_color)
            else -> AppResources.getColor2(R.color.gray_text_color)
        }

    /**
     * innerStatus chooses between the string resource and a fixed label only for CREATED and PAID;
     * for example, CREATED with false gives 未支付. Other statuses ignore the flag, and unmatched
     * ones give an empty string.
     */
    @JvmStatic
    fun getOrderStatusText(
        status: OrderStatus?,
        innerStatus: Boolean = true
    ): String {
        return when (status) {
            OrderStatus.CREATED ->
                if (innerStatus) AppResources.getString2(R.string.order_created) else "未支付"

            OrderStatus.PAID ->
                if (innerStatus) AppResources.getString2(R.string.order_paied) else "已支付"

            OrderStatus.TICKETING ->
                AppResources.getString2(R.string.order_ticketing)

            OrderStatus.CANCELED ->
                AppResources.getString2(R.string.order_canceled)

            OrderStatus.REFUNDED ->
                AppResources.getString2(R.string.order_refunded)

            OrderStatus.UNPAID ->
                "待支付"

            OrderStatus.COMPLETED ->
                "已确认"

            else -> ""
        }
    }

    /**
     * Same as getOrderStatusText with innerStatus left at its default of true.
     */
    @JvmStatic
    fun getStatusTextSimple(status: OrderStatus?): String =
        getOrderStatusText(status)

    /**
     * Only CREATED, PAID and TICKETING have their own icons; every other value, null included,
     * gets the cancel icon.
     */
    @JvmStatic
    fun getOrderStatusIcon(status: OrderStatus?): Int =
        when (status) {
            OrderStatus.CREATED -> R.mipmap.order_waitingpay
            OrderStatus.PAID -> R.mipmap.order_paid
            OrderStatus.TICKETING -> R.mipmap.order_ticketed
            else -> R.mipmap.order_cancel
        }

    @JvmStatic
    fun getOrderStatusTip(status: OrderStatus?, airCompany: String): String =
        when (status) {
            OrderStatus.CREATED -> AppResources.getString2(R.string.order_created_tip)
            // Only the PAID tip has the airline name appended.
            OrderStatus.PAID -> AppResources.getString2(R.string.order_paied_tip) + airCompany
            OrderStatus.CANCELED -> AppResources.getString2(R.string.order_canceled_tip)
            OrderStatus.REFUNDED -> AppResources.getString2(R.string.order_refunded_tip)
            else -> ""
        }

    /**
     * Loads the VIP order detail with the interest flag set, then passes the returned bean to
     * startVipOrderPayment.
     */
    @JvmStatic
    fun queryVipOrder(
        mContext: Context,
        baseView: ViewCallback,
        orderNo: String,
        orderType: String
    ) {
        InterestVipOrderDetailRequest(
            mContext,
            baseView
        ) { bean -> startVipOrderPayment(mContext, bean) }
            .setInterest(true)
            .loadOrderDetail(orderNo, orderType)
    }

    @JvmStatic
    fun startVipOrderPayment(mContext: Context, bean: InterestVIPOrderBean) {
        // Builds a minimal order from the VIP detail: the order code as the order number, status
        // fixed to 已预订, the order type code, pay end time, system time as text and the order sum
        // formatted by NumberUtils.
        val orderDataBean = OrderDataBean()
        orderDataBean.setPayEndTime(bean.payEndTime)
        val orderBean = OrderBean()
        orderBean.orderNo = bean.orderInfo.orderCode
        orderBean.orderStatus = "已预订"
        orderBean.orderTypeCode = bean.orderInfo.orderTypeCode
        orderDataBean.setOrder(orderBean)
        orderDataBean.systemTime = bean.systemTime.toString()
        orderDataBean.totalPrice =
            NumberUtils.formatNumber(bean.orderInfo.orderSum)

        TicketHelper.getInstance().startPayActivityWithSupports(
            mContext, orderDataBean,
            "9", false, true, false,
            false, false, false, null,
            "", "", true
        )
    }
}
