/*
 * Shows refund progress for one order as a list of refund cards, plus an optional airline tip
 * banner. initListener reads the order from the intent and starts the tip request; bindViewModel
 * looks up the views; each onResume rebuilds the list adapter from the same order. Flight tickets
 * in list2 are grouped by refund number into one card per group, with summed fees and amounts.
 * Goods refunds from list2 and list are added after these groups. The presenter's reply reaches
 * resultColumnInfoSingle, which picks an airline-specific tip, falls back to a general one, or
 * hides the banner.
 */
package com.belletra.ticket.module.refund

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletra.belletraStore.R
import app.ticket.visitor.RefundItem
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.RefundData
import com.belletra.ticket.model.response.order.OrderDescDataBean
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo
import com.belletra.ticket.model.response.order.OrderDescList2Bean
import com.belletra.ticket.module.common.presenter.NewsPresenter
import com.belletra.ticket.util.NumberUtils
import com.belletra.ticket.util.ValueUtils
import itemfactory.ItemAdapter
import itemfactory.ItemModel
import news.NewsView
import java.util.Arrays

/**
 * <p>退票进度</p>
 */
class RefundTicketProgressActivity : BaseActivity(), NewsView {

    companion object {

        /**
         * The order goes in as the "data" extra. initListener requires the order and its airline
         * to be non-null.
         */
        @JvmStatic
        fun start(context: Context, bean: OrderDescDataBean?) {
            val intent = Intent(context, RefundTicketProgressActivity::class.java)
            intent.putExtra("data", bean)
            context.startActivity(intent)
        }
    }

    private var presenter: NewsPresenter? = null
    var refundRecycleview: RecyclerView? = null
    var refundFrame: LinearLayout? = null
    var orderTipText: TextView? = null
    var orderTipClose: ImageView? = null
    var orderTip: RelativeLayout? = null

    /**
     * Order read from the intent. The list builders and the tip handler all dereference it.
     */
    private var orderDescData: OrderDescDataBean? = null

    override fun initView() {
        setContentView(R.layout.activity_refund_detail)
    }

    override fun initListener() {

        navigationBar.setTitle(getString(R.string.refund_jindu))
        navigationBar.setTitleTextViewShow(true)

        orderDescData = ValueUtils.castOrNull(intent.getSerializableExtra("data"))

        presenter = NewsPresenter(this, uiView, this)
        // The reply arrives in resultColumnInfoSingle, which fills or hides the tip banner.
        presenter!!.loadColumnInfo(orderDescData!!.airCompany!!.iatacode, "COLUMN_CONSTANT_FLIGHT_TIP_REFOUND_RESULT")
    }

    override fun loadData() {


        // Closing only hides the banner; a later tip result can make it visible again.
        orderTipClose!!.setOnClickListener { hideOrderTip(it) }
    }

    fun hideOrderTip(view: View) {
        orderTip!!.visibility = View.GONE
    }

    override fun bindViewModel() {
        refundRecycleview = findViewById(R.id.refund_recycleview)
        refundFrame = findViewById(R.id.refund_frame)
        orderTipText = findViewById(R.id.tv_tip_text)
        orderTipClose = findViewById(R.id.iv_tip_close)
        orderTip = findViewById(R.id.content_tip)
    }

    /**
     * Runs from onResume, so a new adapter is built from the same order each time the screen
     * returns to the front.
     */
    fun init() {
        refundRecycleview!!.layoutManager = LinearLayoutManager(this)
        refundRecycleview!!.adapter = ItemAdapter(buildRefundList(), this)
    }

    /**
     * Cards come in a fixed order: one per flight refund number from list2, then goods refunds
     * attached to list2 entries, then refunds from list.
     */
    fun buildRefundList(): List<ItemModel> {

        val refundList = mutableListOf<ItemModel>()

        if (ValueUtils.isNotEmptyCollection(orderDescData!!.list2)) {
            var goOrBackNum: String?

            val map = mutableMapOf<String?, MutableList<OrderDescList2Bean>>()
            for (bean in orderDescData!!.list2) {
                if (!bean.isValidRefundProgress(false) && !bean.isValidRefundProgress(true)) { //判断去程和返程是否满足退款状态
                    continue
                }

                // A ticket valid on both legs is grouped under its outbound refund number.
                goOrBackNum = if(bean.isValidRefundProgress(false)) {
                    bean.refundTicketGoNum
                } else {
                    bean.refundTicketBackNum!!
                }

                // Groups tickets by refund number. For example, two tickets that both have
                // outbound number R1 share one list and become one card. A null number is also a
                // valid key.
                map[goOrBackNum]
                    ?.add(bean)
                    ?: map.put(goOrBackNum, mutableListOf(bean))
            }

            // mutableMapOf keeps insertion order, so cards appear in the order in which each
            // refund number first occurs.
            map.entries.forEach { m ->

                if (ValueUtils.isEmptyCollection(m.value)) {
                    return@forEach
                }

                val refundData = RefundData()
                refundData.refundType = 0
                val relationInfos = mutableListOf<RefundData.RelationInfo>()
                // Each ticket's fee and refund amount are added into running string totals. For
                // example, fees 10 and 5.5 in one group end with their sum, 15.5, in orderKou.
                var totalPoundage = "0.00"
                var totalOrderMoney = "0.00"
                m.value.forEach {

                    // Number, date and state are overwritten for every ticket, so the last ticket
                    // in the group decides the date and state shown.
                    if (it.isValidRefundProgress(false)) {

                        refundData.orderNo = it.refundTicketGoNum
                        refundData.orderDate = it.refundTicketGoTime
                        refundData.refundState = it.refundTicketGoState

                        totalPoundage = NumberUtils.sumNumbers(0, totalPoundage, ValueUtils.toFloatSafe(it.refundTicketGoPoundage).toString())
                        totalOrderMoney = NumberUtils.sumNumbers(0, totalOrderMoney, ValueUtils.toFloatSafe(it.refundTicketGoMoney).toString())
                    } else if (it.isValidRefundProgress(true)) {

                        refundData.orderNo = it.refundTicketBackNum
                        refundData.orderDate = it.refundTicketBackTime
                        refundData.refundState = it.refundTicketBackState

                        totalPoundage = NumberUtils.sumNumbers(0,
                            totalPoundage,
                            ValueUtils.toFloatSafe(it.refundTicketBackPoundage!!).toString()
                        )
                        totalOrderMoney = NumberUtils.sumNumbers(0,
                            totalOrderMoney,
                            ValueUtils.toFloatSafe(it.refundTicketBackMoney).toString()
                        )
                    }

                    // Reformatted after each ticket, so the last pass leaves the full group total.
                    refundData.orderKou = String.format("￥%s", NumberUtils.formatNumber(totalPoundage))
                    refundData.orderTui = String.format("￥%s", NumberUtils.formatNumber(totalOrderMoney))

                    // A ticket whose outbound leg is not in a refund state uses the return leg's airline.
                    val airCode = if (!it.isValidRefundProgress(false)) {
                        orderDescData!!.orders!!.orderBackFlightAirLine
                    } else {
                        orderDescData!!.orders!!.orderGoFlightAirLine
                    }
                    val ticketNo = it.detailTicketNumber
                    // Route line: begin city, end city, then the airline code joined directly to
                    // the flight number.
                    val routeDetail = String.format("%s-%s %s%s", it.getBeginCityName(), it.getEndCityName(), airCode, it.detailFlightNo)
                    relationInfos.add(RefundData.RelationInfo(ticketNo, routeDetail))
                }

                refundData.relationInfoList = relationInfos

                if (ValueUtils.isNotEmptyCollection(refundData.relationInfoList)) {
                    refundList.add(RefundItem(refundData))
                }
            }

            // Goods refunds are taken from every list2 entry, including entries skipped above
            // because they were not in a refund state.
            for (orderDescList2Bean in orderDescData!!.list2) {
                refundList.addAll(buildGoodsRefunds(orderDescList2Bean.goodsList))
            }
        }

        if (ValueUtils.isNotEmptyCollection(orderDescData!!.list)) {

            for (orderDescListBean in orderDescData!!.list) {

                // For orderType "1", refunds come from each entry's goods list. Otherwise the
                // entry itself is a goods refund, and it is skipped when it has no refund number.
                if ("1" == orderDescData!!.orders!!.orderType) {
                    refundList.addAll(buildGoodsRefunds(orderDescListBean.goodsList))
                } else if (TextUtils.isEmpty(orderDescListBean.goodsRefundNum)) {
                    continue
                } else {

                    val refundData = RefundData()
                    // refundType 1 marks a goods refund; flight groups use 0.
                    refundData.refundType = 1
                    refundData.orderNo = orderDescListBean.goodsRefundNum
                    refundData.orderDate = orderDescListBean.goodsRefundTime
                    refundData.refundState = orderDescListBean.goodsRefundStatus

                    if (TextUtils.isEmpty(orderDescListBean.goodsRefundPoundage)) {
                        refundData.orderKou = "0.00"
                    } else {
                        refundData.orderKou = String.format(String.format("￥%s", NumberUtils.formatNumber(orderDescListBean.goodsRefundPoundage)))
                    }

                    refundData.orderTui = String.format("￥%s", NumberUtils.formatNumber(orderDescListBean.goodsRefundMoney))

                    // One relation: the ticket number and a begin-end city route, with no flight
                    // number. ticketNumber and extensionParameters must be non-null.
                    refundData.relationInfoList = Arrays.asList(RefundData.RelationInfo(
                        orderDescListBean.ticketNumber!!,
                        String.format("%s-%s", orderDescListBean.extensionParameters!!.getBeginCityName(), orderDescListBean.extensionParameters!!.getEndCityName())))

                    refundList.add(RefundItem(refundData))
                }
            }
        }

        return refundList
    }

    /**
     * Makes one goods card for each item that has a refund number; null or empty input gives an
     * empty list.
     */
    fun buildGoodsRefunds(goodsInfos: List<OrderDescGoodsInfo>?): List<ItemModel> {

        if (ValueUtils.isEmptyCollection(goodsInfos)) {
            return mutableListOf()
        }

        val refunds = mutableListOf<ItemModel>()
        for (goodsInfo in goodsInfos!!) {
            if (TextUtils.isEmpty(goodsInfo.goodsRefundNum)) {
                continue
            }

            val refundData = RefundData()
            refundData.refundType = 1
            refundData.orderNo = goodsInfo.goodsRefundNum
            refundData.orderDate = goodsInfo.goodsRefundTime
            refundData.refundState = goodsInfo.goodsRefundStatus

            if (TextUtils.isEmpty(goodsInfo.goodsRefundPoundage)) {
                refundData.orderKou = "0.00"
            } else {
                refundData.orderKou = String.format("￥%s", NumberUtils.formatNumber(goodsInfo.goodsRefundPoundage))
            }

            refundData.orderTui = String.format("￥%s", NumberUtils.formatNumber(goodsInfo.goodsRefundMoney))
            refundData.relationInfoList = Arrays.asList(RefundData.RelationInfo(
                goodsInfo.ticketNumber!!,
                String.format("%s-%s", goodsInfo.extensionParameters!!.getBeginCityName(), goodsInfo.extensionParameters!!.getEndCityName()))
            )

            refunds.add(RefundItem(refundData))
        }

        return refunds
    }

    override fun onResume() {
        super.onResume()
        init()
    }

    /**
     * Prefers a tip whose title equals the airline's IATA code and falls back to the one titled
     * NORMAL. When several match, the last one in the list wins.
     */
    override fun resultColumnInfoSingle(newsInfoDetailList: MutableList<NewsInfoDetail>, columnCodeOrColumnId: String, b: Boolean) {
        // An empty result leaves the banner as it was.
        if (ValueUtils.isEmptyCollection(newsInfoDetailList)) {
            return
        }

        var content: String? = null
        var companyNormalContent: String? = null
        for (info in newsInfoDetailList) {

            if (!TextUtils.isEmpty(info.newsTitle) && info.newsTitle == "NORMAL") {
                companyNormalContent = info.content
            } else if (!TextUtils.isEmpty(orderDescData!!.airCompany!!.iatacode) && orderDescData!!.airCompany!!.iatacode == info.newsTitle) {
                content = info.content
            }
        }

        if (TextUtils.isEmpty(content)) {
            content = companyNormalContent
        }
        // If neither tip is present, the banner is hidden.
        if (!TextUtils.isEmpty(content)) {
            var str = Html.fromHtml(content).toString() //去除HTML标签
            str = str.replace("\\s+".toRegex(), "") //去除空格

            orderTip!!.visibility = View.VISIBLE
            orderTipText!!.text = str
        } else {
            orderTip!!.visibility = View.GONE
        }
    }

}
