/*
 * Shows a price breakdown screen for one order that is passed in through an Intent extra. start
 * packs an OrderDescDataBean under the key "orderDescData"; initListener reads it back into
 * orderDescData, writes the sum of the order total and handling fee into the header, and builds a
 * flat list of ItemModel rows for a RecyclerView. Orders of type "1" get rows from
 * buildFlightPriceItems, called once for the outbound segment and once for the return segment;
 * type "2" orders get rows from buildListPriceItems; preferential rows are appended last in both
 * cases. Both builders read the shared orderDescData field, and the flight builder also changes
 * the order's hotel object across its two calls. The views are looked up in bindViewModel, which
 * must run before initListener or loadData touch these lateinit fields.
 */
package com.belletra.ticket.module.order

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.CityItemBean
import com.belletra.ticket.model.PriceData
import com.belletra.ticket.model.response.order.OrderDescDataBean
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo
import com.belletra.ticket.model.response.order.OrderDescList2Bean
import com.belletra.ticket.model.response.order.OrderDescListBean
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.TicketHelper
import com.belletra.ticket.util.castOrNull
import com.belletra.ticket.util.disableClickTemporarily
import com.belletra.ticket.util.formatNumber
import com.belletra.ticket.util.isEmptyCollection
import com.belletra.ticket.util.isNotEmptyCollection
import com.belletra.ticket.util.sumNumbers
import com.belletra.ticket.util.toFloatSafe
import java.text.MessageFormat
import itemfactory.ItemAdapter
import itemfactory.ItemModel
import app.ticket.visitor.HotelItem
import app.ticket.visitor.PreferentialItem
import app.ticket.visitor.PriceItem
import app.ticket.visitor.TicketItem
import app.ticket.visitor.TitleItem

/**
 * 价格详情
 */
class PriceDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Receives the total built in initListener; lateinit, so reading it before bindViewModel
     * assigns it throws.
     */
    lateinit var totalPriceView: TextView

    lateinit var priceDetailRecycleView: RecyclerView
    lateinit var closeView: View

    companion object {
        @JvmStatic
        fun start(context: Context, orderDescData: OrderDescDataBean?) {
            // The extra key must match the one read with getSerializableExtra in initListener, or
            // orderDescData ends up null.
            Intent(context, PriceDetailActivity::class.java).let {
                it.putExtra("orderDescData", orderDescData)
                context.startActivity(it)
            }
        }
    }

    override fun initView() {
        setContentView(R.layout.activity_price_detail)
    }

    /**
     * Shared by initListener and both builder methods; it is assigned in initListener before any
     * builder runs, and every builder dereferences it with !!, so it must be non-null by then.
     */
    var orderDescData: OrderDescDataBean? = null

    override fun initListener() {
        navigationBar.visibility = View.GONE
        // castOrNull leaves the field null when the extra is missing or of another type; the !!
        // uses that follow then throw instead of showing an empty screen.
        orderDescData = intent.getSerializableExtra("orderDescData").castOrNull<OrderDescDataBean>()

        // The handling fee is added on top of the order total, each first normalised through
        // toFloatSafe and back to a string; for example, totals "100" and "20" reach sumNumbers as
        // "100.0" and "20.0".
        val totalPrice = sumNumbers(
            0,
            orderDescData!!.orders!!.orderTotalSum.toFloatSafe().toString(),
            orderDescData!!.orders!!.orderPayHandle.toFloatSafe().toString()
        )
        totalPriceView.text = "￥%s".format(totalPrice)
        val priceItems: MutableList<ItemModel> = ArrayList()
        // Any orderType other than "1" or "2" adds no trip rows, so the list holds only
        // preferential rows, if there are any.
        when (orderDescData!!.orders!!.orderType) {
            "1" -> {
                // 去
                val orderDescList = orderDescData!!.getOrderDescList2(false)
                // 返
                val orderDescList2 = orderDescData!!.getOrderDescList2(true)
                // Segment headers and go/back marking are turned on only when both directions have
                // passengers; a one-way order passes false to both calls, and its empty return
                // list makes the second call return nothing.
                val showSegmentFlag: Boolean = orderDescList.isNotEmptyCollection() && orderDescList2.isNotEmptyCollection()
                // Outbound must be built before return, because the return call adds onto the
                // hotel price that the outbound call resets.
                priceItems.addAll(buildFlightPriceItems(orderDescList, showSegmentFlag, "1"))
                priceItems.addAll(buildFlightPriceItems(orderDescList2, showSegmentFlag, "2"))
            }
            "2" -> {
                priceItems.addAll(buildListPriceItems(orderDescData!!.list))
            }
        }

        // 优惠
        val preferentialInfos = orderDescData!!.preferentialInfos!!
        // The "优惠" title row is added only when at least one preferential entry follows it.
        if (preferentialInfos.isNotEmpty()) {
            priceItems.add(TitleItem("优惠"))
        }
        val preferentialSize = orderDescData!!.preferentialInfos!!.size
        // One PreferentialItem per entry, kept in the order the server sent them.
        for (i in 0 until preferentialSize) {
            priceItems.add(PreferentialItem(orderDescData!!.preferentialInfos!![i]))
        }

        priceDetailRecycleView.layoutManager = LinearLayoutManager(this@PriceDetailActivity)
        priceDetailRecycleView.adapter = ItemAdapter(priceItems, this@PriceDetailActivity)
    }

    // 给价格详情添加保险项目
    fun addGoodsPriceItem(
        goodsInfo: OrderDescGoodsInfo,
        isGoBack: Boolean,
        price: Float,
        priceItems: MutableList<ItemModel>
    ) {
        // 保险
        val priceData = PriceData()
        // Each insurance good becomes its own row with a count of 1 and is never merged with other
        // goods of the same kind.
        priceData.type = 4
        priceData.passengerType = goodsInfo.goodsChName!!
        priceData.isGoBack = isGoBack
        val ticketPrice = "￥%s".format(price.toString().formatNumber())
        priceData.ticketPrice = ticketPrice
        val continued = MessageFormat.format(
            AppResources.getString2(R.string.food_num),
            1
        )
        priceData.ticketDetail = continued
        priceItems.add(PriceItem(priceData))
    }

    /**
     * Collapses a flat goods list into at most three summary rows, always in the order meal,
     * luggage, lounge; an empty list gives an empty result.
     */
    fun buildListPriceItems(orderDescList: List<OrderDescListBean>): List<ItemModel> {
        var mealPrice = 0f
        var mealCount = 0
        var luggagePrice = 0f
        var luggageWeight = 0
        var loungePrice = 0f
        var loungeCount = 0
        val priceItems: MutableList<ItemModel> = ArrayList()
        if (orderDescList.isEmptyCollection()) {
            return priceItems
        }
        for (item in orderDescList) {
            val goodsBak2 = item.goodsBak2!!
            // The substring checks run in order, so a code that contains both "BAGS" and "LOUNGE"
            // counts as luggage, and any code matching neither counts as a meal.
            when {
                goodsBak2.contains("BAGS") -> {
                    var goodsWeight: String? = item.goodsWeight
                    if (TextUtils.isEmpty(goodsWeight)) {
                        goodsWeight = item.goodsChName
                    }
                    if (!TextUtils.isEmpty(goodsWeight)) {
                        // The weight text is normalised so that "KG" becomes "公斤", then cut at "公"
                        // and the leading piece is parsed: "20KG" becomes "20公斤", splits into "20"
                        // and "斤", and adds 20. The running Int sum truncates after each item, so
                        // two "2.5KG" bags give 2 and then 4, not 5.
                        luggageWeight = (luggageWeight + goodsWeight!!.replace("KG", "公斤").split("公".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0].toFloatSafe()).toInt()
                    }
                    luggagePrice += item.goodsPrice!!.toFloatSafe()
                }
                goodsBak2.contains("LOUNGE") -> {
                    loungeCount += 1
                    loungePrice += item.goodsPrice!!.toFloatSafe()
                }
                else -> {
                    mealCount += 1
                    mealPrice += item.goodsPrice!!.toFloatSafe()
                }
            }
        }
        // A summary row is skipped unless both its count (or weight) and its summed price are
        // above zero, so free goods leave no row.
        if (mealCount > 0 && mealPrice > 0f) {
            // 添加餐食
            val priceData = PriceData()
            priceData.type = 4
            priceData.passengerType = AppResources.getString2(R.string.food_name)
            val ticketPrice = "￥%s".format(mealPrice.toString().formatNumber())
            priceData.ticketPrice = ticketPrice
            val continued = MessageFormat.format(
                AppResources.getString2(R.string.food_num),
                mealCount
            )
            priceData.ticketDetail = continued
            priceItems.add(PriceItem(priceData))
        }
        if (luggageWeight > 0 && luggagePrice > 0f) {
            // 添加行李
            val priceData = PriceData()
            priceData.type = 2
            priceData.passengerType = AppResources.getString2(R.string.more_name)
            val ticketPrice = "￥%s".format(luggagePrice.toString().formatNumber())
            priceData.ticketPrice = ticketPrice
            priceData.ticketDetail = luggageWeight.toString() + "公斤"
            priceItems.add(PriceItem(priceData))
        }
        if (loungeCount > 0 && loungePrice > 0f) {
            // 添加休息室
            val priceData = PriceData()
            priceData.type = 4
            priceData.passengerType = AppResources.getString2(R.string.lounge)
            val ticketPrice = "￥%s".format(loungePrice.toString().formatNumber())
            priceData.ticketPrice = ticketPrice
            val continued = MessageFormat.format(
                AppResources.getString2(R.string.one),
                loungeCount
            )
            priceData.ticketDetail = continued
            priceItems.add(PriceItem(priceData))
        }
        return priceItems
    }

    /**
     * Builds the rows for one flight direction: either one meal-set row or one ticket row per
     * passenger type, then the handling fee, the hotel, insurance, aggregated meal, luggage and
     * lounge rows, and finally the refund-rights row. An empty passenger list returns at once, so
     * none of these rows appear for that direction.
     */
    fun buildFlightPriceItems(orderDescList2: List<OrderDescList2Bean>, showSegmentFlag: Boolean, segmentType: String?): List<ItemModel> {
        // 餐食价钱
        var mealPrice = 0f
        var mealCount = 0
        // 行李价钱
        var luggagePrice = 0f
        var luggageWeight = 0
        // 休息室价钱
        var loungePrice = 0f
        var loungeCount = 0
        val priceItems: MutableList<ItemModel> = ArrayList()
        if (orderDescList2.isEmptyCollection()) {
            return priceItems
        }
        // 含酒店时累计的机票价格
        var ticketTotalPrice = 0f
        // Set once the meal-set row replaces the per-passenger ticket rows; it also suppresses the
        // handling-fee row.
        var set = false
        if (orderDescData!!.mealSetDesc != null) {
            val mealSet = orderDescData!!.mealSetGood
            if (mealSet != null) {
                val priceData = PriceData()
                priceData.type = 5
                priceData.passengerType = String.format("%s（成人票）", orderDescData!!.mealSetDesc!!.typeName)
                val ticketPrice = "￥%s".format(orderDescData!!.mealSetDesc!!.totalPrice.formatNumber())
                priceData.ticketPrice = ticketPrice
                val continued1 = MessageFormat.format(
                    AppResources.getString2(R.string.one),
                    1
                )
                priceData.ticketDetail = continued1
                priceItems.add(PriceItem(priceData))
                set = true
            }
        }
        if (!set) {
            // Distinct non-empty passenger types in first-seen order; entries with an empty piType
            // get no ticket row.
            val piTypeArray = ArrayList<String>()
            for (item in orderDescList2) {
                // 乘客类型去重
                val piType = item.piType
                if (!TextUtils.isEmpty(piType) && !piTypeArray.contains(piType)) {
                    piTypeArray.add(piType)
                }
            }
            var i = 0
            val pSize = piTypeArray.size
            // For types "A", "A", "B", this loop makes two groups: "A" with count 2, priced from
            // the first entry, and "B" with count 1, priced from the third.
            while (i < pSize) {
                val piType = piTypeArray[i]
                val passengerPrices: MutableList<OrderDescList2Bean> = ArrayList()
                for (item in orderDescList2) {
                    val piType2 = item.piType
                    if (!TextUtils.isEmpty(piType2) && TextUtils.equals(piType2, piType)) {
                        passengerPrices.add(item)
                    }
                }
                if (passengerPrices.isNotEmpty()) {
                    // All prices come from the first passenger in the group; the count shown is
                    // the group size, and the prices are never multiplied by it.
                    val tempPrice = passengerPrices[0]
                    val detailTicketTPrice = tempPrice.detailTicketTPrice.toFloatSafe()
                    val detailTicketFPrice = tempPrice.detailTicketFPrice.toFloatSafe()
                    val detailTicketCPrice = tempPrice.originDetailTicketPrice.toFloatSafe()
                    val detailTicketFwPrice = tempPrice.detailTicketFwPrice.toFloatSafe()
                    val detailTicketHkPrice = tempPrice.detailTicketHkPrice.toFloatSafe()
                    val detailTicketABPrice = tempPrice.detailTicketAbPrice.toFloatSafe()
                    // With a hotel, no ticket row is drawn; the first passenger's T, F and origin
                    // prices are added once per passenger type into the hotel's ticket total.
                    if (orderDescData!!.hotel != null) {
                        ticketTotalPrice += detailTicketTPrice + detailTicketFPrice + detailTicketCPrice
                    } else {
                        val priceData = PriceData()
                        priceData.useInterest = tempPrice.useInterest
                        priceData.type = 0
                        priceData.passengerType = piType
                        val ticketName = AppResources.getString2(R.string.ticket_price_str)
                        priceData.ticketName = ticketName
                        val ticketPrice =
                            "￥%s".format(detailTicketCPrice.toString().formatNumber())
                        priceData.ticketPrice = ticketPrice
                        priceData.isGoBack = showSegmentFlag
                        priceData.segmentType = segmentType
                        // Only the first passenger type carries the segment header, so it shows
                        // once per direction.
                        priceData.isShowSegmentFlag = (showSegmentFlag && i == 0)


                        val continued2 = MessageFormat.format(
                            AppResources.getString2(R.string.price_num_detail),
                            passengerPrices.size)
                        priceData.ticketDetail = continued2
                        val orderBeginCity: CityItemBean =
                            TicketHelper.getInstance().findCityByCode3(orderDescData!!.orders!!.orderBeginCity)
                        val orderEndCity: CityItemBean =
                            TicketHelper.getInstance().findCityByCode3(orderDescData!!.orders!!.orderEndCity)

                        // 征税
                        if (orderEndCity.isHome() && orderBeginCity.isHome()) {
                            priceData.ticketName1 = AppResources.getString2(R.string.jijianandranyou)
                            priceData.ticketPrice1 = (detailTicketTPrice + detailTicketFPrice + detailTicketFwPrice + detailTicketHkPrice + detailTicketABPrice).toString().formatNumber()
                        } else {
                            priceData.ticketName1 = AppResources.getString2(R.string.suifeiandranyou)
                            priceData.ticketPrice1 = (detailTicketTPrice + detailTicketFPrice + detailTicketFwPrice + detailTicketHkPrice + detailTicketABPrice).toString().formatNumber()
                        }
                        val continued3 = MessageFormat.format(
                            AppResources.getString2(R.string.price_num_detail),
                            passengerPrices.size)
                        priceData.ticketDetail1 = continued3
                        priceItems.add(TicketItem(priceData))
                    }
                }
                i++
            }
            // This row belongs to each call that passes the empty check, so a round trip lists the
            // handling fee in both directions, while the header total adds it only once.
            if (orderDescData!!.orders != null) {
                if (!TextUtils.isEmpty(orderDescData!!.orders!!.orderPayHandle)) {
                    if (orderDescData!!.orders!!.orderPayHandle.toFloatSafe() > 0) {
                        val priceData = PriceData()
                        priceData.type = 1
                        priceData.passengerType = AppResources.getString2(R.string.pay_money)
                        val ticketPrice =
                            "￥%s".format(orderDescData!!.orders!!.orderPayHandle.formatNumber())
                        priceData.ticketPrice = ticketPrice
                        priceItems.add(PriceItem(priceData))
                    }
                }
            }
        }
        // 酒店
        orderDescData!!.hotel?.let {
            // The return call of a two-way order adds its total onto the value the outbound call
            // stored and adds no second HotelItem; every other call overwrites the value and adds
            // the row. On the meal-set path the local total stays 0, so the hotel's total is set
            // to 0.
            if (showSegmentFlag && segmentType == "2") {
                it.ticketTotalPrice += ticketTotalPrice
            } else {
                it.ticketTotalPrice = ticketTotalPrice
                priceItems.add(HotelItem(orderDescData!!.hotel))
            }
        }
        // 餐食，保险
        orderDescList2.forEach { orderDescItem ->
            val list2 = orderDescItem.goodsList
            if (list2.isEmptyCollection()) {
                return@forEach
            }
            for (item in list2) {
                val goodsPrice = item.goodsPrice!!.toFloatSafe()
                // Every goods item must carry extensionParameters with orders, because both are
                // dereferenced with !! before the category is checked.
                val orders = item.extensionParameters!!.orders!!
                val isMergeBooking = orders.isMergeBooking
                val goodsBak2 = item.goodsBak2!!
                // The category checks run in order (BAGS, INSURANCE, LOUNGE, then meal), so
                // insurance rows are inserted right away, ahead of the aggregated rows below.
                if (goodsBak2.contains("BAGS") && isMergeBooking == 1) {
                    // 行李
                    var goodsWeight: String? = item.goodsWeight
                    if (TextUtils.isEmpty(goodsWeight)) {
                        goodsWeight = item.goodsChName
                    }
                    if (!TextUtils.isEmpty(goodsWeight)) {
                        luggageWeight = (luggageWeight + goodsWeight!!.replace("KG", "公斤").split("公".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0].toFloatSafe()).toInt()
                    }
                    luggagePrice += goodsPrice
                } else if (goodsBak2.contains("INSURANCE") && isMergeBooking == 1) {
                    // 保险
                    addGoodsPriceItem(
                        item,
                        showSegmentFlag,
                        item.goodsPrice!!.toFloatSafe(),
                        priceItems
                    )
                } else if (goodsBak2.contains("LOUNGE") && isMergeBooking == 1) {
                    // 休息室
                    loungeCount += 1
                    loungePrice += item.goodsPrice!!.toFloatSafe()
                } else if (isMergeBooking == 1) {
                    // 餐食
                    mealCount += 1
                    mealPrice += item.goodsPrice!!.toFloatSafe()
                }
            }
        }
        if (mealCount > 0 && mealPrice > 0f) {
            // 添加餐食
            val priceData = PriceData()
            priceData.type = 4
            priceData.passengerType = AppResources.getString2(R.string.food_name)
            // The aggregated rows are tagged go/back with the same flag as the ticket rows, so
            // they only carry the marking on two-way orders.
            priceData.isGoBack = showSegmentFlag
            val ticketPrice = "￥%s".format(mealPrice.toString().formatNumber())
            priceData.ticketPrice = ticketPrice
            val continued = MessageFormat.format(
                AppResources.getString2(R.string.food_num),
                mealCount
            )
            priceData.ticketDetail = continued
            priceItems.add(PriceItem(priceData))
        }
        if (luggageWeight > 0 && luggagePrice > 0f) {
            // 添加行李
            val priceData = PriceData()
            priceData.type = 2
            priceData.passengerType = AppResources.getString2(R.string.more_name)
            priceData.isGoBack = showSegmentFlag
            val ticketPrice = "￥%s".format(luggagePrice.toString().formatNumber())
            priceData.ticketPrice = ticketPrice
            priceData.ticketDetail = luggageWeight.toString() + "公斤"
            priceItems.add(PriceItem(priceData))
        }
        if (loungeCount > 0 && loungePrice > 0f) {
            // 添加休息室
            val priceData = PriceData()
            priceData.type = 4
            priceData.passengerType = AppResources.getString2(R.string.lounge)
            priceData.isGoBack = showSegmentFlag
            val ticketPrice = "￥%s".format(loungePrice.toString().formatNumber())
            priceData.ticketPrice = ticketPrice
            val continued = MessageFormat.format(
                AppResources.getString2(R.string.one),
                loungeCount
            )
            priceData.ticketDetail = continued
            priceItems.add(PriceItem(priceData))
        }
        // An order with a meal set stops here and never gets the refund-rights row.
        if (orderDescData!!.mealSetDesc != null) {
            if (orderDescData!!.mealSetGood != null) {
                return priceItems
            }
        }
        // The price is fixed at "￥0", and the count is the number of passenger entries in this
        // direction, not the number of distinct passenger types.
        if (orderDescData!!.isHasRefundRights) {
            val priceData = PriceData()
            priceData.type = 3
            val title: String =
                TicketHelper.getInstance().getNormalTipTitle("NEWS_ORDER_PRICE_DETAIL_TIP")
            priceData.passengerType = title
            priceData.ticketPrice = "￥0"
            val continued = MessageFormat.format(
                AppResources.getString2(R.string.one),
                orderDescList2.size
            )
            priceData.ticketDetail = continued
            priceItems.add(PriceItem(priceData))
        }
        return priceItems
    }

    override fun onClick(view: View) {
        // Only the close button is handled; this activity is registered as its listener in
        // loadData.
        if (view.id == R.id.price_detail_close) {
            disableClickTemporarily(view)
            onBackPressed()
        }
    }

    override fun loadData() {
        // Relies on bindViewModel having already assigned closeView.
        closeView.setOnClickListener(this)
    }

    override fun bindViewModel() {
        // These lookups fill the lateinit fields that initListener and loadData read, so this
        // method has to run before either of them.
        totalPriceView = findViewById<TextView>(R.id.total_price)
        priceDetailRecycleView = findViewById<RecyclerView>(R.id.price_detail_recycle)
        closeView = findViewById<View>(R.id.price_detail_close)
    }
}
