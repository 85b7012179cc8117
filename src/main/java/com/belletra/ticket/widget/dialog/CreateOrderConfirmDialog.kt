/*
 * Shows a non-cancellable confirmation dialog that summarises a flight order before it is created:
 * itinerary rows for each leg, passenger counts, add-ons, hotel, insurance, and a passenger list
 * with ID details. showOrderInfo is the entry point. It builds OrderDesc rows through
 * buildFlightDescs (which calls the passenger-count and add-on helpers) and addInsuranceDesc,
 * feeds them to two OrderDescAdapter lists, wires the buttons and shows the dialog. A layout
 * listener keeps the scroll view's height equal to its content, up to a cap based on screen
 * height. Confirming swaps the button row for a loading view and calls the Callback, so
 * setCallback must be called first, and the caller decides when loading ends.
 */
package com.belletra.ticket.widget.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import cn.belletra.belletraStore.R
import com.belletra.ticket.adapter.OrderDescAdapter
import com.belletra.ticket.model.OrderDesc
import com.belletra.ticket.model.dto.CreateOrderConfirmInfoDTO
import com.belletra.ticket.model.response.flight.ShoppingCartBean
import com.belletra.ticket.model.response.people.CrewBean
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.ClickDebouncer
import com.belletra.ticket.util.DateUtil
import com.belletra.ticket.util.DeviceUtil
import com.belletra.ticket.util.StringUtil
import com.belletra.ticket.util.ValueUtils
import com.belletra.ticket.widget.FullListView
import java.util.ArrayList
import java.util.HashMap

class CreateOrderConfirmDialog(context: Context) : BaseDialog(context) {

    /**
     * All view fields are lateinit and are only valid after initViews has assigned them.
     */
    private lateinit var backView: TextView
    private lateinit var sureOrderView: TextView
    private lateinit var internationalTimeTip : TextView

    /**
     * The first list gets the itinerary rows and the second the passenger rows; each receives a
     * new OrderDescAdapter on every showOrderInfo call.
     */
    private lateinit var ticketInfoList: FullListView
    private lateinit var crewList: FullListView
    /**
     * showLoading always sets these two views to opposite visibility.
     */
    private lateinit var menuLayout: View
    private lateinit var loadLayout : View


    /**
     * Assigned by setCallback and read in onSureClick, where an unset value throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback : Callback


    /**
     * Its layout height is rewritten by onLayoutChange to fit the content.
     */
    private lateinit var scrollView: ScrollView



    interface Callback {
        fun onConfirm()
    }

    /**
     * Touches scrollView, so initViews must have run first; the lambda just forwards all nine
     * arguments to onLayoutChange.
     */
    override fun bindLayoutListener() {
        scrollView.addOnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            onLayoutChange(
                v,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom
            )
        }
    }

    override fun initViews() {
        // The !! turns an id missing from dialog_create_order_confirm into a NullPointerException
        // here rather than at first use.
        scrollView = findViewById(R.id.sv_view)!!
        menuLayout = findViewById(R.id.llt_menu)!!
        loadLayout = findViewById(R.id.llt_load)!!
        backView = findViewById(R.id.tv_back)!!
        internationalTimeTip = findViewById(R.id.tv_international_time_tip)!!
        sureOrderView = findViewById(R.id.tv_sure_order)!!
        ticketInfoList = findViewById(R.id.full_ticket_info_list)!!
        crewList = findViewById(R.id.full_crew_list)!!
    }

    override fun setContentLayout() {
        initContentView(R.layout.dialog_create_order_confirm, 15)
    }

    override fun applyWindowStyle() {

        if (window != null) {
            window!!.setWindowAnimations(R.style.mypopwindow_anim_style)
        }
        // Without cancel, the system back key and outside taps leave the dialog open; only
        // backView's onBackClick dismisses it.
        setCancelable(false)
    }

    /**
     * Sums the children's measured heights and caps the total at screen height divided by 1.4.
     * With a 1400 px screen the cap is 1000, so 1200 px of content gives a 1000 px scroll view
     * that scrolls, while 600 px gives 600. The position arguments are ignored.
     */
    private fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        var totalHeight = 0
        for (i in 0 until scrollView.childCount) {
            totalHeight += scrollView.getChildAt(i).measuredHeight
        }
        val maxHeight = (com.belletra.ticket.util.DeviceUtil.getScreenHeight(AppResources.getAppContext()!!) / 1.4).toInt()
        if (totalHeight > maxHeight) {
            totalHeight = maxHeight
        }
        // Setting the height on the existing layout params takes effect on the next layout pass,
        // which the posted requestLayout schedules when the height has changed.
        if (scrollView.layoutParams.height != totalHeight) {
            scrollView.layoutParams.height = totalHeight
            scrollView.post { scrollView.requestLayout() }
        }
    }

    /**
     * 将乘机人的类型, 按照数量添加进订单列表
     */
    private fun addPassengerCountDescs(
        descList: MutableList<OrderDesc>,
        chooseCrewList: List<CrewBean>
    ) {

        // Counts by passType: ADT as adult, CHD and CNN both as child, INF as infant; a null or
        // other type is not counted.
        var adultCount = 0
        var childrenCount = 0
        var infantsCount = 0

        for (crewBean in chooseCrewList) {
            when (crewBean.passType) {
                "ADT" -> adultCount++
                "CHD",
                "CNN"
                -> childrenCount++
                "INF" -> infantsCount++
            }
        }

        // Only non-zero categories get a row, always in adult, child, infant order; for example, 2
        // ADT and 1 INF give rows 'x2张' and 'x1张' and no child row.
        if (adultCount != 0) {
            descList.add(OrderDesc("成人票", String.format("x%s张", adultCount.toString()), true))
        }

        if (childrenCount != 0) {
            descList.add(OrderDesc("儿童票", String.format("x%s张", childrenCount.toString()), true))
        }

        if (infantsCount != 0) {
            descList.add(OrderDesc("婴儿票", String.format("x%s张", infantsCount.toString()), true))
        }
    }

    /**
     * 添加增值服务的描述, 包含 行礼, 餐食, 贵宾厅
     * @param type 行礼, 餐食, 贵宾厅
     */
    private fun addValueAddDescs(descList: MutableList<OrderDesc>, type : String ,valueAddMap : HashMap<String,HashMap<CrewBean,ArrayList<ValueAddGoodsBean>>>) {
        // valueAddMap is keyed by add-on type, then by passenger; the loop sums across all
        // passengers into at most one row for this type.
        val typeToChooseValueAdds = valueAddMap[type]
        // 如果返回的增值服务列表里无这个类型, 直接返回
        if (typeToChooseValueAdds == null) {
            return
        }

        // Only the counter matching type is increased; baggageUniConut accumulates the meal
        // quantity.
        var baggageWeightCount = 0f
        var baggageUniConut = 0
        var loungesCount = 0

        // 取出其中对应的乘机人列表
        for (entry in typeToChooseValueAdds.entries) {
            // 行礼包整合成一行, 不分乘机人, 将行礼包的重量相加即可
            val valueAdds = ValueUtils.castOrNull<Any>(entry.value)!! as ArrayList<ValueAddGoodsBean>
            when (type) {
                "baggage" -> {
                    for (goodsBean in valueAdds) {

                        // 取第一个空格之前的
                        var desc = goodsBean.goodsEnDesc
                        if (!TextUtils.isEmpty(desc)) {
                            var spaIndex = desc!!.indexOf(" ")
                            if (spaIndex >= 0 && desc.length > spaIndex) {
                                desc = desc.substring(0, spaIndex)
                            }
                            desc = desc.replace(" ", "")
                            desc = desc.replace("KG", "")

                            if (StringUtil.isNumeric(desc)) {
                                baggageWeightCount += desc.toFloat()
                            }
                        }
                    }
                }
                "meal" -> {
                    // 餐食数量
                    for (goodsBean in valueAdds) {
                        baggageUniConut += goodsBean.num
                    }
                }
                "lounge" -> {
                    // 贵宾厅数量
                    for (goodsBean in valueAdds) {
                        loungesCount += goodsBean.num
                    }
                }
            }
        }

        // A row is added only when the total for this type is positive, so zero quantities or
        // unparsable weights add no row.
        val orderDesc = OrderDesc()
        orderDesc.isChecked = true
        if ("meal" == type && baggageUniConut > 0) {
            orderDesc.name = "机上餐食"
            orderDesc.desc = "x$baggageUniConut" + "份"
            descList.add(orderDesc)
        } else if ("baggage" == type && baggageWeightCount > 0) {
            orderDesc.name = AppResources.getString2(R.string.more_name)
            // The weight is a Float, so 43 kg prints as '43.0' before the unit.
            orderDesc.desc = baggageWeightCount.toString() + "公斤"
            descList.add(orderDesc)

        } else if ("lounge" == type && loungesCount > 0) {
            orderDesc.name = AppResources.getString2(R.string.lounge)
            orderDesc.desc = "x$loungesCount" + "份"
            descList.add(orderDesc)
        }
    }

    /**
     * 单程航段的行程信息
     */
    private fun buildFlightDescs(isGo: String?, shoppingCart: ShoppingCartBean, passengerList : List<CrewBean>, info: CreateOrderConfirmInfoDTO): List<OrderDesc> {
        val descLists = mutableListOf<OrderDesc>()
        var descStr: String
        // isGo '2' calls getFlightSegment(true), and any other value calls it with false;
        // showOrderInfo passes '1' for the outbound leg and '2' for the return. The segment must
        // be non-null, because the !! below throws otherwise.
        val flightSegment: ShoppingCartBean.FlightSegment? = shoppingCart.getFlightSegment("2" == isGo)

        // 航司的icon和航班信息
        var orderDesc = OrderDesc(info.getCompanyAirLogoURL(), String.format("%s%s%s", flightSegment!!.operatingAirlineName, flightSegment.operatingAirlineCode, flightSegment.flightNumber),"",false)

        descLists.add(orderDesc)

        // 航线的描述
        descStr = String.format("%s-%s", flightSegment.departureCityName, flightSegment.arrivalCityName)
        orderDesc = OrderDesc(descStr, "", false)

        descLists.add(orderDesc)
        // departureTime is reformatted from HH:mm:ss to HH:mm, so '08:30:00' becomes '08:30', and
        // is shown after departureDate.
        val flightTime = DateUtil.convertPattern(flightSegment.departureTime, "HH:mm:ss", "HH:mm")

        // 航线的时间
        descStr = String.format("%s %s 起飞", flightSegment.departureDate, flightTime)
        orderDesc = OrderDesc(descStr, "", false)

        descLists.add(orderDesc)

        // 人数的描述
        addPassengerCountDescs(descLists, passengerList)

        // Add-on rows follow in fixed order: baggage, meal, lounge. Each helper returns early for
        // a type missing from the map.
        if (ValueUtils.isNotEmptyMap(info.currentChooseValueAdd)) {
            addValueAddDescs(descLists, "baggage", info.currentChooseValueAdd)
            addValueAddDescs(descLists, "meal", info.currentChooseValueAdd)
            addValueAddDescs(descLists, "lounge", info.currentChooseValueAdd)
        }

        /**
         * 如果包含酒店信息
         */

        if(info.bookHotel != null ){
            // This runs for every leg whose info has bookHotel, so the hotel row is appended to
            // each such leg. The room type comes from the first room only and is blank when there
            // are no rooms.
            val hotelDesc = OrderDesc()
            var hotelType = ""
            if(info.bookHotel.room != null &&  !info.bookHotel.room!!.isEmpty()){
                hotelType = info.bookHotel.room!!.get(0).type.orEmpty()
            }
            hotelDesc.name = String.format("%s %s",info.bookHotel.fullname,hotelType)
            // The night count is DateUtil.daysBetween of the start and end millis, and both dates
            // are shown as MM-dd.
            hotelDesc.desc = String.format("%s间%s晚 (%s至%s)",info.roomNum, DateUtil.daysBetween(info.hotelStartTime,info.hotelEndTime).toString(),
                DateUtil.formatMillis("MM-dd",info.hotelStartTime),
                DateUtil.formatMillis("MM-dd",info.hotelEndTime)
            )
            hotelDesc.isChecked = true
            descLists.add(hotelDesc)
        }

        return descLists
    }

    /**
     * 设置确定按钮的回调
     */
    fun setCallback(callback : Callback) {
        this.callback = callback
    }

    /**
     * 是否显示加载中
     */
    fun showLoading(isLoading : Boolean) {
        // Nothing in this class calls showLoading(false); after onConfirm the caller must call it
        // to bring the buttons back.
        if (isLoading) {
            // 加载中
            menuLayout.visibility = View.GONE
            loadLayout.visibility = View.VISIBLE
        } else {
            // 结束加载
            menuLayout.visibility = View.VISIBLE
            loadLayout.visibility = View.GONE
        }
    }

    /**
     * 由外部传入订单数据
     */
    fun showOrderInfo(shoppingCartInfo: ShoppingCartBean, chooseCrewList : List<CrewBean>, insurances: ArrayList<ShoppingCartBean.AuxiliaryBean.Item>, orderStart: CreateOrderConfirmInfoDTO?, orderBack: CreateOrderConfirmInfoDTO?, isDomestic: Boolean) {
        // Rows are added in display order: optional outbound header, outbound leg, insurance rows,
        // then the return header and leg. A one-way order gets no header row.
        val descLists = mutableListOf<OrderDesc>()
        /**
         * 如果是国际机票, 则显示国际的时间提示
         */
        if (!isDomestic) {
            internationalTimeTip.visibility = View.VISIBLE
        } else {
            internationalTimeTip.visibility = View.GONE
        }
        // 去程
        if (orderStart != null) {
            // 只有往返需要区分去程和返程
            if (orderBack != null) {
                descLists.add(OrderDesc(true, "去程"))
            }
            descLists.addAll(buildFlightDescs("1", shoppingCartInfo, chooseCrewList, orderStart))
        }

        // 需要添加保险的人数, 所以需计算非婴儿类型的乘机人人数
        val notInfantCount = chooseCrewList.stream().filter { v -> v.passType != "INF" }.count().toInt()
        for (item in insurances) {
            addInsuranceDesc(notInfantCount, descLists, item)
        }

        // 返程
        if (orderBack != null) {
            descLists.add(OrderDesc(true, "返程"))
            descLists.addAll(buildFlightDescs("2", shoppingCartInfo, chooseCrewList, orderBack))
        }

        // A new adapter is created on each call, so calling showOrderInfo again replaces the rows
        // rather than appending to them.
        val adapter = OrderDescAdapter()
        ticketInfoList.setAdapter(adapter)
        adapter.setData(descLists, true)

        /**
         * 乘客人列表
         */
        val crewDescList = ArrayList<OrderDesc>()
        // Without idType or idNo, the row shows the name with the no-ID label. With both, it shows
        // idTypeName and idNo, plus a sex label when countryType is '1' and sex is set, where '0'
        // gives 男 and any other value gives 女.
        for (i in chooseCrewList.indices) {
            // 乘客名字描述
            val crew = OrderDesc()
            if (TextUtils.isEmpty(chooseCrewList[i].idType) || TextUtils.isEmpty(chooseCrewList[i].idNo)) {
                // 没有证件信息, 显示暂无证件信息
                val crewStr = String.format("%s(证件信息:暂无)", chooseCrewList[i].realName)
                crew.name = crewStr
            } else {
                if ("1" == chooseCrewList[i].countryType && !TextUtils.isEmpty(chooseCrewList[i].sex)) {
                    crew.name = chooseCrewList[i].realName + "(" + chooseCrewList[i].idTypeName + ":" + chooseCrewList[i].idNo + "," + (if ("0" == chooseCrewList[i].sex) "男)" else "女)")
                } else {
                    crew.name = chooseCrewList[i].realName + "(" + chooseCrewList[i].idTypeName + ":" + chooseCrewList[i].idNo + ")"
                }
            }
            crew.isChecked = true
            crewDescList.add(crew)
        }
        val crewAdapter = OrderDescAdapter()
        crewList.setAdapter(crewAdapter)
        crewAdapter.setData(crewDescList, true)

        // Listeners are attached again on each call, replacing earlier ones, and super.show() runs
        // only after both lists are bound.
        sureOrderView.setOnClickListener { v: View ->
            onSureClick(v)
        }
        backView.setOnClickListener { v: View ->
            onBackClick(v)
        }


        super.show()
    }

    /**
     * 保险的描述
     */
    private fun addInsuranceDesc(crewCount : Int, descList : MutableList<OrderDesc>, item : ShoppingCartBean.AuxiliaryBean.Item) {
        // Uses the product name of the first insurance of the first service, so each item is
        // expected to have at least one of each; the quantity shown is crewCount.
        val desc = OrderDesc()

        desc.name = item.serviceDTOs[0].insurances[0].productName

        desc.desc = String.format("x%s份", crewCount)
        desc.isChecked = true
        descList.add(desc)
    }

    private fun onSureClick(v: View) {
        // ClickDebouncer is applied to the button first, then the button row is swapped for the
        // loading view, and only then is the caller told to create the order.
        ClickDebouncer.disableClickTemporarily(v)
        val confirmCallback = callback
        showLoading(true)
        // 通知调用方, 开始生成订单
        confirmCallback.onConfirm()
    }

    private fun onBackClick(v: View) {
        // Closes without calling the callback; this is the only way the UI can close the dialog,
        // since it is not cancellable.
        dismiss()
    }
}
