/*
 * Shows the detail page of a value-added service order and lets the user pay, cancel or request a
 * refund for it. The order is loaded through OrderDetailRequest, and every result comes back in
 * resultOrderDetail with a type code. LOAD_TYPE fills the page through the inner OrderDetail
 * binder, and PAY_TYPE builds a payment request instead. bindViewModel has to run before
 * initListener, because initListener already uses the views it finds. loadData then starts the
 * first refresh. orderTypeCode is shared state: it is null until the first successful bind fills
 * it from the loaded order, and the pay and cancel requests send it along.
 */
package com.belletra.ticket.module.order

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import cn.belletra.belletraStore.R
import app.payment.CancelTicketOrderRequest
import app.payment.OrderDetailRequest
import callback.CancelOrderCallback
import callback.OrderDetailCallback
import com.belletra.ticket.adapter.OrderExtraServiceAdapter
import com.belletra.ticket.adapter.OrderGoodsAdapter
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.dict.OrderStatus
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.OrderExtensionParamsModel
import com.belletra.ticket.model.RefundGoodsRes
import com.belletra.ticket.model.response.order.OrderDescDataBean
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo
import com.belletra.ticket.model.response.order.OrderDescList2Bean
import com.belletra.ticket.model.response.order.OrderDescListBean
import com.belletra.ticket.model.response.order.OrderListItemBean
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean
import com.belletra.ticket.module.common.activity.ColumnSingleActivity
import com.belletra.ticket.module.common.presenter.NewsInfoPresenter
import com.belletra.ticket.module.refund.RefundTicketProgressActivity
import com.belletra.ticket.module.refund.RefundValueAddInfoActivity
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.ClickDebouncer
import com.belletra.ticket.util.DateUtil
import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.util.NumberUtils
import com.belletra.ticket.util.OrderUtils
import com.belletra.ticket.util.StringUtil
import com.belletra.ticket.util.TextViewUtil
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.widget.ContentHolderView
import com.belletra.ticket.widget.FullListView
import com.belletra.ticket.widget.PromptDialog
import com.belletra.ticket.widget.refresh.PtrScrollViewLayout
import refundpresenter.ExtraServicePresenter
import refundview.RefundGoodsView
import contract.NewsInfoView
import java.text.MessageFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Implements the presenters' callback interfaces, so each presenter created in initListener with
 * this as its callback reports back into this activity.
 */
class ValueAddOrderDetailActivity : BaseActivity(), View.OnClickListener, OrderDetailCallback, CancelOrderCallback,
    RefundGoodsView {

    /**
     * Stays null until bindDetail copies it from the loaded order, so the very first load request
     * sends null and later pay and cancel requests send the loaded value.
     */
    private var orderTypeCode: String? = null
    /**
     * Read from the "orderID" extra. Loading, paying and cancelling all require both this and
     * orderType to be non-empty before any request is sent.
     */
    private var orderId: String? = null

    /**
     * Read from the extra key "orderTYpe" with exactly this casing; the related-order click in
     * bindDetail writes the same key, so both sides must keep it unchanged.
     */
    private var orderType: String? = null

    private var itemInfo: OrderDescGoodsInfo? = null
    private lateinit var orderDetailPresenter: OrderDetailRequest
    private lateinit var cancelPresenter: CancelTicketOrderRequest
    private lateinit var refundGoodsPresenter: ExtraServicePresenter
    /**
     * Created in initListener around the scroll view; showOrderDetail does nothing while it is
     * still null.
     */
    var orderDetail: OrderDetail? = null
    private lateinit var refreshLayout: PtrScrollViewLayout
    private lateinit var scrollView: ScrollView
    private lateinit var orderFrame: View
    private lateinit var orderCancel: TextView
    private lateinit var orderPay: TextView
    private lateinit var orderPayFrame: LinearLayout
    private lateinit var orderRefundFrame: TextView
    private lateinit var bottomLine: View
    private lateinit var bottomFrame: FrameLayout

    /**
     * Set to false on the first loadOrder call; nothing else in this class reads it.
     */
    private var firstLoad = true     //第一次加载数据
    /**
     * Request tags: the value passed to loadOrderDetail comes back as the type argument of
     * resultOrderDetail and selects which branch handles the result.
     */
    private val LOAD_TYPE = 1
    private val PAY_TYPE = 2

    override fun initView() {
        setContentView(R.layout.activity_extra_order_detail)
    }

    /**
     * Uses refreshLayout, scrollView and orderRefundFrame, so bindViewModel must already have
     * assigned them; otherwise the lateinit access throws UninitializedPropertyAccessException.
     */
    override fun initListener() {
        navigationBar.setTitle(getString(R.string.order_detail))
        navigationBar.setTitleTextViewShow(true)
        refreshLayout.targetView = scrollView
        orderDetailPresenter = OrderDetailRequest(this, uiView, this)
        cancelPresenter = CancelTicketOrderRequest(this, uiView, this)
        refundGoodsPresenter = ExtraServicePresenter(this, uiView, this)
        orderRefundFrame.setText(R.string.refund_service_btn)
        orderDetail = OrderDetail(scrollView)
        // The cast targets a nullable type, so a missing "itemInfo" extra gives null instead of
        // throwing.
        itemInfo = intent.getSerializableExtra("itemInfo") as OrderDescGoodsInfo?
        orderId = intent.getStringExtra("orderID")
        orderType = intent.getStringExtra("orderTYpe")
        // The page stays in the loading state until showOrderDetail or bindDetail switches it to
        // SHOW_DATA.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA)
    }

    override fun bindViewModel() {
        refreshLayout = findViewById<View>(R.id.ptr_refresh) as PtrScrollViewLayout
        scrollView = findViewById<View>(R.id.order_scrollView) as ScrollView
        orderFrame = findViewById<View>(R.id.order_frame)
        orderCancel = findViewById<View>(R.id.order_cancel) as TextView
        orderPay = findViewById<View>(R.id.order_pay) as TextView
        orderPayFrame = findViewById<View>(R.id.order_pay_frame) as LinearLayout
        orderRefundFrame = findViewById<View>(R.id.order_refund_frame) as TextView
        bottomLine = findViewById<View>(R.id.bottom_line)
        bottomFrame = findViewById<View>(R.id.bottom_frame) as FrameLayout
    }

    /**
     * autoRefresh fires the refresh listener, which calls loadOrder; the spinner is stopped in the
     * LOAD_TYPE branch of resultOrderDetail.
     */
    override fun loadData() {
        orderCancel.setOnClickListener(this)
        orderPay.setOnClickListener(this)
        orderRefundFrame.setOnClickListener(this)
        refreshLayout.setOnRefreshListener { loadOrder() }
        refreshLayout.autoRefresh()
    }

    /**
     * Sends a LOAD_TYPE detail request when both ids are present. The refresh listener calls it
     * again on every pull-to-refresh.
     */
    private fun loadOrder() {
        if (!orderId.isNullOrEmpty() && !orderType.isNullOrEmpty()) {
            if (firstLoad) {
                firstLoad = false
            }
            orderDetailPresenter.loadOrderDetail(
                orderId, orderType, orderTypeCode, LOAD_TYPE,
                null
            )
        } else {
            // With a missing id or type, no request is made and the page shows the empty state
            // with the fail_params message.
            getContentHolderView().showStatus(
                ContentHolderView.ContentStatus.EMPTY_DATA,
                AppResources.getString2(R.string.fail_params)
            )
        }
    }

    /**
     * Delegates all view binding to OrderDetail. bindDetail also sets SHOW_DATA itself, but only
     * when orders is present.
     */
    private fun showOrderDetail(orderDescData: OrderDescDataBean) {
        if (orderDetail != null) {
            orderDetail!!.bindDetail(orderDescData)
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA)
        }
    }

    /**
     * First hides every bottom-bar part, then reveals parts by status. CREATED shows the pay
     * frame, the bottom frame and the line. TICKETING shows the refund button instead. Any other
     * status leaves the bottom frame GONE.
     */
    private fun showOrderStatus(orderStatus: OrderStatus) {
        orderPayFrame.visibility = View.INVISIBLE
        orderRefundFrame.visibility = View.INVISIBLE
        bottomFrame.visibility = View.GONE
        bottomLine.visibility = View.INVISIBLE
        when (orderStatus) {
            OrderStatus.CREATED -> {
                orderPayFrame.visibility = View.VISIBLE
                bottomFrame.visibility = View.VISIBLE
                orderRefundFrame.visibility = View.INVISIBLE
                bottomLine.visibility = View.VISIBLE
            }
            OrderStatus.TICKETING -> {
                orderPayFrame.visibility = View.INVISIBLE
                bottomFrame.visibility = View.VISIBLE
                orderRefundFrame.visibility = View.VISIBLE
                bottomLine.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * After a successful cancel, the activity leaves the page through onBackPressed.
     */
    override fun onCancelOrderSuccess() {
        uiView.showFailure(null)
        onBackPressed()
    }

    /**
     * Each click is debounced first; the three ids here are the bottom-bar buttons registered in
     * loadData.
     */
    override fun onClick(v: View) {

        ClickDebouncer.debounceClick(v)
        when (v.id) {
            // Asks for confirmation first. Only the left (confirm) button sends the cancel
            // request, and only when the id and type are present.
            R.id.order_cancel -> PromptDialog.Builder(context!!).setTitle(R.string.dialog_title)
                .setMessage(R.string.tip_cancel_order)
                .setLeftButton(R.string.str_sure) { dialog, which ->
                    ClickDebouncer.debounceClick(which)
                    if (!orderId.isNullOrEmpty() && !orderType.isNullOrEmpty()) cancelPresenter.cancelOrder(
                        orderId,
                        orderType,
                        orderTypeCode
                    )
                }.setRightButton(R.string.choose_cancle) { dialog, which ->
                    ClickDebouncer.debounceClick(which)
                    uiView.showFailure(null)
                }.create().show()
            // Pay loads the order detail again with PAY_TYPE, so the payment screen is built from
            // freshly loaded amounts and deadlines, not from the data shown.
            R.id.order_pay -> if (!orderId.isNullOrEmpty() && !orderType.isNullOrEmpty()) orderDetailPresenter.loadOrderDetail(
                orderId,
                orderType,
                orderTypeCode,
                PAY_TYPE,
                null
            )

            // The refund query result arrives in resultRefundGoodsQuery, which decides whether the
            // refund page opens.
            R.id.order_refund_frame -> {
                uiView.showInfo(null)

                refundGoodsPresenter.queryRefundGoods(orderId)
            }
        }
    }

    /**
     * Shared handler for both request kinds; type carries back the tag that loadOrder or the pay
     * click sent.
     */
    override fun resultOrderDetail(orderDescDataBean: OrderDescDataBean, type: Int, bean: OrderListItemBean?) {
        // Builds the payment request from the loaded order. The order bean and the airline are
        // both dereferenced with !!, so a null for either throws here.
        if (type == PAY_TYPE) {
            val orderDataBean = OrderDataBean()
            orderDataBean.setPayEndTime("${orderDescDataBean.payEndTime}")
            orderDataBean.order = orderDescDataBean.orders
            orderDataBean.systemTime = "${orderDescDataBean.systemTime}"
            // Total is orderTotalSum plus orderPayHandle, each added only when non-empty. For
            // example, "100" and "15.5" give 115.5, which is then formatted by NumberUtils.
            // Non-numeric text throws NumberFormatException from toFloat.
            var totalPrice = 0f
            val orders=orderDescDataBean.orders!!
            if (StringUtil.isNotEmpty(orders.orderTotalSum)) {
                totalPrice += orders.orderTotalSum!!.toFloat()
            }
            val orders1 = orderDescDataBean.orders!!
            if (StringUtil.isNotEmpty(orders1!!.orderPayHandle)) {
                totalPrice += orders1!!.orderPayHandle!!.toFloat()
            }
            orderDataBean.totalPrice = NumberUtils.formatNumber(totalPrice.toString())
            // Reservation info is cleared; the remaining arguments are fixed flags plus the
            // airline IATA code taken from the loaded order.
            orderDataBean.reservationInfo = null
            TicketHelper.getInstance().startPayActivityWithSupports(
                this@ValueAddOrderDetailActivity,
                orderDataBean,
                "0",
                false,
                true,
                false,
                false,
                false,
                false,
                orderDescDataBean.airCompany!!.iatacode,
                "",
                "",
                true
            )
        } else if (type == LOAD_TYPE) {
            // Ends the pull-to-refresh spinner started by autoRefresh or by the user.
            refreshLayout.stopRefresh(false)
            // When the loaded order has no list entries but the caller passed itemInfo, one entry
            // is built from itemInfo. This way the passenger section, which reads list[0], has
            // data. Each "New" field falls back to its plain field: if piNumberNew is null,
            // piNumber is copied into it.
            if (orderDescDataBean.list == null || orderDescDataBean.list.isEmpty()) {
                if (itemInfo != null) {
                    val oddlb = OrderDescListBean()
                    oddlb.extensionParameters=OrderExtensionParamsModel()
                    oddlb.extensionParameters?.orders = OrderExtensionParamsModel.ExtraOrderInfo()
                    oddlb.extensionParameters?.orders?.piNumber = itemInfo?.extensionParameters?.orders?.piNumber ?: ""
                    oddlb.extensionParameters?.orders?.ticketNumber = itemInfo?.extensionParameters?.orders?.ticketNumber ?: ""
                    oddlb.extensionParameters?.orders?.piNameNew = itemInfo?.extensionParameters?.orders?.piNameNew ?: itemInfo?.extensionParameters?.orders?.piName
                    oddlb.extensionParameters?.orders?.piNumberNew = itemInfo?.extensionParameters?.orders?.piNumberNew ?: itemInfo?.extensionParameters?.orders?.piNumber
                    oddlb.extensionParameters?.orders?.ticketNumberNew = itemInfo?.extensionParameters?.orders?.ticketNumberNew ?: itemInfo?.extensionParameters?.orders?.ticketNumber
                    oddlb.extensionParameters?.auxZhStatus=itemInfo?.extensionParameters?.auxZhStatus?:""
                    oddlb.extensionParameters?.orders?.orderNo = itemInfo?.extensionParameters?.orders?.orderNo?:""
                    oddlb.goodsBak2=itemInfo?.goodsBak2?:""
                    oddlb.goodsWeight=itemInfo?.goodsWeight?:""
                    oddlb.goodsChName=itemInfo?.goodsChName?:""
                    oddlb.goodsPrice=itemInfo?.goodsPrice?:""
                    // The service price also becomes the order's pay-handle amount ("0" when
                    // missing), which bindDetail adds to the displayed total.
                    orderDescDataBean.orders?.orderPayHandle= itemInfo?.goodsPrice?:"0"
                    orderDescDataBean.list.add(oddlb)
                    // This list2 entry has no goods list, so bindExtraServices skips it.
                    val content=OrderDescList2Bean()
                    orderDescDataBean.list2.add(content)
                }
            }

            showOrderDetail(orderDescDataBean)
        }
    }

    /**
     * Two refusal cases are possible. When a refund cannot be reserved, the message depends on
     * isTicketNotRefund, and the method returns early. Otherwise the whole result and the order id
     * are passed to RefundValueAddInfoActivity.
     */
    override fun resultRefundGoodsQuery(refundGoodsRes: RefundGoodsRes) {
        uiView.showFailure(null)
        if (!refundGoodsRes.isCanResvRefund && refundGoodsRes.isTicketNotRefund) {
            uiView.setProgress(R.string.can_not_refund2)
            return
        }
        if (!refundGoodsRes.isCanResvRefund && !refundGoodsRes.isTicketNotRefund) {
            uiView.setProgress(R.string.can_not_refund1)
            return
        }
        val bundle = Bundle()
        bundle.putSerializable("result", refundGoodsRes)
        bundle.putString("orderID",orderId)
        BaseActivity.actionStart(this, RefundValueAddInfoActivity::class.java, bundle)
    }

    /**
     * Binds the order detail views found under the given root. As an inner class it reads and
     * writes the activity's orderTypeCode and uses its orderFrame, uiView and view model. As a
     * NewsInfoView it receives the top tip requested in bindDetail.
     */
    inner class OrderDetail(view: View) : NewsInfoView,
        View.OnClickListener {
        private lateinit var tipText: TextView
        private lateinit var tipClose: ImageView
        private lateinit var tipContainer: RelativeLayout
        private lateinit var orderImage: ImageView
        private lateinit var orderStatus: TextView
        private lateinit var moreImage: ImageView
        private lateinit var moneyText: TextView
        private lateinit var optionButton: TextView
        private lateinit var infoText: TextView
        private lateinit var detailLayout: View     //机票明细布局
        private lateinit var extraServiceLayout: RelativeLayout      //额外服务布局
        private lateinit var plainInfoDetail: TextView
        private lateinit var plainInto: TextView
        private lateinit var plainNo: TextView
        private lateinit var plainDate: TextView
        private lateinit var plainBegin: TextView
        private lateinit var plainEnd: TextView
        private lateinit var plainInfo2Layout: RelativeLayout     //航班信息2的布局
        private lateinit var extraServiceTitle: TextView        //额外服务标题
        private lateinit var extraServiceList: FullListView         //额外服务列表
        private lateinit var linkName: TextView
        private lateinit var linkPhone: TextView
        private lateinit var linkEmail: TextView
        private lateinit var alipayTypeName: TextView
        private lateinit var alipayName: TextView
        private lateinit var alipayDetail: TextView
        private lateinit var alipayLayout: RelativeLayout
        private lateinit var payDetail: TextView
        private lateinit var payLayout: RelativeLayout
        private lateinit var buyMoreList: FullListView      //订单中购买更多的列表
        private lateinit var buyMoreLayout: RelativeLayout
        private lateinit var phoneTitle: TextView
        private lateinit var extraServicePerson: TextView   //个人信息
        private lateinit var extraServicePersonId: TextView
        private lateinit var extraFapiao: TextView
        private lateinit var phoneLayout: RelativeLayout    //客服电话布局
        /**
         * Rebuilt on every bindDetail call, with this binder as its view.
         */
        private var presenter: NewsInfoPresenter? = null
        /**
         * Created lazily on the first phone click and reused after that.
         */
        private var popupWindow: PopupWindow? = null
        /**
         * Placeholder number until bindDetail finds a service phone for the airline. Both the
         * popup label and the dial action read it.
         */
        private var phoneNumber = "00000"

        /**
         * Only these three rows are handled by this class's onClick; the other rows get per-bind
         * lambdas in bindDetail.
         */
        private fun bindClicks() {
            tipClose.setOnClickListener(this)
            phoneLayout.setOnClickListener(this)
            payLayout.setOnClickListener(this)
        }

        /**
         * Every lookup is cast to a concrete widget type, so a layout that changes a widget's type
         * fails here with ClassCastException.
         */
        init {
            tipText = view.findViewById<View>(R.id.tv_tip_text) as TextView
            tipClose = view.findViewById<View>(R.id.iv_tip_close) as ImageView
            tipContainer = view.findViewById<View>(R.id.content_tip) as RelativeLayout
            orderImage = view.findViewById<View>(R.id.order_detail_image) as ImageView
            orderStatus = view.findViewById<View>(R.id.order_status) as TextView
            moreImage = view.findViewById<View>(R.id.order_detail_more_image) as ImageView
            moneyText = view.findViewById<View>(R.id.order_detail_money) as TextView
            optionButton = view.findViewById<View>(R.id.order_detail_option_btn) as TextView
            infoText = view.findViewById<View>(R.id.order_detail_info) as TextView
            detailLayout = view.findViewById<View>(R.id.ll_order_detail)
            extraServiceLayout = view.findViewById<View>(R.id.order_detail_extra_service) as RelativeLayout
            plainInfoDetail = view.findViewById<View>(R.id.order_detail_plain_info_detail) as TextView
            plainInto = view.findViewById<View>(R.id.order_detail_plain_into) as TextView
            plainNo = view.findViewById<View>(R.id.order_detail_plain_no) as TextView
            plainDate = view.findViewById<View>(R.id.order_detail_plain_date) as TextView
            plainBegin = view.findViewById<View>(R.id.order_detail_plain_begin) as TextView
            plainEnd = view.findViewById<View>(R.id.order_detail_plain_end) as TextView
            plainInfo2Layout = view.findViewById<View>(R.id.order_detail_plain_info2) as RelativeLayout
            extraServiceTitle = view.findViewById<View>(R.id.order_detail_extra_service_title) as TextView
            extraServiceList = view.findViewById<View>(R.id.order_detail_extra_service_info) as FullListView
            linkName = view.findViewById<View>(R.id.order_link_name) as TextView
            linkPhone = view.findViewById<View>(R.id.order_link_phone) as TextView
            linkEmail = view.findViewById<View>(R.id.order_link_email) as TextView
            alipayTypeName = view.findViewById<View>(R.id.order_detail_alipay_type_name) as TextView
            alipayName = view.findViewById<View>(R.id.order_detail_alipay_name) as TextView
            alipayDetail = view.findViewById<View>(R.id.order_detail_alipay_detail) as TextView
            alipayLayout = view.findViewById<View>(R.id.order_detail_alipay) as RelativeLayout
            payDetail = view.findViewById<View>(R.id.order_detail_pay_detail) as TextView
            payLayout = view.findViewById<View>(R.id.order_detail_pay) as RelativeLayout
            buyMoreList = view.findViewById<View>(R.id.order_detail_order_buy_more_list) as FullListView
            buyMoreLayout = view.findViewById<View>(R.id.order_detail_buy_more) as RelativeLayout
            phoneTitle = view.findViewById<View>(R.id.order_detail_phone_title) as TextView
            extraServicePerson =view.findViewById<View>(R.id.order_detail_extra_service_person) as TextView
            extraServicePersonId =view.findViewById<View>(R.id.order_detail_extra_service_person_id) as TextView
            extraFapiao = view.findViewById<View>(R.id.order_detail_extra_fapiao) as TextView
            phoneLayout = view.findViewById<View>(R.id.order_detail_phone) as RelativeLayout
            bindClicks()
        }

        //绑定购买其他产品的列表
        private fun bindExtraServices(list: ArrayList<OrderDescList2Bean>?) {
            // Flattens the goods lists of all list2 entries and keeps only goods whose
            // isMergeBooking is 0. Duplicates are dropped through contains, which compares with
            // equals. Example: entries [A(0,"30"), B(1,"20")] and [A(0,"30")] give [A]. An empty
            // or null list hides the whole section.
            if (list == null || list.isEmpty()) {
                buyMoreLayout.visibility = View.GONE
            } else {
                val result = ArrayList<OrderDescGoodsInfo>()
                for (i in list.indices) {
                    var goodsBeanlist = list[i]
                    if (goodsBeanlist.goodsList!=null&&goodsBeanlist.goodsList.isNotEmpty()){
                        for (j in goodsBeanlist.goodsList.indices){
                            var goodsBean=goodsBeanlist.goodsList[j]
                            // Dereferenced outside the try, so a goods item without extension
                            // parameters or orders throws here instead of being skipped.
                            var isMereType=goodsBean.extensionParameters!!.orders!!.isMergeBooking
                            // A null pay sum or a non-integer one (for example "12.5") ends up in
                            // the empty catch, and that item is skipped.
                            try {
                                var orderPaySum=goodsBean.extensionParameters!!.orders!!.orderPaySum!!
                                // only goods with a numeric pay sum are listed
                                orderPaySum.toInt()
                                if (isMereType!=null && isMereType==0 && !result.contains(goodsBean)) {
                                    result.add(goodsBean)
                                }
                            }catch (e: Exception){

                            }
                        }
                    }

                }
                // The labeled run makes return@onfinish leave only this block; it hides the
                // section when filtering removed every item.
                run onfinish@{
                    if (result.isEmpty()){
                        buyMoreLayout.visibility = View.GONE
                        return@onfinish
                    }
                    buyMoreLayout.visibility = View.VISIBLE
                    // Uses orderTypeCode, which bindDetail sets before calling this method.
                    buyMoreList.setAdapter(
                        OrderGoodsAdapter(result, orderTypeCode)
                    )
                }
            }
        }

        /**
         * Called on every successful load, so each refresh rebinds everything. orderTypeCode is
         * set first, so the adapters created later see the current value.
         */
        fun bindDetail(orderDescData: OrderDescDataBean) {
            presenter = NewsInfoPresenter(this@ValueAddOrderDetailActivity, uiView, this)
            presenter!!.showLoading = false
            payLayout.visibility = View.GONE
            plainInfo2Layout.visibility = View.VISIBLE
            val orderBean = orderDescData.orders!!
            orderTypeCode = orderBean.orderTypeCode
            // The phone title and number change only when the airline has a service phone;
            // otherwise the previous text and the placeholder number stay.
            if(orderDescData.airCompany != null && !orderDescData.airCompany!!.csphone.isNullOrEmpty()) {
                phoneNumber = orderDescData.airCompany!!.csphone!!
                TextViewUtil.setText(
                    phoneTitle,
                    orderDescData.airCompany!!.zhname + "服务电话:" + phoneNumber
                )
            }
            // The click lambdas capture this call's orderDescData and are replaced on each bind,
            // so they always act on the latest loaded order.
            detailLayout.setOnClickListener { v ->
                ClickDebouncer.debounceClick(v)
                PriceDetailActivity.start(this@ValueAddOrderDetailActivity, orderDescData)
            }
            plainInto.setOnClickListener {
                val relationOrderId = orderDescData.orders!!.relationOrderId
                // The related order is always opened with type "1". This constant is never empty,
                // so only relationOrderId decides whether the detail page opens.
                val relationOrderType = "1"
                if (!relationOrderId.isNullOrEmpty() && !relationOrderType.isNullOrEmpty()) {
                    val bundle = Bundle()
                    bundle.putString("orderID", relationOrderId)
                    bundle.putString("orderTYpe", relationOrderType)
                    bundle.putString("orderTypeCode", orderDescData.orders!!.orderTypeCode)
                    BaseActivity.actionStart(
                        this@ValueAddOrderDetailActivity,
                        TicketOrderDetailActivity::class.java,
                        bundle
                    )
                }
            }
            // Opens the refund progress page; the button is shown only when refunded is true (see
            // below).
            optionButton.setOnClickListener { v ->
                ClickDebouncer.debounceClick(v)
                RefundTicketProgressActivity.start(this@ValueAddOrderDetailActivity, orderDescData)
            }
            // Printing the invoice needs confirmation; the left button calls OrderUtils with the
            // full loaded detail.
            extraFapiao.setOnClickListener { v ->
                ClickDebouncer.debounceClick(v)
                PromptDialog.Builder(this@ValueAddOrderDetailActivity).setTitle(R.string.dialog_title)
                    .setMessage(R.string.tip_fapiao).setLeftButton(R.string.str_sure)
                    { dialog, which ->
                        ClickDebouncer.debounceClick(which)
                        uiView.showInfo(null)
                        OrderUtils.printInvoiceForOrder(
                            this@ValueAddOrderDetailActivity,
                            uiView,
                            orderDescData
                        )
                    }.setRightButton(R.string.choose_cancle) { dialog, which ->
                        ClickDebouncer.debounceClick(which)
                        uiView.showFailure(null)
                    }.create().show()
            }
            if (orderDescData.orders != null) {
                // runBlocking blocks the calling thread until the IO coroutine returns. The
                // presenter was built with this binder as its view, and resultNewsInfo handles the
                // tip.
                runBlocking(Dispatchers.IO) {
                    presenter!!.fetchNewsInfo(
                        orderDescData.airCompany?.iatacode ?: "",
                        "NEWS_SERVICE_ORDER_TOP_TIP"
                    )
                }
                var result: String? = null
                val orders=orderDescData.orders!!
                val orderStatus = OrderUtils.parseOrderStatus(orders.orderStatus)
                // Updates the activity's bottom bar, then the status text, color and icon, all
                // from the same parsed status.
                showOrderStatus(orderStatus)
                this@OrderDetail.orderStatus.setTextColor(
                    OrderUtils.getOrderStatusColor(
                        orderStatus
                    )
                )
                this@OrderDetail.orderStatus.text =
                    OrderUtils.getOrderStatusText(orderStatus)
                orderImage.setImageResource(OrderUtils.getOrderStatusIcon(orderStatus))
                // Unparseable or null amounts stay 0. Example: sum "200" and handle "15" show
                // "￥215" as the total and "￥15" in the pay detail row.
                var totalMoney = 0f
                var payMoney = 0f
                try {
                    totalMoney = orders.orderTotalSum!!.toFloat()
                } catch (ignored: Exception) {
                }
                try {
                    payMoney = orders.orderPayHandle!!.toFloat()
                } catch (ignored: Exception) {
                }
                TextViewUtil.setText(
                    moneyText, String.format(
                        "￥%s", NumberUtils.formatNumber(
                            (totalMoney + payMoney).toString()
                        )
                    )
                )
                TextViewUtil.setText(payDetail, String.format("￥%s", NumberUtils.formatNumber(payMoney.toString())))
                // The city detail is split on "_" with trailing empty parts dropped, and index 1
                // is shown. A value like "X_Y" shows Y. A value with no second part throws
                // ArrayIndexOutOfBoundsException. The time follows the name directly, without a
                // separator.
                var airportBegin = orders.orderBeginCityDetails!!.split("_").toTypedArray()
                airportBegin = airportBegin.dropLastWhile { it.isEmpty() }.toTypedArray()
                var airportName = airportBegin[1]
                var airportTime = DateUtil.convertPattern(orders.orderGoBeginTime, "HH:mm:ss", "HH:mm")
                var item = "$airportName$airportTime"
                TextViewUtil.setText(plainBegin, item)
                airportBegin = orders.orderEndCityDetails!!.split("_").toTypedArray()
                airportBegin = airportBegin.dropLastWhile { it.isEmpty() }.toTypedArray()
                airportName = airportBegin[1]
                airportTime = DateUtil.convertPattern(orders.orderGoEndTime, "HH:mm:ss", "HH:mm")
                item = "$airportName$airportTime"
                TextViewUtil.setText(plainEnd, item)
                val airline = orders.orderGoFlightAirLine
                val flightNumber = orders.orderGoFlightNum
                TextViewUtil.setText(plainNo, "$airline$flightNumber")
                // If date parsing fails, the exception is swallowed and the date label keeps
                // whatever text it had.
                val goTime = orders.orderGoBeginDate
                try {
                    val weekDayName = DateUtil.getWeekDayName(goTime)
                    val date = DateUtil.convertPattern(goTime, "yyyy-MM-dd", "MM-dd")
                    TextViewUtil.setText(plainDate, "$date $weekDayName")
                } catch (ignored: Exception) {
                }
                // The related-order link is hidden when there is no related order id; this code
                // never makes it visible again.
                if (orders.relationOrderId.isNullOrEmpty()) {
                    plainInto.visibility = View.INVISIBLE
                }
                // Decides both the refunded tip below and the visibility of the refund-progress
                // button.
                val refunded = OrderUtils.hasRefundableItem(orders, null, orderDescData.list)
                // The tip has up to three lines: the order number, the creation time (only for a
                // positive timestamp), then a status message. Newlines are added only between
                // lines that are present.
                val tipBuilder = StringBuilder()
                if (!orders.orderNo.isNullOrEmpty()) tipBuilder.append(AppResources.getString2(R.string.order_num))
                    .append(" ").append(orders.orderNo)
                if (orders.orderCreateTime > 0) {
                    val dataString = DateUtil.formatMillis("yyyy-MM-dd HH:mm:ss", orders.orderCreateTime)
                    if (tipBuilder.isNotEmpty()) tipBuilder.append("\n")
                    tipBuilder.append((AppResources.getString2(R.string.order_time) + " " + dataString).trimIndent())
                }
                // Uses the airline name plus its hotline only when both are non-empty; in every
                // other case the fixed fallback line is used.
                val phone =
                    if (orderDescData.airCompany != null) if (!orderDescData.airCompany!!.zhname.isNullOrEmpty()) if (!orderDescData.airCompany!!.csphone.isNullOrEmpty()) orderDescData.airCompany!!.zhname + "客服热线:" + orderDescData.airCompany!!.csphone else "示例公司客服热线：00000" else "示例公司客服热线：00000" else "示例公司客服热线：00000"
                // Later rules override earlier ones. The status tip is replaced by the refunded
                // tip, and that is replaced by the pay-deadline tip for CREATED orders. For
                // example, a CREATED order whose deadline formats as "14:30" shows
                // order_create_tip with {0} = 14:30.
                result = OrderUtils.getOrderStatusTip(orderStatus, phone)
                if (refunded) {
                    result = AppResources.getString2(R.string.order_refunded_tip)
                }
                val time = DateUtil.formatMillis("HH:mm", orderDescData.payEndTime)
                if (orderStatus == OrderStatus.CREATED && !time.isNullOrEmpty()) {
                    result = MessageFormat.format(AppResources.getString2(R.string.order_create_tip), time)
                }
                if (!result.isNullOrEmpty()) tipBuilder.append(if (tipBuilder.isEmpty()) "" else "\n").append(result.trimIndent())
                TextViewUtil.setText(infoText, tipBuilder.toString())
                optionButton.visibility = if (refunded) View.VISIBLE else View.INVISIBLE
                // Clears the observers this activity owns on that LiveData before registering new
                // ones, so repeated binds do not stack observers that carry stale data.
                mCommonViewModel.useNewCertInfo().removeObservers(this@ValueAddOrderDetailActivity)
                if (orderDescData.list != null && orderDescData.list.isNotEmpty()) {
                    // The inverted flag is the editable argument: with the flag off, the original
                    // pi fields are shown, and with it on, the New fields. The call right after
                    // renders the current state at once; TRUE == value treats null as false.
                    mCommonViewModel.useNewCertInfo().observe(this@ValueAddOrderDetailActivity) {
                        bindPassengerInfo(orderDescData, !it)
                    }
                    bindPassengerInfo(orderDescData, !(java.lang.Boolean.TRUE == mCommonViewModel.useNewCertInfo().value))
                    //获取订单对应的乘机人列表，并显示
                    val orderDescListBean = orderDescData.list[0] as OrderDescListBean
                    // When the show-new flag is not set, this writes extraServicePersonId again from
                    // piNumber and ticketNumber of the first entry. The observer's next call to
                    // bindPassengerInfo replaces it.
                    val sb=SpannableStringBuilder()
                    // Builds a masked certificate-number line and a ticket-number line, both at 14
                    // size in gray, from the first entry's original fields.
                    val string = SpannableString(
                        AppResources.getString2(R.string.persion_num_num) + ": " + TicketHelper.getInstance()
                            .maskMiddleDigits(orderDescListBean.extensionParameters!!.orders!!.piNumber)
                    )
                    string.setSpan(
                        AbsoluteSizeSpan(AppResources.getDimension(R.dimen.textSize_14)),
                        0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string.setSpan(
                        ForegroundColorSpan(AppResources.getColor2(R.color.shawn_current_gray)),
                        0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sb.append(string)
                    sb.append("\n")
                    val string2 = SpannableString(orderDescListBean.extensionParameters?.orders?.ticketNumber?: "")
                    string2.setSpan(
                        AbsoluteSizeSpan(AppResources.getDimension(R.dimen.textSize_14)),
                        0, string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string2.setSpan(
                        ForegroundColorSpan(AppResources.getColor2(R.color.shawn_current_gray)),
                        0, string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sb.append(string2)
                    if (!(java.lang.Boolean.TRUE == mCommonViewModel.useNewCertInfo().value)) TextViewUtil.setText(extraServicePersonId,sb)
                    // The adapter receives the whole list and the full detail; bindPassengerInfo
                    // replaces it on every flag change.
                    extraServiceList.setAdapter(
                        OrderExtraServiceAdapter(
                            this@ValueAddOrderDetailActivity, orderDescData.list as ArrayList<OrderDescListBean?>,orderDescData
                        )
                    )
                }
                // Registered whether or not the list is empty, so the contact rows always follow
                // the flag.
                mCommonViewModel.useNewCertInfo().observe(this@ValueAddOrderDetailActivity) {
                    bindLinkInfo(orderDescData, !it)
                }

                bindLinkInfo(orderDescData, !(java.lang.Boolean.TRUE == mCommonViewModel.useNewCertInfo().value))
                // Pay details are shown only when a pay type exists. Any exception while
                // formatting hides the whole pay section.
                val payType = orders.orderPayType
                if (payType.isNullOrEmpty()) {
                    alipayLayout.visibility = View.GONE
                } else {
                    try {
                        alipayLayout.visibility = View.VISIBLE
                        TextViewUtil.setText(alipayName, payType)
                        val alipayInfo =
                            (AppResources.getString2(R.string.order_price) + " " + orders.orderPaySum + "\n"
                                    + AppResources.getString2(R.string.order_pay_time) + " " + DateUtil.formatMillis(
                                "yyyy-MM-dd HH:mm:ss",
                                orders.orderPayTime
                            ) + "\n"
                                    + AppResources.getString2(R.string.order_pay_num) + " " + orders.orderAlipaySeq)
                        TextViewUtil.setText(alipayDetail, alipayInfo)
                    } catch (e: Exception) {
                        alipayLayout.visibility = View.GONE
                    }
                }
                // The second list is cast to ArrayList; bindExtraServices handles null or empty by
                // hiding the buy-more section.
                bindExtraServices(orderDescData.list2 as ArrayList<OrderDescList2Bean>)
                getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA)
            }
        }

        //绑定联系人信息
        private fun bindLinkInfo(bean: OrderDescDataBean, editable: Boolean) {
            // With editable true, the original userLink fields are shown; otherwise the New
            // variants. Example: with the flag unset, editable is true, so userLinkMan is shown
            // rather than userLinkManNew.
            val orders=bean.orders!!
            var name = orders.userLinkManNew
            var phone =orders.userLinkPhoneNew
            var email =orders.userLinkEmailNew
            if (editable) {
                name = orders.userLinkMan
                phone = orders.userLinkPhone
                email = orders.userLinkEmail
            }
            TextViewUtil.setText(linkName, name)
            TextViewUtil.setText(linkPhone, phone)
            TextViewUtil.setText(linkEmail, email)
        }


        //绑定一些机票信息
        private fun bindPassengerInfo(bean: OrderDescDataBean, editable: Boolean) {
            //获取订单对应的乘机人列表，并显示
            extraFapiao.visibility = if (OrderUtils.canPrintInvoice(bean)) View.VISIBLE else View.INVISIBLE
            // Reads only the first list entry, so callers must make sure the list is non-empty;
            // bindDetail checks this before the first call. Missing values become "".
            // Invoice-button visibility is set just before this, from canPrintInvoice.
            val orderDescListBean = bean.list[0] as OrderDescListBean
            var name = orderDescListBean.extensionParameters?.orders?.piNameNew ?: ""
            var num =orderDescListBean.extensionParameters?.orders?.piNumberNew ?: ""
            var  snum = orderDescListBean.extensionParameters?.orders?.ticketNumberNew ?: ""
            if (editable) {
                name = orderDescListBean.extensionParameters?.orders?.piName ?: ""
                num =orderDescListBean.extensionParameters?.orders?.piNumber ?: ""
                snum =orderDescListBean.extensionParameters?.orders?.ticketNumber ?: ""
            }
            // The name goes in plainly; the certificate number has its middle digits masked by
            // TicketHelper before it is shown.
            TextViewUtil.setText(extraServicePerson, name)
            val sb= SpannableStringBuilder()
            val string = SpannableString(
                AppResources.getString2(R.string.persion_num_num) + ": " + TicketHelper.getInstance()
                    .maskMiddleDigits(num)
            )
            string.setSpan(
                AbsoluteSizeSpan(AppResources.getDimension(R.dimen.textSize_14)),
                0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(
                ForegroundColorSpan(AppResources.getColor2(R.color.shawn_current_gray)),
                0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(string)
            sb.append("\n")
            // The ticket number forms a second line with the same size and color spans as the
            // first.
            val string2 = SpannableString(snum?: "")
            string2.setSpan(
                AbsoluteSizeSpan(AppResources.getDimension(R.dimen.textSize_14)),
                0, string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string2.setSpan(
                ForegroundColorSpan(AppResources.getColor2(R.color.shawn_current_gray)),
                0, string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            sb.append(string2)
            TextViewUtil.setText(extraServicePersonId,sb)

            // The adapter is rebuilt on every call, so the list picks up the current editable
            // choice through the detail bean.
            extraServiceList.setAdapter(
                OrderExtraServiceAdapter(
                    this@ValueAddOrderDetailActivity, bean.list as ArrayList<OrderDescListBean>,bean
                )
            )
        }

        /**
         * Handles the tip close button, the phone row and the pay row registered in bindClicks.
         */
        override fun onClick(v: View) {
            ClickDebouncer.debounceClick(v)
            when (v.id) {
                R.id.iv_tip_close -> tipContainer.visibility = View.GONE
                // The popup is anchored to the activity's orderFrame. The label joins
                // phone_call_tip with the current phoneNumber.
                R.id.order_detail_phone -> showPhoneCallPopup(
                    orderFrame,
                    AppResources.getString2(R.string.phone_call_tip) + phoneNumber,
                    AppResources.getString2(R.string.phone_help_worktime)
                )
                // Opens a single-column content page by its column code, with itinerart_info as
                // the title.
                R.id.order_detail_pay ->
                    ColumnSingleActivity.startByColumnCode(this@ValueAddOrderDetailActivity,AppResources.getString2(R.string.itinerart_info),null,"COLUMN_PAY_HANDLE_AMOUNT_DESC")
            }
        }

        /**
         * A null detail hides the tip. Otherwise the HTML is converted to plain text and all
         * whitespace is removed, even between words: "<p>Gate 3 open</p>" becomes "Gate3open".
         */
        override fun resultNewsInfo(detail: NewsInfoDetail?, type: String) {
            val content = if (detail == null) "" else detail.content!!
            if (!content.isNullOrEmpty()) {
                var tip = Html.fromHtml(content).toString()
                tip = tip.replace("\\s+".toRegex(), "")
                tipContainer.visibility = View.VISIBLE
                tipText.text = tip
            } else {
                tipContainer.visibility = View.GONE
            }
        }

        //显示拨打电话的弹窗
        private fun showPhoneCallPopup(view: View, phone: String, worktime: String) {
            // Built once and reused. Later calls only replace the phone label; the work-time text
            // keeps its first value.
            if (popupWindow == null) {
                val contentView = LayoutInflater.from(this@ValueAddOrderDetailActivity)
                    .inflate(R.layout.popu_single_call, null)
                // The last argument makes the popup focusable, so it takes input focus while
                // shown.
                popupWindow = PopupWindow(
                    contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
                )
                val workTimeText = contentView.findViewById<View>(R.id.tv_work_time) as TextView
                val phoneText = contentView.findViewById<View>(R.id.tv_phone) as TextView
                val cancelText = contentView.findViewById<View>(R.id.tv_cancle) as TextView
                workTimeText.text = worktime
                phoneText.text = phone
                // Dialing uses the phoneNumber field at tap time, not the label text, which
                // carries a prefix.
                phoneText.setOnClickListener { v ->
                    ClickDebouncer.debounceClick(v)
                    DeviceUtil.dialPhone(
                        this@ValueAddOrderDetailActivity,
                        phoneNumber
                    )
                }
                // Cancelling restores full window alpha and dismisses the popup; the dismiss
                // listener below restores alpha again for outside taps.
                cancelText.setOnClickListener { v ->
                    ClickDebouncer.debounceClick(v)
                    if (popupWindow != null && popupWindow!!.isShowing) {
                        TicketHelper.getInstance().setWindowAlpha(1.0f, this@ValueAddOrderDetailActivity)
                        popupWindow!!.dismiss()
                    }
                }
                popupWindow!!.isOutsideTouchable = true
                popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                popupWindow
                    ?.setOnDismissListener {
                        TicketHelper.getInstance()
                            .setWindowAlpha(1.0f, this@ValueAddOrderDetailActivity)
                    }
                // The popup gets a background drawable; older Android versions need one before
                // outside touches can dismiss a PopupWindow.
                popupWindow!!.setBackgroundDrawable(BitmapDrawable())
            }
            (popupWindow!!.contentView.findViewById<View>(R.id.tv_phone) as TextView).text = phone
            // The window is dimmed to 0.7 while the popup is shown; both dismiss paths set it back
            // to 1.0.
            TicketHelper.getInstance().setWindowAlpha(0.7f, this@ValueAddOrderDetailActivity)
            popupWindow!!.animationStyle = R.style.mypopwindow_anim_style
            popupWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }
}
