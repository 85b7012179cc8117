/*
 * Shows one ticket order's details and lets the user pay for it, cancel it or request a refund.
 * loadData wires the pull-to-refresh listener to loadOrder, which reads the order keys from the
 * launch extras and asks OrderDetailRequest for the detail tagged LOAD_TYPE. The result comes back
 * to resultOrderDetail: LOAD_TYPE renders through the inner OrderDetail view holder, while
 * PAY_TYPE turns the same detail into payment data and starts the payment screen. The code needs
 * bindViewModel to run before initListener and loadData, because both dereference its views with
 * !!, and initListener must store the extras before the first refresh. OrderDetail owns every
 * content view, fills flight, hotel, meal-set, price, contact and add-on sections, and routes
 * their clicks to other screens, reading the activity's shared orderDescData and servicePhone.
 */
package com.belletra.ticket.module.order

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import callback.CancelOrderCallback
import callback.OrderDetailCallback
import cn.belletra.belletraStore.R
import com.belletra.ticket.adapter.ExtraPayAdapter
import com.belletra.ticket.adapter.OrderGoodsAdapter
import com.belletra.ticket.adapter.OrderPassengerAdapter
import com.belletra.ticket.application.App
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.config.API
import com.belletra.ticket.config.AppConfig
import com.belletra.ticket.config.WebURL
import com.belletra.ticket.dict.OrderStatus
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.common.RequestParams
import com.belletra.ticket.model.response.order.OrderDescDataBean
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo
import com.belletra.ticket.model.response.order.OrderDescList2Bean
import com.belletra.ticket.model.response.order.OrderListItemBean
import com.belletra.ticket.model.response.order.OrderTicketListBean
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean
import com.belletra.ticket.module.common.activity.ColumnSingleActivity
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.module.common.activity.web.excutor.TicketRefundRuleExecutorImpl
import com.belletra.ticket.module.common.presenter.NewsInfoPresenter
import com.belletra.ticket.module.refund.RefundTicketInfoActivity
import com.belletra.ticket.module.refund.RefundTicketProgressActivity
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.ClickDebouncer
import com.belletra.ticket.util.DateUtil
import com.belletra.ticket.util.NewsContentUtil
import com.belletra.ticket.util.NumberUtils
import com.belletra.ticket.util.OrderUtils
import com.belletra.ticket.util.TextViewUtil
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.util.UrlUtil
import com.belletra.ticket.util.ValueAddHelper
import com.belletra.ticket.util.ValueUtils
import com.belletra.ticket.widget.ActionSheet
import com.belletra.ticket.widget.ContentHolderView
import com.belletra.ticket.widget.FullListView
import com.belletra.ticket.widget.PromptDialog
import com.belletra.ticket.widget.refresh.PtrScrollViewLayout
import app.common.ImageLoader
import app.common.JsonUtils
import java.text.MessageFormat
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.Dispatchers
import contract.NewsInfoView
import app.payment.CancelTicketOrderRequest
import app.payment.OrderDetailRequest
import app.ticket.adapter.OnItemClickListener

/**
 * 订单详情页面
 *
 */
class TicketOrderDetailActivity : BaseActivity(), View.OnClickListener, OrderDetailCallback, CancelOrderCallback {

    /**
     * Bottom-bar views found in bindViewModel; updateStatusViews resets them to hidden on every
     * bind and then reveals the pay or refund controls for the current status.
     */
    var orderPayFrame: LinearLayout? = null
    var orderRefundFrame: TextView? = null
    var bottomFrame: FrameLayout? = null
    var bottomLine: View? = null
    /**
     * Label over the outbound segment; bindData sets it to the round-trip or one-way wording from
     * isGoBackOrder.
     */
    var tv_go_segment_flag: TextView? = null

    /**
     * Launch extras stored by initListener; loadOrder reads the order keys from them, and the
     * buy-item clicks read the serialized "orderList" from them.
     */
    private var extras: Bundle? = null
    /**
     * Inner view holder created once in initView; each later load rebinds the same instance.
     */
    private var orderDetailView: OrderDetail? = null
    /**
     * Most recently rendered detail, assigned only in showOrderDetail; click handlers and bindData
     * dereference it with !!, so they assume a detail has already been shown.
     */
    private var orderDescData: OrderDescDataBean? = null
    /**
     * Used for both ordinary loads and the pay flow; the type argument passed to it comes back in
     * resultOrderDetail to tell the two apart.
     */
    private var orderDetailRequest: OrderDetailRequest? = null
    private var cancelPresenter: CancelTicketOrderRequest? = null

    /**
     * Order keys read from the extras on every refresh; orderId and orderType must both be
     * non-empty before any request is sent.
     */
    private var orderId: String? = null
    private var orderType: String? = null
    private var orderTypeCode: String? = null
    /**
     * Order number taken from the rendered detail in bindData; the refund button refuses to
     * proceed while it is empty.
     */
    private var orderNo: String? = null
    var ptr_refresh: PtrScrollViewLayout? = null
    var mScrollView: ScrollView? = null
    var orderFrame: View? = null
    var orderCancel: TextView? = null//取消按钮
    var orderPay: TextView? = null//支付按钮
    private var firstLoad = true
    /**
     * Request tags echoed back as the type argument of resultOrderDetail: LOAD_TYPE re-renders the
     * page, PAY_TYPE opens payment, and any other value is ignored.
     */
    private val LOAD_TYPE = 1//加载
    private val PAY_TYPE = 2//支付
    /**
     * Number offered by the phone action sheet; bindData overwrites it only when the airline
     * supplies a non-empty csphone, so otherwise it keeps this initial value or the previous
     * order's number.
     */
    private var servicePhone: String? = "00000"
    /**
     * Accumulated order-info text: bindData resets it to the order number and time, then
     * appendSection adds news text for paid orders.
     */
    private var sectionText = ""

    /**
     * Appends text on a new line below sectionText and returns the result; null or empty text
     * leaves sectionText as it is and returns it unchanged.
     */
    fun appendSection(text: String?): String {
        if (!TextUtils.isEmpty(text)) {
            // trimIndent drops the blank first and last lines of the template and strips the
            // smallest indent shared by the remaining lines, so "A" plus "B" gives "A\nB"; if an
            // existing line has no indent, the template's spaces are kept.
            sectionText = "\n                $sectionText\n                $text\n                ".trimIndent()
        }
        return sectionText
    }

    /**
     * Creates the view holder right after inflation so its init can find every content view and
     * attach the fixed listeners before any data arrives.
     */
    override fun initView() {
        setContentView(R.layout.activity_order_detail)
        val contentView = findViewById<View>(R.id.view_order_detail_content)
        // OrderDetail looks all of its views up inside this container, so the layout must provide
        // the content view with this id.
        orderDetailView = OrderDetail(contentView!!)
    }

    /**
     * Runs after bindViewModel, since it dereferences ptr_refresh and orderRefundFrame; both
     * request objects report back to this activity through its callback interfaces.
     */
    override fun initListener() {
        navigationBar.setTitle(getString(R.string.order_detail))
        navigationBar.setTitleTextViewShow(true)
        ptr_refresh!!.setTargetView(mScrollView)
        orderDetailRequest = OrderDetailRequest(this, uiView, this)
        cancelPresenter = CancelTicketOrderRequest(this, uiView, this)
        orderRefundFrame!!.setText(R.string.refund_ticket_btn)
        // Must be stored before the first refresh, because loadOrder dereferences extras with !!.
        extras = intent.extras
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA)
    }

    /**
     * Runs only from the refresh listener set in loadData, so both the first load and every
     * pull-to-refresh pass through here.
     */
    private fun loadOrder() {
        orderId = extras!!.getString("orderID")
        // The key is read exactly as spelled here, with its mixed case, so the launching screen
        // has to use the same spelling.
        orderType = extras!!.getString("orderTYpe")
        orderTypeCode = extras!!.getString("orderTypeCode")
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderType)) {
            if (firstLoad) {
                firstLoad = false
            }
            // orderTypeCode may be null or empty; only id and type are checked before the request
            // is sent.
            orderDetailRequest!!.loadOrderDetail(orderId, orderType, orderTypeCode, LOAD_TYPE, null)
        } else {
            // With a missing id or type no request is made, and the empty state shows the
            // parameter-failure message instead.
            getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, AppResources.getString2(R.string.fail_params))
        }
    }

    /**
     * Stores the bean before binding because bindData and its click handlers read orderDescData as
     * well as the parameter; binding first would let them see the previous order or null.
     */
    private fun showOrderDetail(bean: OrderDescDataBean) {
        if (orderDetailView != null) {
            orderDescData = bean
            orderDetailView!!.bindData(bean)
            mScrollView!!.smoothScrollTo(0, 0)
        }
    }

    /**
     * Cancel succeeded: the screen is closed through onBackPressed rather than reloaded.
     */
    override fun onCancelOrderSuccess() {
        uiView.showFailure(null)
        onBackPressed()
    }

    /**
     * Activity-level buttons (cancel, pay, refund); clicks inside the content area go to
     * OrderDetail.onClick instead.
     */
    override fun onClick(v: View) {
        ClickDebouncer.debounceClick(v)
        when (v.id) {
            R.id.order_cancel ->                 // 取消订单

                PromptDialog.Builder(context).setTitle(R.string.dialog_title)
                        .setMessage(R.string.tip_cancel_order)
                        .setLeftButton(R.string.str_sure) {
                            // Confirm button: cancels using the type code from the loaded detail
                            // rather than the launch extra, so a detail must have been loaded.
                            dialog: DialogInterface, view: View? ->
                            ClickDebouncer.debounceClick(view)
                            if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderType)) {
                                cancelPresenter!!.cancelOrder(orderId, orderType, orderDescData!!.orders!!.orderTypeCode)
                            } // 点击确定按钮处理
                        }
                        .setRightButton(R.string.choose_cancle) { dialog: DialogInterface, view: View? ->
                            ClickDebouncer.debounceClick(view)
                            uiView.showFailure(null)
                        }
                        .create().show()
            // Pay re-requests the detail tagged PAY_TYPE, so payment is built from the server's
            // fresh answer in resultOrderDetail and not from the cached orderDescData.
            R.id.order_pay ->                 // 支付订单
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderType)) {
                    orderDetailRequest!!.setShowLoading(true)
                    orderDetailRequest!!.loadOrderDetail(orderId, orderType, orderDescData!!.orders!!.orderTypeCode, PAY_TYPE, null)
                }
            R.id.order_refund_frame ->                 // 退票
                if (!TextUtils.isEmpty(orderNo)) {
                    // The last argument is true only when the order carries both a meal-set
                    // description and a meal-set good, matching the meal-set test used in bindData
                    // and resultOrderDetail.
                    RefundTicketInfoActivity.start(context, orderDescData!!.airCompany!!.iatacode, orderNo, orderDescData!!.mealSetDesc != null && orderDescData!!.mealSetGood != null)
                } else {
                    uiView.setProgress(R.string.fail_params)
                }
        }
    }

    /**
     * Single callback for both request tags; a null bean switches the page to the empty state and
     * returns before any refresh indicator is stopped.
     */
    override fun resultOrderDetail(orderDescDataBean: OrderDescDataBean?, type: Int, orderListItem: OrderListItemBean?) {
        if (orderDescDataBean == null) {
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.EMPTY_DATA)
            return
        }
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA)
        // Pay path: copies the deadline, order and server time into an OrderDataBean for the
        // payment screen, without touching the rendered views.
        if (type == PAY_TYPE) {
            val orderData = OrderDataBean()
            orderData.setPayEndTime(orderDescDataBean.payEndTime.toString())
            orderData.order = orderDescDataBean.orders
            orderData.systemTime = orderDescDataBean.systemTime.toString()
            orderData.reservationInfo = null
            val handlePrice = ValueUtils.toFloatSafe(orderDescDataBean.orders!!.orderPayHandle)
            // Amount charged is the payment fee plus the order total, e.g. "10.5" and "1200" give
            // 1210.5 before NumberUtils formatting.
            orderData.totalPrice = NumberUtils.formatNumber((handlePrice + ValueUtils.toFloatSafe(orderDescDataBean.orders!!.orderTotalSum)).toString())
            // 套餐订单与普通订单使用不同的支付类型
            if (orderDescDataBean.mealSetDesc != null && orderDescDataBean.mealSetGood != null) {
                // Both branches pass the same airline payment-channel flags, iata code and rule
                // tip; only the pay type string differs, "8" for meal-set orders and "1" for all
                // others.
                TicketHelper.getInstance().startPayActivityWithSupports(context, orderData, "8",
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_WECHAT,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_ALI,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_YEE,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_HFPAY,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_CASHIER,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_CUP,
                        orderDescDataBean.airCompany!!.iatacode,
                        orderDescDataBean.airCompany!!.pAY_SUPPORT_YEE_RULETIP,
                        orderDescDataBean.airCompany!!.pAY_SUPPORT_YEE_RULETIP_PATH,
                        true)
            } else {
                TicketHelper.getInstance().startPayActivityWithSupports(context, orderData, "1",
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_WECHAT,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_ALI,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_YEE,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_HFPAY,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_CASHIER,
                        orderDescDataBean.airCompany!!.isPAY_SUPPORT_CUP,
                        orderDescDataBean.airCompany!!.iatacode,
                        orderDescDataBean.airCompany!!.pAY_SUPPORT_YEE_RULETIP,
                        orderDescDataBean.airCompany!!.pAY_SUPPORT_YEE_RULETIP_PATH,
                        true)
            }
        } else if (type == LOAD_TYPE) {
            // Load path: ends the pull-to-refresh animation before rendering the detail.
            ptr_refresh!!.stopRefresh(true)
            showOrderDetail(orderDescDataBean)
        }
    }

    /**
     * The refresh listener is the only caller of loadOrder, so autoRefresh here is what starts the
     * first load.
     */
    override fun loadData() {
        ptr_refresh!!.setOnRefreshListener { this.loadOrder() }
        orderCancel!!.setOnClickListener(this)
        orderPay!!.setOnClickListener(this)
        orderRefundFrame!!.setOnClickListener(this)
        ptr_refresh!!.autoRefresh()
    }

    /**
     * Looks up the activity-level views; the other lifecycle methods rely on this having run
     * first, since they use these fields with !!.
     */
    override fun bindViewModel() {
        ptr_refresh = findViewById(R.id.ptr_refresh)
        mScrollView = findViewById(R.id.order_scrollView)
        orderFrame = findViewById(R.id.order_frame)
        orderCancel = findViewById(R.id.order_cancel)
        orderPay = findViewById(R.id.order_pay)
        orderPayFrame = findViewById(R.id.order_pay_frame)
        orderRefundFrame = findViewById(R.id.order_refund_frame)
        bottomFrame = findViewById(R.id.bottom_frame)
        bottomLine = findViewById(R.id.bottom_line)
        tv_go_segment_flag = findViewById(R.id.tv_go_segment_flag)
    }

    /**
     * 订单详情内容视图
     *
     */
    inner class OrderDetail(view: View) : NewsInfoView, View.OnClickListener {

        /**
         * Inner view holder: the fields below are filled once in init, bindData refills them for
         * each loaded order, presenter results arrive through resultNewsInfo, and clicks on the
         * fixed views go to onClick.
         */
        lateinit var tipText: TextView
        lateinit var tipClose: ImageView
        lateinit var contentTip: RelativeLayout
        lateinit var statusImage: ImageView
        lateinit var moreImage: ImageView
        lateinit var orderMoney: TextView
        lateinit var orderInfo: TextView
        lateinit var orderDetailLayout: View
        lateinit var ruleText: TextView
        lateinit var ruleInfo: TextView
        lateinit var plusTitle: TextView
        lateinit var plusDetail: TextView
        lateinit var plusLayout: RelativeLayout
        lateinit var payTitle: TextView
        lateinit var payArrow: ImageView
        lateinit var buyLuggage: ImageView
        lateinit var buyMeal: ImageView
        lateinit var buyLounge: ImageView
        lateinit var payDetail: TextView
        lateinit var payLayout: RelativeLayout
        lateinit var phoneTitle: TextView
        lateinit var optionButton: TextView
        lateinit var orderStatus: TextView

        /**
         * Returns the contact email view.
         */
        fun getOrderPay2() : TextView {
            return linkEmailView
        }

        lateinit var linkNameView: TextView
        fun getLinkName(): TextView {
            return linkNameView
        }

        lateinit var linkPhoneView: TextView
        fun getLinkPhone(): TextView {
            return linkPhoneView
        }

        lateinit var linkEmailView: TextView
        lateinit var phoneArrow: ImageView
        lateinit var phoneLayout: RelativeLayout
        lateinit var alipayLayout: RelativeLayout
        lateinit var buyMoreLayout: RelativeLayout
        lateinit var buyFrame: RelativeLayout
        lateinit var buyMoreList: FullListView
        lateinit var alipayName: TextView
        lateinit var alipayDetail: TextView
        lateinit var passengerList: FullListView
        lateinit var plusDetailList: FullListView
        lateinit var actionLayout: LinearLayout
        lateinit var ruleFrame: LinearLayout
        lateinit var flyDesc: LinearLayout
        lateinit var actionName: TextView
        lateinit var actionContent: TextView
        lateinit var refundChangeDesc: TextView
        lateinit var actionDesc: TextView
        lateinit var hotelView: View
        lateinit var hotelDetailLayout: View
        lateinit var hotelIcon: ImageView
        lateinit var hotelFullName: TextView
        lateinit var hotelRoomType: TextView
        lateinit var hotelRoomDesc: TextView
        lateinit var hotelCheckInTime: TextView
        lateinit var hotelRoomCount: TextView
        lateinit var hotelRule: TextView
        lateinit var hotelRoomName: TextView
        lateinit var segmentInfo: View
        lateinit var goAirIcon: ImageView
        lateinit var goAirCity: TextView
        lateinit var goAirDate: TextView
        lateinit var goStartTime: TextView
        lateinit var goStop: TextView
        lateinit var goDuringTime: TextView
        lateinit var goEndTime: TextView
        lateinit var goAcrossDayFlag: TextView
        lateinit var goStartAdd: TextView
        lateinit var goEndAdd: TextView
        lateinit var goShippingDesc: TextView
        lateinit var backSegment: View
        lateinit var backAirIcon: ImageView
        lateinit var backAirCity: TextView
        lateinit var backAirDate: TextView
        lateinit var backStartTime: TextView
        lateinit var backStop: TextView
        lateinit var backDuringTime: TextView
        lateinit var backEndTime: TextView
        lateinit var backAcrossDayFlag: TextView
        lateinit var backStartAdd: TextView
        lateinit var backEndAdd: TextView
        lateinit var backShippingDesc: TextView
        lateinit var extraPrice: View
        /**
         * Meal-description rows for the outbound and return segments; each is shown only when that
         * segment's main passenger has a non-empty freeFoodTip.
         */
        val mealDescriptionGo: LinearLayout
        val mealDescriptionGoText: TextView
        val mealDescriptionBack: LinearLayout
        val mealDescriptionBackText: TextView
        /**
         * Replaced with a new instance on every bindData call, with its loading indicator switched
         * off.
         */
        internal var presenter: NewsInfoPresenter? = null

        init {
            tipText = view.findViewById(R.id.tv_tip_text)
            tipClose = view.findViewById(R.id.iv_tip_close)
            contentTip = view.findViewById(R.id.content_tip)
            statusImage = view.findViewById(R.id.order_detail_image)
            moreImage = view.findViewById(R.id.order_detail_more_image)
            orderMoney = view.findViewById(R.id.order_detail_money)
            orderInfo = view.findViewById(R.id.order_detail_info)
            orderDetailLayout = view.findViewById(R.id.ll_order_detail)
            ruleText = view.findViewById(R.id.order_detail_rule)
            ruleInfo = view.findViewById(R.id.order_detail_rule_info)
            plusTitle = view.findViewById(R.id.order_detail_plus_title)
            plusDetail = view.findViewById(R.id.order_detail_plus_detail)
            plusLayout = view.findViewById(R.id.order_detail_plus)
            payTitle = view.findViewById(R.id.order_detail_pay_title)
            payArrow = view.findViewById(R.id.order_detail_pay_arrow)
            buyLuggage = view.findViewById(R.id.buy_luggage)
            buyMeal = view.findViewById(R.id.buy_meal)
            buyLounge = view.findViewById(R.id.buy_lounge)
            payDetail = view.findViewById(R.id.order_detail_pay_detail)
            payLayout = view.findViewById(R.id.order_detail_pay)
            phoneTitle = view.findViewById(R.id.order_detail_phone_title)
            optionButton = view.findViewById(R.id.order_detail_option_btn)
            orderStatus = view.findViewById(R.id.order_status)
            linkNameView = view.findViewById(R.id.order_link_name)
            linkPhoneView = view.findViewById(R.id.order_link_phone)
            linkEmailView = view.findViewById(R.id.order_link_email)
            phoneArrow = view.findViewById(R.id.order_detail_phone_arrow)
            phoneLayout = view.findViewById(R.id.order_detail_phone)
            alipayLayout = view.findViewById(R.id.order_detail_alipay)
            buyMoreLayout = view.findViewById(R.id.order_detail_buy_more)
            buyFrame = view.findViewById(R.id.order_detail_buy_frame)
            buyMoreList = view.findViewById(R.id.order_detail_order_buy_more_list)
            alipayName = view.findViewById(R.id.order_detail_alipay_name)
            alipayDetail = view.findViewById(R.id.order_detail_alipay_detail)
            passengerList = view.findViewById(R.id.order_detail_passenger_list)
            plusDetailList = view.findViewById(R.id.order_detail_plus_detail_list)
            actionLayout = view.findViewById(R.id.llt_action)
            ruleFrame = view.findViewById(R.id.order_detail_rule_frame)
            flyDesc = view.findViewById(R.id.fly_desc)
            actionName = view.findViewById(R.id.tv_action_name)
            actionContent = view.findViewById(R.id.tv_action_content)
            refundChangeDesc = view.findViewById(R.id.tv_tuigai_desc)
            actionDesc = view.findViewById(R.id.tv_action_desc)
            hotelView = view.findViewById(R.id.view_hotel)
            hotelDetailLayout = view.findViewById(R.id.ll_order_hotel_detail)
            hotelIcon = view.findViewById(R.id.riv_hotel_icon)
            hotelFullName = view.findViewById(R.id.tv_hotel_fullName)
            hotelRoomType = view.findViewById(R.id.tv_hotel_room_type)
            hotelRoomDesc = view.findViewById(R.id.tv_hotel_room_desc)
            hotelCheckInTime = view.findViewById(R.id.tv_hotel_check_in_time)
            hotelRoomCount = view.findViewById(R.id.tv_hotel_room_count)
            hotelRule = view.findViewById(R.id.tv_hotel_rule)
            hotelRoomName = view.findViewById(R.id.tv_hotel_room_name)
            segmentInfo = view.findViewById(R.id.content_segment_info)
            goAirIcon = view.findViewById(R.id.iv_ait_icon)
            goAirCity = view.findViewById(R.id.tv_air_city)
            goAirDate = view.findViewById(R.id.tv_air_date)
            goStartTime = view.findViewById(R.id.tv_start_time)
            goStop = view.findViewById(R.id.tv_stop)
            goDuringTime = view.findViewById(R.id.tv_during_time)
            goEndTime = view.findViewById(R.id.tv_end_time)
            goAcrossDayFlag = view.findViewById(R.id.tv_accrossdayflag)
            goStartAdd = view.findViewById(R.id.tv_start_add)
            goEndAdd = view.findViewById(R.id.tv_end_add)
            goShippingDesc = view.findViewById(R.id.tv_shipping_desc)
            backSegment = view.findViewById(R.id.content_back_segment)
            backAirIcon = view.findViewById(R.id.iv_back_ait_icon)
            backAirCity = view.findViewById(R.id.tv_back_air_city)
            backAirDate = view.findViewById(R.id.tv_back_air_date)
            backStartTime = view.findViewById(R.id.tv_back_start_time)
            backStop = view.findViewById(R.id.tv_back_stop)
            backDuringTime = view.findViewById(R.id.tv_back_during_time)
            backEndTime = view.findViewById(R.id.tv_back_end_time)
            backAcrossDayFlag = view.findViewById(R.id.tv_back_accrossdayflag)
            backStartAdd = view.findViewById(R.id.tv_back_start_add)
            backEndAdd = view.findViewById(R.id.tv_back_end_add)
            backShippingDesc = view.findViewById(R.id.tv_back_shipping_desc)
            extraPrice = view.findViewById(R.id.content_extra_price)
            mealDescriptionGo = view.findViewById(R.id.ll_meal_description_go)
            mealDescriptionGoText = view.findViewById(R.id.tv_meal_description_go)
            mealDescriptionBack = view.findViewById(R.id.ll_meal_description_back)
            mealDescriptionBackText = view.findViewById(R.id.tv_meal_description_back)
            // The extra-price block starts hidden, and nothing in this class shows it again.
            extraPrice.visibility = View.GONE
            segmentInfo.setBackgroundColor(AppResources.getColor2(R.color.white_color))
            // Attaches listeners to views whose click behaviour does not depend on the order;
            // data-dependent listeners are set in bindData.
            bindClicks()
        }


        /**
         * 绑定数据
         *
         * @param orderDescDataBean
         */
        fun bindData(orderDescDataBean: OrderDescDataBean) {

            // Rebinds the entire content for one order; it runs again on every refresh, so every
            // listener set here is replaced and captures the newest bean.
            presenter = NewsInfoPresenter(this@TicketOrderDetailActivity, uiView, this)
            presenter!!.showLoading = false
            val hotel = orderDescDataBean.hotel
            // When hotel is null this branch is skipped and the hotel view keeps whatever
            // visibility it had before.
            if (hotel != null) {
                hotelView.visibility = View.VISIBLE
                findViewById<View>(R.id.iv_check_in_time_right).visibility = View.GONE
                findViewById<View>(R.id.iv_check_roomNum_right).visibility = View.GONE
                ImageLoader.loadUrl(hotelIcon, hotel.hotelPicUrl)
                hotelFullName.text = hotel.hotelName
                hotelRoomType.text = String.format("%s|%s", hotel.stardesc, hotel.ardkeyWord)
                hotelRoomName.text = String.format("%s(%s)-%s", hotel.roomName, hotel.type, hotel.breakfastType)
                hotelRoomDesc.setText(hotel.servicedes)
                val begin = hotel.beginday
                // Night count comes from DateUtil.daysBetween on the parsed begin and end days and
                // is shown as "begin至end（n晚）".
                val days = DateUtil.daysBetween(DateUtil.parseDateMillis(begin), DateUtil.parseDateMillis(hotel.endday))
                hotelCheckInTime.text = String.format("%s至%s（%s晚）", begin, hotel.endday, days.toString())
                hotelRoomCount.text = String.format("%s间", hotel.num)
            }
            orderDetailLayout.setOnClickListener { view ->
                ClickDebouncer.debounceClick(view)
                PriceDetailActivity.start(context, orderDescDataBean)
            }
            optionButton.setOnClickListener { it ->
                ClickDebouncer.debounceClick(it)
                RefundTicketProgressActivity.start(context, orderDescDataBean)
            }
            // Reads the shared orderDescData rather than the parameter; showOrderDetail assigns it
            // before binding, so both refer to the same order.
            refundChangeDesc.setOnClickListener { view ->
                ClickDebouncer.debounceClick(view)
                if (orderDescData != null) {
                    RefundRuleActivity.start(context, orderDescData, 0, false)
                } else {
                    uiView.showToast("未获取到产品详情")
                }
            }
            // A meal-set order needs both mealSetDesc and mealSetGood; it replaces the rule frame
            // with the action block describing the package.
            if (orderDescDataBean.mealSetDesc != null && orderDescDataBean.mealSetGood != null) {
                flyDesc.setBackgroundColor(AppResources.getColor2(R.color.shawn_double11))
                ruleFrame.visibility = View.GONE
                actionLayout.visibility = View.VISIBLE
                val mealSetDesc = orderDescDataBean.mealSetDesc
                actionName.text = String.format("%s详情:", mealSetDesc!!.typeName)
                actionContent.text = mealSetDesc.mealDescription
                refundChangeDesc.text = resources.getString(R.string.rule_refund_know)
                val mealSetGood = orderDescDataBean.mealSetGood
                if (mealSetGood != null) {
                    when {
                        // The action link depends on goodsBak2: "LOUNGE", "TKT" and "HOTEL" each
                        // get their own label and target, and any other value leaves actionDesc as
                        // it was before.
                        TextUtils.equals(mealSetGood.goodsBak2, "LOUNGE") -> {
                            actionDesc.text = "贵宾厅详情"
                            actionDesc.setOnClickListener { view ->
                                run {
                                    ClickDebouncer.debounceClick(view)
                                    // Lounge details receive a one-element list under "data"
                                    // together with the "double11" type string.
                                    var bundle = Bundle()
                                    var list = ArrayList<OrderDescGoodsInfo?>()
                                    list.add(orderDescDataBean.mealSetGood)
                                    bundle.putSerializable("data", list)
                                    bundle.putString("type", "double11")
                                    BaseActivity.actionStart(context, LoungeDetailActivity::class.java, bundle)
                                }
                            }
                        }
                        TextUtils.equals(mealSetGood.goodsBak2, "TKT") -> {
                            actionDesc.text = "门票详情"
                            actionDesc.setOnClickListener { view ->
                                run {
                                    ClickDebouncer.debounceClick(view)
                                    // Opens the entrance with type 2 and no extra data; the hotel
                                    // branch below passes type 1 together with the meal-set info
                                    // and hotel image.
                                    OrderUtils.openEntranceTarget(context, orderDescData!!.airCompany!!.iatacode, 2, null, null)
                                }

                            }
                        }
                        TextUtils.equals(mealSetGood.goodsBak2, "HOTEL") -> {
                            actionDesc.text = "酒店详情"
                            actionDesc.setOnClickListener { view ->
                                run {
                                    ClickDebouncer.debounceClick(view)
                                    OrderUtils.openEntranceTarget(context, orderDescData!!.airCompany!!.iatacode, 1, orderDescDataBean.mealSetGood!!.mealSetInfo, orderDescDataBean.mealSetHotelImage)
                                }
                            }
                        }
                    }
                }
            } else {
                // Non-package order: the rule frame is shown and the package action block is
                // hidden.
                flyDesc.setBackgroundColor(AppResources.getColor2(R.color.whitrColor))
                ruleFrame.visibility = View.VISIBLE
                actionLayout.visibility = View.GONE
            }
            // Without orders or list2 the method stops here, so the status, price, segment,
            // contact and payment sections keep the previous order's content, and orderNo is not
            // updated.
            if (orderDescDataBean.orders == null || orderDescDataBean.list2 == null) return
            orderNo = orderDescDataBean.orders!!.orderNo
            contentTip.visibility = View.GONE
            val orderBean = orderDescDataBean.orders!!
            val orderTotalStatus = OrderUtils.parseOrderStatus(orderBean.orderStatus)
            runBlocking(Dispatchers.IO) {
                loadOrderTicketInfo(orderDescDataBean)
            }
            // Status drives the bottom bar, the status text and colour, and the status icon, all
            // derived from the same parsed OrderStatus.
            updateStatusViews(orderTotalStatus)
            orderStatus.setTextColor(OrderUtils.getOrderStatusColor(orderTotalStatus))
            orderStatus.text = OrderUtils.getOrderStatusText(orderTotalStatus)
            statusImage.setImageResource(OrderUtils.getOrderStatusIcon(orderTotalStatus))
            val saleAuxiliaryValue = orderDescDataBean.airCompany!!.iS_SALE_AUXILIARY
            // The airline flag must be exactly the string "true"; any other value, including
            // "TRUE", counts as off.
            val saleAuxiliary = !TextUtils.isEmpty(saleAuxiliaryValue) && saleAuxiliaryValue == "true"
            // Add-on buying is offered only while the order is TICKETING, its orderType is "1" and
            // the airline allows auxiliary sales.
            if (orderTotalStatus == OrderStatus.TICKETING && "1" == orderBean.orderType && saleAuxiliary) {
                buyFrame.visibility = View.VISIBLE
            } else {
                buyFrame.visibility = View.GONE
            }

            // Displayed total is ticket total plus payment fee, e.g. 1200 + 10.5 shows "￥"
            // followed by the formatted 1210.5; the fee row appears only when the fee is above
            // zero.
            run {
                //机票总额
                val totalTicketPrice = ValueUtils.toFloatSafe(orderBean.orderTotalSum)
                //支付手续费
                val handlePrice = ValueUtils.toFloatSafe(orderBean.orderPayHandle)
                val totalPrice = totalTicketPrice + handlePrice
                TextViewUtil.setText(orderMoney, String.format("￥%s", NumberUtils.formatNumber(totalPrice.toString())))
                if (handlePrice > 0) {
                    payLayout.visibility = View.VISIBLE
                    val handlePriceStr = NumberUtils.formatNumber(handlePrice.toString())
                    TextViewUtil.setText(payDetail, String.format("￥%s", handlePriceStr))
                } else {
                    payLayout.visibility = View.GONE
                }
            }
            // Service phone is updated only when the airline has a non-empty csphone, and the same
            // value is what the phone action sheet later offers.
            if (orderDescDataBean.airCompany != null && !TextUtils.isEmpty(orderDescDataBean.airCompany!!.csphone)) {
                servicePhone = orderDescDataBean.airCompany!!.csphone
                TextViewUtil.setText(phoneTitle, String.format("%s服务电话%s", orderDescDataBean.airCompany!!.zhname, servicePhone))
            }
            // The false argument selects the outbound segment rows; the return section below uses
            // true.
            val orderDescList2 = orderDescData!!.getOrderDescList2(false)
            if (ValueUtils.isNotEmptyCollection(orderDescList2)) {
                // The segment is shown for the first adult ("成人") row, falling back to the first
                // row, e.g. rows [child, adult] show the adult's data.
                var mainInfo: OrderDescList2Bean? = orderDescList2[0]
                /*寻找成人*/
                for (info: OrderDescList2Bean? in orderDescList2) {
                    if (info!!.piType.contentEquals("成人")) {
                        mainInfo = info
                        break
                    }
                }
                tv_go_segment_flag!!.text = if (orderDescData!!.isGoBackOrder()!!) {
                    "去程"
                } else {
                    "单程"
                }
                ImageLoader.loadUrl(goAirIcon, orderDescDataBean.airCompany!!.logo)
                goAirDate.text = mainInfo!!.detailBeginDate + " " + DateUtil.getWeekDayName(mainInfo.detailBeginDate)
                val segment = orderDescData!!.orders!!
                goStop.text = segment.buildGoStopAirportInfo()
                // Arrival on a later day is marked with "+1"; otherwise the flag is cleared so a
                // previous order's marker does not remain.
                if (mainInfo.isAccrossDayFlag) {
                    goAcrossDayFlag.text = "+1"
                } else {
                    goAcrossDayFlag.text = ""
                }
                goDuringTime.text = mainInfo.durationTime
                // Times arrive as HH:mm:ss and are shown as HH:mm, e.g. "08:05:00" becomes
                // "08:05".
                goStartTime.text = DateUtil.convertPattern(mainInfo.detailBeginTime, "HH:mm:ss", "HH:mm")
                goEndTime.text = DateUtil.convertPattern(mainInfo.detailEndTime, "HH:mm:ss", "HH:mm")
                goStartAdd.text = mainInfo.getBeginCityAirPortName() + mainInfo.getDepartureTerminal()
                goEndAdd.text = mainInfo.getEndCityAirPortName() + mainInfo.getArrivalTerminal()
                goAirCity.text = String.format("%s-%s", mainInfo.getBeginCityName(), mainInfo.getEndCityName())
                // Builds "name+airline code+flight no" plus two spaces and the aircraft text with
                // colons removed, then " | " and the baggage, then " | " and food; when baggage is
                // empty both it and its separator are left out.
                goShippingDesc.text = String.format("%s | %s%s%s", String.format("%s%s%s%s", orderDescDataBean.airCompany!!.zhname, orderBean.orderGoFlightAirLine,
                        mainInfo.detailFlightNo,
                        if(mainInfo.getAircraftGo() == null) "" else  "  " + mainInfo.getAircraftGo()!!.replace(":","")),
                        if (TextUtils.isEmpty(mainInfo.freeBaggage)) "" else mainInfo.freeBaggage
                        , if (TextUtils.isEmpty(mainInfo.freeBaggage)) "" else " | "
                        , mainInfo.freeFood
                )
                /*是否展示餐食描述*/
                if (mainInfo.freeFoodTip == null || mainInfo.freeFoodTip.isEmpty()) {
                    // The meal tip row is hidden for a null or empty tip and shown with the tip
                    // text otherwise.
                    mealDescriptionGo.visibility = View.GONE
                } else {
                    mealDescriptionGo.visibility = View.VISIBLE
                    mealDescriptionGoText.setText(mainInfo.freeFoodTip)
                }
            }
            // Return rows drive the whole return section: it is hidden when the list is empty and
            // filled the same way as the outbound one otherwise.
            val orderDescList2_back = orderDescData!!.getOrderDescList2(true)
            backSegment.visibility = if (ValueUtils.isEmptyCollection(orderDescList2_back)) View.GONE else View.VISIBLE
            if (ValueUtils.isNotEmptyCollection(orderDescList2_back)) {
                // Same main-passenger choice as the outbound segment: the first adult row,
                // otherwise the first row.
                var mainInfo: OrderDescList2Bean? = orderDescList2_back[0]
                /*寻找成人*/
                for (info: OrderDescList2Bean? in orderDescList2_back) {
                    if (info!!.piType.contentEquals("成人")) {
                        mainInfo = info
                        break
                    }
                }
                ImageLoader.loadUrl(backAirIcon, orderDescDataBean.airCompany!!.logo)
                backAirDate.text = mainInfo!!.detailBeginDate + " " + DateUtil.getWeekDayName(mainInfo.detailBeginDate)
                val segment = orderDescData!!.orders!!
                backStop.text = segment.buildBackStopAirportInfo()
                if (mainInfo.isAccrossDayFlag) {
                    backAcrossDayFlag.text = "+1"
                } else {
                    backAcrossDayFlag.text = ""
                }
                backDuringTime.text = mainInfo.durationTime
                backStartTime.text = DateUtil.convertPattern(mainInfo.detailBeginTime, "HH:mm:ss", "HH:mm")
                backEndTime.text = DateUtil.convertPattern(mainInfo.detailEndTime, "HH:mm:ss", "HH:mm")
                backStartAdd.text = mainInfo.getBeginCityAirPortName() + mainInfo.getDepartureTerminal()
                backEndAdd.text = mainInfo.getEndCityAirPortName() + mainInfo.getArrivalTerminal()
                backAirCity.text = String.format("%s-%s", mainInfo.getBeginCityName(), mainInfo.getEndCityName())
                // Same layout as the outbound description, but it uses the return airline code
                // orderBackFlightAirLine.
                backShippingDesc.text = String.format("%s | %s%s%s", String.format("%s%s%s%s", orderDescDataBean.airCompany!!.zhname, orderBean.orderBackFlightAirLine,
                        mainInfo.detailFlightNo,
                        if(mainInfo.getAircraftGo() == null) "" else  "  " + mainInfo.getAircraftGo()!!.replace(":","")),
                        if (TextUtils.isEmpty(mainInfo.freeBaggage)) "" else mainInfo.freeBaggage
                        , if (TextUtils.isEmpty(mainInfo.freeBaggage)) "" else " | "
                        , mainInfo.freeFood
                )
                /*是否展示餐食描述*/
                if (mainInfo.freeFoodTip == null || mainInfo.freeFoodTip.isEmpty()) {
                    mealDescriptionBack.visibility = View.GONE
                } else {
                    mealDescriptionBack.visibility = View.VISIBLE
                    mealDescriptionBackText.setText(mainInfo.freeFoodTip)
                }
            }
            // Rule link picks one of three sources in order: rule lists carried in the order, then
            // the server rule page when rulesId is set, and otherwise the local rule screen.
            ruleText.setOnClickListener { view ->
                // 订单中带有退改规则时交给网页展示
                if (ValueUtils.isNotEmptyCollection(orderDescData!!.list2)
                        && ValueUtils.isNotEmptyCollection(orderDescData!!.list2[0].ruleList)) {
                    // Only the first outbound and first return segments are serialized; each map
                    // holds tags, rule list, booking class, price name, departure date and time,
                    // and the full flight number.
                    val goSegments = orderDescData!!.getOrderDescList2(false)
                    val backSegments = orderDescData!!.getOrderDescList2(true)
                    var map: HashMap<String, Any?>? = null
                    if (ValueUtils.isNotEmptyCollection(goSegments)) {
                        val segment = goSegments[0]
                        map = hashMapOf()
                        map["tags"] = segment!!.tags
                        map["ruleList"] = segment.ruleList
                        map["bookingClass"] = segment.detailBookingClass
                        map["priceName"] = segment.detailPriceName
                        map["beginDate"] = segment.detailBeginDate
                        map["beginTime"] = segment.detailBeginTime
                        map["flightNumber"] = orderDescData!!.orders!!.orderGoFlightAirLine + segment.detailFlightNo
                    }
                    var map2: HashMap<String, Any?>? = null
                    if (ValueUtils.isNotEmptyCollection(backSegments)) {
                        val segment = backSegments[0]
                        map2 = hashMapOf()
                        map2["tags"] = segment!!.tags
                        map2["ruleList"] = segment.ruleList
                        map2["bookingClass"] = segment.detailBookingClass
                        map2["beginDate"] = segment.detailBeginDate
                        map2["beginTime"] = segment.detailBeginTime
                        map2["flightNumber"] = orderDescData!!.orders!!.orderBackFlightAirLine + segment.detailFlightNo
                        map2["priceName"] = segment.detailPriceName
                    }
                    // Two JSON payloads are passed when both directions exist; otherwise only the
                    // outbound map is passed, which is still null if there are no outbound rows.
                    val executor = if (map != null && map2 != null) {
                        TicketRefundRuleExecutorImpl(JsonUtils.toJsonString(map), JsonUtils.toJsonString(map2))
                    } else {
                        TicketRefundRuleExecutorImpl(JsonUtils.toJsonString(map))
                    }
                    ShowWebActivity.startToRedirect(context, "退改签规则", RequestParams().put("project", "refund"), executor)
                    return@setOnClickListener
                }
                // 有规则编号时打开服务端退改签页面
                if (ValueUtils.isNotEmptyText(orderDescData!!.orders!!.rulesId)) {
                    // Server page query: order id, user id and login token from App, app source,
                    // both cities, and a product name.
                    val map = HashMap<String, Any?>()
                    map["orderId"] = orderDescData!!.orders!!.orderId
                    map["userId"] = App.getInstance().getLoginInfo().userId
                    map["appFrom"] = AppConfig.appFrom()
                    map["beginCity"] = orderDescData!!.orders!!.orderBeginCity
                    map["endCity"] = orderDescData!!.orders!!.orderEndCity
                    map["loginToken"] = App.getInstance().getLoginInfo().userSessionId
                    // Product name is the first row's price name; without rows it is "机票", or
                    // "机+酒" when the order has a hotel.
                    if (orderDescData!!.list2 != null && !orderDescData!!.list2.isEmpty()) {
                        map["name"] = orderDescData!!.list2[0].detailPriceName
                    } else {
                        map["name"] = if (orderDescData!!.hotel == null) "机票" else "机+酒"
                    }
                    ShowWebActivity.start(context, "退改签规则", false, false, false, UrlUtil.appendParams(API.baseURL() + WebURL.ticketRefundRuleAPI(), map))
                } else {
                    // 否则使用本地数据
                    RefundRuleActivity.start(context, orderDescData, 0, false)
                }
            }
            // A new passenger adapter is attached on every bind and filled with list2.
            val orderPassengerAdapter = OrderPassengerAdapter()
            passengerList.adapter = orderPassengerAdapter
            orderPassengerAdapter.setData(orderDescDataBean.list2, true)
            val isRefundable = OrderUtils.hasRefundableItem(orderBean, orderDescDataBean.list2, null)
            // INVISIBLE rather than GONE keeps the option button's space in the layout when
            // nothing is refundable.
            optionButton.visibility = if (isRefundable) View.VISIBLE else View.INVISIBLE
            // Info text starts with the order number when present and adds the creation time on a
            // new line only when orderCreateTime is positive.
            var orderNumDetailInfo = if (!TextUtils.isEmpty(orderBean.orderNo)) AppResources.getString2(R.string.order_num) + " " + orderBean.orderNo else ""
            if (orderBean.orderCreateTime > 0) {
                orderNumDetailInfo += String.format("\n%s  %s"
                        , AppResources.getString2(R.string.order_time)
                        , DateUtil.formatMillis("yyyy-MM-dd HH:mm:ss", orderBean.orderCreateTime))
            }
            // Hotline text uses the airline's name and phone when both exist, and the fixed
            // fallback text in every other case.
            val msACS2 = if (orderDescDataBean.airCompany != null && !TextUtils.isEmpty(orderDescDataBean.airCompany!!.zhname)) {
                if (!TextUtils.isEmpty(orderDescDataBean.airCompany!!.csphone)) {//客服热线
                    String.format("%s客服热线%s", orderDescDataBean.airCompany!!.zhname, orderDescDataBean.airCompany!!.csphone)
                } else {
                    "示例航司客服热线：00000"
                }
            } else {
                "示例航司客服热线：00000"
            }
            // Resets the accumulator to this order's text so that appendSection in the PAID branch
            // does not append to a previous order.
            sectionText = orderNumDetailInfo
            run {
                if (orderTotalStatus == OrderStatus.PAID) {
                    // For PAID orders the info text is filled from the column text fetched here,
                    // appended under the order number by appendSection.
                    NewsContentUtil.fetchNewsContent(orderDescDataBean.airCompany!!.iatacode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_UNPAY", orderDescDataBean.airCompany!!.iatacode) { itNews ->
                        TextViewUtil.setText(orderInfo, appendSection(itNews))
                    }
                } else {
                    // Tip precedence: the status tip is replaced by the refunded tip when
                    // something is refundable, and a CREATED order with a payment deadline
                    // replaces both with the deadline tip.
                    var orderStatusTip = OrderUtils.getOrderStatusTip(orderTotalStatus, msACS2)
                    if (isRefundable) {
                        orderStatusTip = AppResources.getString2(R.string.order_refunded_tip)
                    }
                    // Payment deadline formatted as HH:mm and substituted into the create tip's
                    // MessageFormat placeholder.
                    val startTime = DateUtil.formatMillis("HH:mm", orderDescDataBean.payEndTime)
                    if (OrderStatus.CREATED === orderTotalStatus && !TextUtils.isEmpty(startTime)) {
                        orderStatusTip = MessageFormat.format(AppResources.getString2(R.string.order_create_tip), startTime)
                    }
                    if (!TextUtils.isEmpty(orderStatusTip)) {
                        // The tip is appended directly after the order number and time, with no
                        // separator added here.
                        orderNumDetailInfo += orderStatusTip.trimIndent()
                    }
                    TextViewUtil.setText(orderInfo, orderNumDetailInfo)
                }
            }
            // Price-detail tip: when it contains a full-width "（", only the text before it is
            // shown, e.g. "说明（详见规则）" shows "说明"; without one the whole tip is shown.
            if (orderDescDataBean.isHasRefundRights) {
                ruleInfo.visibility = View.VISIBLE
                val tip = TicketHelper.getInstance().getNormalTipTitle("NEWS_ORDER_PRICE_DETAIL_TIP")
                if (!TextUtils.isEmpty(tip)) {
                    if (tip!!.contains("（")) {
                        val items = tip.split("（".toRegex()).dropLastWhile({ it.isEmpty() }).toTypedArray()
                        // When splitting leaves fewer than two parts, as with a trailing "（", the
                        // text is left unchanged but the view stays visible.
                        if (items.size >= 2) {
                            TextViewUtil.setText(ruleInfo, items[0])
                        }
                    } else {
                        TextViewUtil.setText(ruleInfo, tip)
                    }
                } else {
                    // A missing tip keeps the space with INVISIBLE instead of removing the row.
                    ruleInfo.visibility = View.INVISIBLE
                }
            } else {
                ruleInfo.visibility = View.INVISIBLE
            }
            // 联系人信息切换时刷新显示
            mCommonViewModel.useNewCertInfo().removeObservers(this@TicketOrderDetailActivity)
            // Existing observers for this owner are removed first so that repeated binds do not
            // stack them; the observer switches contacts between the "New" fields and the original
            // ones.
            mCommonViewModel.useNewCertInfo().observe(this@TicketOrderDetailActivity) { showNew ->
                val orders = orderDescDataBean.orders!!
                if (showNew == true) {
                    TextViewUtil.setText(linkNameView, orders.userLinkManNew)
                    TextViewUtil.setText(linkPhoneView, orders.userLinkPhoneNew)
                    TextViewUtil.setText(linkEmailView, orders.userLinkEmailNew)
                } else {
                    TextViewUtil.setText(linkNameView, orders.userLinkMan)
                    TextViewUtil.setText(linkPhoneView, orders.userLinkPhone)
                    TextViewUtil.setText(linkEmailView, orders.userLinkEmail)
                }
            }
            //联系人显示逻辑
            var userLinkManNew = orderDescDataBean.orders!!.userLinkManNew
            // Direct assignment from the current value, since a LiveData observer does not fire
            // before any value is set; null or false both pick the original contact fields.
            var userLinkPhoneNew = orderDescDataBean.orders!!.userLinkPhoneNew
            var userLinkEmailNew = orderDescDataBean.orders!!.userLinkEmailNew
            if (true != mCommonViewModel.useNewCertInfo().value) {
                userLinkManNew = orderDescDataBean.orders!!.userLinkMan
                userLinkPhoneNew = orderDescDataBean.orders!!.userLinkPhone
                userLinkEmailNew = orderDescDataBean.orders!!.userLinkEmail
            }
            TextViewUtil.setText(linkNameView, userLinkManNew)
            TextViewUtil.setText(linkPhoneView, userLinkPhoneNew)
            TextViewUtil.setText(linkEmailView, userLinkEmailNew)
            // Add-on section depends only on this detail and is rebuilt on every bind.
            showExtraServices(orderDescDataBean)
            val orderPayType = orderBean.orderPayType
            // Payment info shows only when a payment type exists, listing the paid amount, the
            // payment time and the payment serial number.
            if (TextUtils.isEmpty(orderPayType)) {
                alipayLayout.visibility = View.GONE
            } else {
                try {
                    alipayLayout.visibility = View.VISIBLE
                    TextViewUtil.setText(alipayName, orderPayType)
                    val AIL_TITLE = AppResources.getString2(R.string.order_price) + " " + orderBean.orderPaySum + "\n" +
                            AppResources.getString2(R.string.order_pay_time) + " " + DateUtil.formatMillis("yyyy-MM-dd HH:mm:ss", orderBean.orderPayTime) + "\n" +
                            AppResources.getString2(R.string.order_pay_num) + " " + orderBean.orderAlipaySeq

                    TextViewUtil.setText(alipayDetail, AIL_TITLE)
                } catch (e: Exception) {
                    alipayLayout.visibility = View.GONE
                }

            }
            // The cast requires list2 to be an ArrayList at runtime; the null check earlier in
            // this method means it is non-null here.
            fillPassengerNames(orderDescDataBean.list2 as ArrayList<OrderDescList2Bean>)
        }

        private fun loadOrderTicketInfo(orderDescDataBean: OrderDescDataBean) {
        }

        /**
         * Null detail is treated as empty text; otherwise the HTML is reduced to plain text and
         * all whitespace removed, e.g. "<p>A b</p>" becomes "Ab", shown in the tip banner.
         */
        override fun resultNewsInfo(detail: NewsInfoDetail?, type: String) {
            val tip = if (detail == null) "" else detail.content!!
            if (!TextUtils.isEmpty(tip)) {
                val str = Html.fromHtml(tip).toString()
                var result = str.replace("\\s+".toRegex(), "")
                contentTip.visibility = View.VISIBLE
                tipText.text = result
            } else {
                // Empty content hides the banner so that an earlier tip does not stay on screen.
                contentTip.visibility = View.GONE
            }
        }

        /**
         * 展示购买链接
         *
         * @param list
         */
        internal fun showTicketList(list: ArrayList<OrderTicketListBean>?) {
            // The list comes from the "orderList" extra through castOrNull, so a missing extra or
            // one of another type ends here with an unknown-error message.
            if (list == null) {
                uiView.setProgress(R.string.unknown_error)
                return
            }
            // Hands the airline code and ticket list to ValueAddHelper together with a fixed
            // entry-point label.
            ValueAddHelper.getInstance().showPassageOrValueAdd(context, uiView, orderDescData!!.airCompany!!.iatacode, list, "订单详情页面入口")
        }

        /**
         * 展示加购的增值服务
         */
        internal fun showExtraServices(orderDetail: OrderDescDataBean) {
            // Captured activity reference, so the item listener below opens the add-on screen from
            // the activity.
            val context = this@TicketOrderDetailActivity

            val adapter = ExtraPayAdapter(orderDetail)
            // Add-on section is hidden when the adapter has nothing to show, and a click listener
            // is attached only when it has items.
            plusLayout.visibility = if (adapter.isEmpty) View.GONE else View.VISIBLE
            plusDetailList.adapter = adapter

            /**
             * item点击: 增值项细节展示
             */
            if (!adapter.isEmpty) {
                adapter.setItemClickListener(object : OnItemClickListener<ExtraPayAdapter.ExtraPayGroup> {
                    override fun onItemClick(item: ExtraPayAdapter.ExtraPayGroup, position: Int) {
                        // Opens add-on details for the tapped group's type together with the
                        // entire order detail.
                        ExtraServiceActivity.start(context, item.type, orderDetail)
                    }
                })
            }
        }

        /**
         * 展示未合并预订的加购商品
         *
         * @param list2
         */
        private fun fillPassengerNames(list2: ArrayList<OrderDescList2Bean>?) {
            // Gathers goods from every passenger row that are not merge-booked and lists them once
            // each; a null or empty list hides the section.
            if (list2 == null || list2.isEmpty()) {
                buyMoreLayout.visibility = View.GONE
                return
            }
            val goodsList = ArrayList<OrderDescGoodsInfo>()
            list2.forEach {
                // Rows without goods are skipped rather than ending the loop.
                if (ValueUtils.isEmptyCollection(it.goodsList)) {
                    return@forEach
                }
                it.goodsList.forEach {

                        // Keeps only goods whose isMergeBooking is 0; a null value makes the
                        // comparison false, so those goods are dropped.
                        if (it!!.extensionParameters!!.orders!!.isMergeBooking?.toInt() == 0) {
                            //过滤包含重复的
                            if (!goodsList.contains(it)) {
                                goodsList.add(it)
                            }
                        }
                }
            }
            if (goodsList.isEmpty()) {
                buyMoreLayout.visibility = View.GONE
            } else {
                buyMoreLayout.visibility = View.VISIBLE
                // The adapter also receives the order type code from the shared orderDescData.
                buyMoreList.adapter = OrderGoodsAdapter(goodsList, orderDescData!!.orders!!.orderTypeCode)
            }
        }

        /**
         * 根据状态切换显示
         *
         * @param status
         */
        fun updateStatusViews(status: OrderStatus?) {
            // Every bottom view is reset to its hidden default first, so switching from one status
            // to another cannot leave a previous button visible.
            val `this` = this@TicketOrderDetailActivity
            `this`.orderPayFrame!!.visibility = View.INVISIBLE
            `this`.orderRefundFrame!!.visibility = View.INVISIBLE
            `this`.bottomFrame!!.visibility = View.GONE
            `this`.bottomLine!!.visibility = View.INVISIBLE
            when (status) {
                // Unpaid order: the pay and cancel frame and the bottom bar are shown, and refund
                // stays hidden.
                OrderStatus.CREATED -> {
                    `this`.orderPayFrame!!.visibility = View.VISIBLE
                    `this`.bottomFrame!!.visibility = View.VISIBLE
                    `this`.orderRefundFrame!!.visibility = View.INVISIBLE
                    `this`.bottomLine!!.visibility = View.VISIBLE
                }
                // Ticketing order: the refund button and the bottom bar are shown, and the pay
                // frame stays hidden.
                OrderStatus.TICKETING -> {
                    `this`.orderPayFrame!!.visibility = View.INVISIBLE
                    `this`.bottomFrame!!.visibility = View.VISIBLE
                    `this`.bottomLine!!.visibility = View.VISIBLE
                    `this`.orderRefundFrame!!.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }

        /**
         * 添加点击监听器
         */
        internal fun bindClicks() {
            // These views are fixed in the layout, so their listeners are attached once in init
            // and handled by onClick.
            tipClose.setOnClickListener(this)
            ruleInfo.setOnClickListener(this)
            phoneLayout.setOnClickListener(this)
            buyLuggage.setOnClickListener(this)
            buyMeal.setOnClickListener(this)
            payLayout.setOnClickListener(this)
            buyLounge.setOnClickListener(this)
            hotelDetailLayout.setOnClickListener(this)
            hotelRule.setOnClickListener(this)
        }

        /**
         * Handles clicks on the fixed content views; most branches read the shared orderDescData,
         * so they act on the order shown last.
         */
        override fun onClick(view: View) {
            ClickDebouncer.debounceClick(view)
            when (view.id) {
                R.id.ll_order_hotel_detail -> {
                    // 酒店详情
                    if (orderDescData != null && orderDescData!!.hotel != null) {
                        ShowWebActivity.start(this@TicketOrderDetailActivity.context, "酒店详情", false, false, false, orderDescData!!.hotel!!.hotelInfoUrl)
                    }
                }
                // The action sheet lists only servicePhone, which is the airline's csphone once a
                // bind has supplied one; listOfNotNull gives an empty list if it is null.
                R.id.order_detail_phone ->                     // 拨打电话
                    ActionSheet.ActionSheetBuilder<String>(this@TicketOrderDetailActivity.context)
                            .setItems(listOfNotNull(servicePhone))
                            .setTitle(AppResources.getString2(R.string.phone_call_tip) + AppResources.getString2(R.string.phone_help_worktime))
                            .build(CallItemListener(this@TicketOrderDetailActivity))
                            .show()
                R.id.tv_hotel_rule -> {
                    val context = this@TicketOrderDetailActivity.context
                    // Hotel policy page content is the use rules followed directly by the refund
                    // rules, and this branch assumes the order has a hotel.
                    ShowWebActivity.start(context, "酒店政策", false, false, true, orderDescData!!.hotel!!.useRules + orderDescData!!.hotel!!.refundRules)
                }
                // Luggage, meal and lounge purchases share one path and differ only in the button
                // pressed.
                R.id.buy_luggage,// 购买行李额
                R.id.buy_meal,// 购买餐食
                R.id.buy_lounge ->
                    // 贵宾厅
                    showTicketList(ValueUtils.castOrNull<ArrayList<OrderTicketListBean>>(extras!!.getSerializable("orderList")))
                // Opens the explanation of the payment fee by its column code.
                R.id.order_detail_pay ->                     // 支付手续费说明
                    ColumnSingleActivity.startByColumnCode(
                            context,
                            AppResources.getString2(R.string.pay_money_desc),
                            null,
                            "COLUMN_PAY_HANDLE_AMOUNT_DESC"
                    )
                R.id.iv_tip_close ->                     // 关闭事件
                    contentTip.visibility = View.GONE
                // Opens the local refund rule screen for the order shown last, skipping the web
                // paths that the rule link can take.
                R.id.order_detail_rule_info -> {//退改签规则
                    RefundRuleActivity.start(context, orderDescData, 0, false)
                }
            }
        }


    }

}
