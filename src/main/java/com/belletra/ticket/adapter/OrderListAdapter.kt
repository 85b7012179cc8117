/*
 * Binds order list rows for flight orders (orderType "1") and value-added service orders
 * (orderType "2"), with a later override for orders whose orderTypeCode is "INTEREST". convert
 * first hides every button, then fills the icon, background, type label and route text by order
 * type. It then fills the dates, price and status, picks buttons from the parsed OrderStatus, and
 * shows the return leg when one exists. Clicks reach the OrderActionListener through the private
 * dispatch methods, which read the listener field when the click happens.
 */
package com.belletra.ticket.adapter

import android.text.TextUtils
import android.view.View
import app.ticket.adapter.BaseRecyclerAdapter
import app.ticket.adapter.RecyclerViewHolder
import cn.belletra.belletraStore.R
import com.belletra.ticket.dict.OrderStatus
import com.belletra.ticket.model.response.order.OrderListItemBean
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.DateUtil
import com.belletra.ticket.util.NumberUtils
import com.belletra.ticket.util.OrderUtils
import com.belletra.ticket.util.SpanUtil
import com.belletra.ticket.util.ValueUtils

/**
 * When isDouble11 is true, flight rows use the double11 icon and background and take their label
 * from mealSetTypeName instead of the useInterest rules.
 */
class OrderListAdapter( private val isDouble11: Boolean) : BaseRecyclerAdapter<OrderListItemBean>(){


    /**
     * Stays null until setListener is called; convert attaches click handlers only when this is
     * non-null at bind time.
     */
    private var listener: OrderActionListener? = null

    /**
     * The three buttons map to tv_button_1 to tv_button_3, and item clicks come from the row's
     * root view; each callback gets the bound item, its adapter position and the clicked view.
     */
    interface OrderActionListener{
        fun onButton1Click(itemInfo: OrderListItemBean, position: Int, view: View)
        fun onButton2Click(itemInfo: OrderListItemBean, position: Int, view: View)
        fun onButton3Click(itemInfo: OrderListItemBean, position: Int, view: View)
        fun onItemClick(itemInfo: OrderListItemBean, position: Int, view: View)
    }

    /**
     * Rows bound before this call get no click handlers until they are bound again.
     */
    fun setListener(listener: OrderActionListener){
        this.listener = listener
    }

    /**
     * Every position uses the same item_order layout, so all order kinds share one view structure.
     */
    override fun getLayoutId(position: Int): Int {
        return R.layout.item_order
    }

    override fun convert(
        holder: RecyclerViewHolder,
        itemInfo: OrderListItemBean,
        position: Int
    ) {
        // Recycled holders keep the visibility from their last item, so the button container and
        // all three buttons are hidden first; the status logic below shows only what the current
        // status needs.
        holder.setVisibility3(R.id.content_button, View.GONE)
        holder.setVisibility3(R.id.tv_button_1, View.GONE)
        holder.setVisibility3(R.id.tv_button_2, View.GONE)
        holder.setVisibility3(R.id.tv_button_3, View.GONE)
        // Only "1" and "2" are handled below; any other orderType skips both branches and keeps
        // the icon, label and route text left in the recycled holder.
        var typeKey = ValueUtils.firstNonNull(itemInfo.orderType, "")
        if (typeKey == "1") {//机票订单
            //设置icon
            if(isDouble11){
                holder.setImageResource3(R.id.iv_order_icon, R.drawable.double11_item_tip)
            }else{
                if("HOTEL" == itemInfo.orderTypeCode){
                    holder.setImageResource3(R.id.iv_order_icon, R.mipmap.icon_hotel_flight_order)
                }else{
                    holder.setImageResource3(R.id.iv_order_icon, R.mipmap.order_ticket_pic)
                }
            }
            // type is set to a literal in both non-Double11 branches; in the Double11 branch it is
            // mealSetTypeName, which the type!! calls below require to be non-null.
            var type: String? = null
            if (isDouble11) {
                holder.rootView.setBackgroundDrawable(AppResources.getDrawable2(R.drawable.double11_item_bg))
                type = itemInfo.mealSetTypeName
            } else if (TextUtils.isEmpty(itemInfo.bakInt4) &&  "HOTEL" != itemInfo.orderTypeCode) {
                holder.rootView.setBackgroundColor(AppResources.getColor2(R.color.white_color))
                type = if ("TICKETFARE_FLOATEDDOWN" == itemInfo.useInterest) {
                    "会员机票"
                } else if ("ACTIVITY_FANGDA" == itemInfo.useInterest) {
                    "员工机票"
                } else if (itemInfo.isActivityProduct()) {
                    "活动机票"
                } else {
                    "机票"
                }
            } else {
                holder.rootView.setBackgroundDrawable(AppResources.getDrawable2(R.mipmap.pocket_item_bg))
                if ("HOTEL" == itemInfo.orderTypeCode) {
                    type = "机+酒"
                } else {
                    type = "机票"
                }
            }
            // With a carrier name, the label becomes the type followed by the name in parentheses,
            // e.g. "机票(X)". It is built with SpanUtil, and the 14-size gray styling is applied
            // after the second append.
            if (itemInfo.airCompany != null && !TextUtils.isEmpty(itemInfo.airCompany!!.zhname)) {
                val typeTv = holder.findTextView(R.id.tv_order_type)
                val builder = SpanUtil()
                val span = builder.append(type!!).append(
                    String.format("(%s)", itemInfo.airCompany!!.zhname)
                ).setFontSize(14,true).setForegroundColor(AppResources.getColor2(R.color.gray_text_color)).create()
                typeTv.text = span
            } else {
                holder.setText3(R.id.tv_order_type, type!!)
            }
            //设置线路
            val line = String.format(
                "%s-%s %s%s", itemInfo.beginCity, itemInfo.endCity, itemInfo.orderGoFlightAirLine, itemInfo.orderGoFlightNum
            )
            holder.setText3(R.id.tv_order_line, line)
            // INVISIBLE rather than GONE keeps the row height the same as service rows, which show
            // this view.
            holder.findView<View>(R.id.tv_line_type).setVisibility(View.INVISIBLE)
        } else if (typeKey == "2") {//增值服务订单
            holder.setImageResource3(R.id.iv_order_icon, R.mipmap.order_value_pic)
            holder.rootView.setBackgroundColor(AppResources.getColor2(R.color.white_color))
            holder.setText3(R.id.tv_order_type, "增值服务")
            //增值服务订单
            val auxis = itemInfo.auxiliaryList
            // The summary is built in the fixed order bags, meals, drinks, snacks, lounge, and
            // each present part ends with a space. An order with no auxiliaryList gets an empty
            // line.
            if (auxis != null) {
                var data: String
                // index stays 0, so bags, drinks, snacks and lounge each show only their first
                // element.
                var index = 0
                if (ValueUtils.isNotEmptyCollection(auxis.bags)) { // 行李
                    val bags = auxis.bags
                    data = "行李X" + bags!!.get(index) + " "
                } else {
                    data = ""
                }
                // Meals are the only list that is summed. For example, meals [1, 2] with bags [2]
                // gives "行李X2 主食X3 ". The item!! requires every meal count to be non-null.
                if (ValueUtils.isNotEmptyCollection(auxis.meals)) { // 主食
                    var count = 0
                    for (item in auxis.meals!!) {
                        count += item!!
                    }
                    data += "主食X" + count + " "
                }
                if (ValueUtils.isNotEmptyCollection(auxis.drinks)) { // 饮料
                    data += "饮料X" + auxis.drinks!!.get(index) + " "
                }
                if (ValueUtils.isNotEmptyCollection(auxis.snacks)) { // 小吃
                    data += "小吃X" + auxis.snacks!!.get(index) + " "
                }
                if (ValueUtils.isNotEmptyCollection(auxis.lounge)) { // 贵宾厅
                    data += "贵宾厅X" + auxis.lounge!!.get(index) + " "
                }
                holder.setText3(R.id.tv_order_line, data)
            } else {
                holder.setText3(R.id.tv_order_line, "")
            }
            //显示行程信息
            holder.findView<View>(R.id.tv_line_type).setVisibility(View.VISIBLE)
            // Service rows show the flight route in tv_line_type, the second line, because
            // tv_order_line already holds the service summary.
            val line = String.format(
                "%s-%s %s%s", itemInfo.beginCity, itemInfo.endCity, itemInfo.orderGoFlightAirLine, itemInfo.orderGoFlightNum
            )
            holder.setText3(R.id.tv_line_type, line)
        }
        // This runs after the type branches, so an INTEREST order overwrites the icon, background,
        // label and first line set above. For example, an orderType "1" row with code INTEREST
        // ends up labelled "权益订单". productName!! requires a product name on these orders.
        if("INTEREST" == itemInfo.orderTypeCode){
            holder.findView<View>(R.id.tv_line_type).setVisibility(View.INVISIBLE)
            holder.setVisibility3(R.id.tv_air_date, View.GONE)
            holder.setImageResource3(R.id.iv_order_icon,R.mipmap.icon_vip)
            holder.rootView.setBackgroundResource(R.drawable.shape_flight_orange_color)
            holder.setText3(R.id.tv_order_line, itemInfo.productName!!)
            holder.setText3(R.id.tv_order_type, "权益订单")
            holder.setBackgroundResource3(R.id.tv_button_2,R.drawable.shape_yellow_color_radius_stroke)
            holder.setTextColor3(R.id.tv_button_2,AppResources.getColor2(R.color.yellow_color))
            holder.setBackgroundResource3(R.id.tv_button_3,R.drawable.shape_gray_color_radius_stroke)
            holder.setTextColor3(R.id.tv_button_3,AppResources.getColor2(R.color.gray_text_color))
        }else{
            // The departure date is shown again here because an earlier INTEREST item bound to
            // this holder may have hidden it.
            holder.setVisibility3(R.id.tv_air_date, View.VISIBLE)
            //日期时间
            val date = String.format("起飞时间:%s %s", itemInfo.orderGoBeginDate, itemInfo.orderGoBeginTime)
            holder.setText3(R.id.tv_air_date, date)
            // Button 2 and 3 colours are set on every bind, yellow and gray for INTEREST and main
            // colour otherwise, so recycled rows don't keep the other scheme.
            holder.setBackgroundResource3(R.id.tv_button_2,R.drawable.shape_main_color_radius_stroke)
            holder.setTextColor3(R.id.tv_button_2,AppResources.getColor2(R.color.main_color))
            holder.setBackgroundResource3(R.id.tv_button_3,R.drawable.shape_main_color_radius_stroke)
            holder.setTextColor3(R.id.tv_button_3,AppResources.getColor2(R.color.main_color))
        }



        //下单时间
        val orderDate = String.format("下单时间:%s", DateUtil.formatMillis("MM-dd HH:mm:ss", itemInfo.orderCreateTime))
        holder.setText3(R.id.tv_order_date, orderDate)
        //价格
        val amount = if (ValueUtils.isEmptyText(itemInfo.orderTotalSum)) "0" else itemInfo.orderTotalSum
        val price = String.format("￥%s", NumberUtils.formatNumber(amount))
        holder.setText3(R.id.tv_order_price, price)
        //订单状态
        val status = OrderUtils.parseOrderStatus(itemInfo.orderStatus)
        // INTEREST orders use the two-argument getOrderStatusText with false; other orders use the
        // one-argument form. Both use the same status colour below.
        if("INTEREST" == itemInfo.orderTypeCode){
            holder.setText3(
                R.id.tv_order_status, OrderUtils.getOrderStatusText(status,false)
            )
        }else{
            holder.setText3(
                R.id.tv_order_status, OrderUtils.getOrderStatusText(status)

            )
        }
        holder.findTextView(R.id.tv_order_status).setTextColor(OrderUtils.getOrderStatusColor(status))
        //按钮
        if (status != OrderStatus.PAID && status != OrderStatus.CANCELED && status != OrderStatus.COMPLETED) {
            if (status != OrderStatus.CREATED && status != OrderStatus.UNPAID) {
                if (status == OrderStatus.TICKETING) {
                    holder.findView<View>(R.id.content_button).setVisibility(View.VISIBLE)
                    holder.findView<View>(R.id.tv_button_3).setVisibility(View.VISIBLE)
                    // Service orders in ticketing show only "退订" on button 3. The
                    // iS_SALE_AUXILIARY and isCanPrintInvoice values read here do not change what
                    // is displayed.
                    if ("2" == itemInfo.orderType) {
                        // Ticketing rows require airCompany to be present; the !! throws
                        // NullPointerException otherwise, in both this branch and the flight
                        // branch.
                        var serviceFlag = itemInfo.airCompany!!.iS_SALE_AUXILIARY
                        var isFlag = false
                        if (!TextUtils.isEmpty(serviceFlag)) {
                            isFlag = if ("true" == serviceFlag) true else false
                        }
                        var isStartPrint = false
                        if (TextUtils.isEmpty(itemInfo.orderIsFly)) {
                            isStartPrint = itemInfo.isCanPrintInvoice
                        }
                        holder.findView<View>(R.id.tv_button_2).setVisibility(View.GONE)
                        // INVISIBLE keeps button 1's space, so buttons 2 and 3 stay in the same
                        // place in every row.
                        holder.findView<View>(R.id.tv_button_1).setVisibility(View.INVISIBLE)
                        holder.setText3(R.id.tv_button_3, "退订")
                    } else {
                        holder.findView<View>(R.id.tv_button_1).setVisibility(View.INVISIBLE)
                        var switchData = itemInfo.airCompany!!.sINGLE_ADDSERVICE_SWITCH
                        var isSwitch = false
                        if (!TextUtils.isEmpty(switchData)) {
                            isSwitch = if ("true" == switchData) true else false
                        }
                        var buyService = false
                        // The buy-service button appears only when orderIsFly is empty and
                        // SINGLE_ADDSERVICE_SWITCH is exactly the string "true". Any other value,
                        // including "TRUE", counts as off.
                        if (TextUtils.isEmpty(itemInfo.orderIsFly) && isSwitch) {
                            buyService = true
                        }
                        if (buyService) {
                            holder.findView<View>(R.id.tv_button_2).setVisibility(View.VISIBLE)
                            holder.setText3(R.id.tv_button_2, "购买增值服务")
                        } else {
                            holder.findView<View>(R.id.tv_button_2).setVisibility(View.GONE)
                            holder.setText3(R.id.tv_button_2, "购买增值服务")
                        }
                        holder.setText3(R.id.tv_button_3, "退票")
                    }
                }
            } else {
                holder.findView<View>(R.id.content_button).setVisibility(View.VISIBLE)
                holder.findView<View>(R.id.tv_button_2).setVisibility(View.VISIBLE)
                holder.findView<View>(R.id.tv_button_3).setVisibility(View.VISIBLE)
                holder.setText3(R.id.tv_button_2, "支付")
                holder.setText3(R.id.tv_button_3, "取消")
            }
        } else {
            holder.findView<View>(R.id.content_button).setVisibility(View.GONE)
        }
        //是否显示往返标识
        if (ValueUtils.isNotEmptyText(itemInfo.orderBackFlightNum) && ValueUtils.isNotEmptyText(itemInfo.orderBackFlightAirLine)) {
            holder.setVisibility3(R.id.tv_go_flag, View.VISIBLE)
            holder.setVisibility3(R.id.content_back, View.VISIBLE)
            //返程行程信息
            val backLine = String.format(
                "%s-%s %s%s",
                itemInfo.endCity,
                itemInfo.beginCity,
                itemInfo.orderBackFlightAirLine,
                itemInfo.orderBackFlightNum
            )
            holder.setText3(R.id.tv_back_order_line, backLine)
            //返程日期时间
            val backDate = String.format(
                "起飞时间:%s %s", itemInfo.orderBackDate, itemInfo.orderBackBeginTime
            )
            holder.setText3(R.id.tv_back_air_date, backDate)
        } else {
            // Both return views are hidden explicitly so a recycled row from a round trip doesn't
            // show a stale return leg.
            holder.setVisibility3(R.id.tv_go_flag, View.GONE)
            holder.setVisibility3(R.id.content_back, View.GONE)
        }
        //设置点击事件
        listener?.let {
            holder.setOnClickListener3(R.id.tv_button_1) { view ->
                dispatchButton1Click(this, itemInfo, position, view)
            }
            holder.setOnClickListener3(R.id.tv_button_2) { view ->
                dispatchButton2Click(this, itemInfo, position, view)
            }
            holder.setOnClickListener3(R.id.tv_button_3) { view ->
                dispatchButton3Click(this, itemInfo, position, view)
            }
            holder.rootView.setOnClickListener { view ->
                dispatchItemClick(this, itemInfo, position, view)
            }
        }
    }
    /**
     * Reads the listener when the click happens, so a listener replaced after binding receives the
     * call. The !! relies on convert attaching handlers only after a listener was set, and
     * setListener never clears it.
     */
    private fun dispatchButton1Click(
        adapter: OrderListAdapter,
        itemInfo: OrderListItemBean,
        position: Int,
        view: View
    ) {
        adapter.listener!!.onButton1Click(itemInfo, position, view)
    }

    /**
     * Delivers button 2 clicks, which are pay, buy service or nothing depending on the status
     * branch that labelled the button.
     */
    private fun dispatchButton2Click(
        adapter: OrderListAdapter,
        itemInfo: OrderListItemBean,
        position: Int,
        view: View
    ) {
        adapter.listener!!.onButton2Click(itemInfo, position, view)
    }

    /**
     * Delivers button 3 clicks, whose meaning (cancel, refund or unsubscribe) is decided by the
     * label set in convert.
     */
    private fun dispatchButton3Click(
        adapter: OrderListAdapter,
        itemInfo: OrderListItemBean,
        position: Int,
        view: View
    ) {
        adapter.listener!!.onButton3Click(itemInfo, position, view)
    }

    /**
     * Fired from the root view, so it covers taps on the row outside the three buttons.
     */
    private fun dispatchItemClick(
        adapter: OrderListAdapter,
        itemInfo: OrderListItemBean,
        position: Int,
        view: View
    ) {
        adapter.listener!!.onItemClick(itemInfo, position, view)
    }

}
