/*
 * Screen listing an order's passengers so that one can be picked for a value-added service
 * purchase. start packs the IATA code and the ticket list into the intent. initListener reads them
 * back, turns each ticket into a PassagerValueAddBean, leaves out infants and hands the rest to
 * the adapter. The views are looked up in bindViewModel, which must run before initListener and
 * loadData use them. The next button passes the checked passenger to ValueAddHelper, or shows a
 * toast when none is checked.
 */
package com.belletra.ticket.module.order

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import cn.belletra.belletraStore.R
import com.belletra.ticket.adapter.PassengerValueAddAdapter
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.PassagerValueAddBean
import com.belletra.ticket.model.response.order.OrderTicketListBean
import com.belletra.ticket.util.ClickDebouncer
import com.belletra.ticket.util.ValueAddHelper
import com.belletra.ticket.util.ValueUtils
import java.util.ArrayList

class PassageListActivity : BaseActivity(), View.OnClickListener {
    private lateinit var listView: ListView
    private lateinit var nextButton: TextView
    private lateinit var adapter: PassengerValueAddAdapter

    private var iataCode: String? = null

    override fun initView() {
        setContentView(R.layout.activity_passage)

    }

    override fun initListener() {
        navigationBar.setTitle("补购增值服务")
        navigationBar.setTitleTextViewShow(true)
        iataCode = intent.getStringExtra("iataCode")
        val ticketOrderCrewList: ArrayList<OrderTicketListBean?> =
            ValueUtils.castOrNull(intent.getSerializableExtra("ticketOrderCrewList"))!!
        val datas = ArrayList<PassagerValueAddBean>()
        if (ValueUtils.isNotEmptyCollection(ticketOrderCrewList)) {
            for (bean in ticketOrderCrewList) {
                val addBean = PassagerValueAddBean()
                addBean.passengerName = bean!!.piName!!
                addBean.tikcetNo = bean.detailTicketNumber!!
                addBean.piType = bean.piType!!
                addBean.flightDate = bean.detailBeginDate!!
                // infants are left out of the list
                if (!bean.piType!!.contains("婴儿")) {
                    datas.add(addBean)
                }
            }
        }
        adapter = PassengerValueAddAdapter()
        listView.adapter = adapter
        adapter.setData(datas, true)
    }

    override fun onClick(v: View) {
        // Clicks are debounced before the id is checked, so a quick double tap sends one request.
        ClickDebouncer.disableClickTemporarily(v)
        if (v.id == R.id.tv_next) {
            // A null result means no passenger is checked.
            var bean: PassagerValueAddBean? = adapter.getCheckedPassenger()
            if (bean != null) {
                // Ticket number, name and flight date come from the chosen bean; the IATA code
                // comes from the launching intent.
                ValueAddHelper.getInstance().requestValueAdd(
                    context, uiView, iataCode,
                    bean.tikcetNo, bean.passengerName, null, bean.flightDate, "多人购买增值服务入口"
                )
            } else {
                uiView.showToast("请选择补购增值服务的乘机人")
            }
        }
    }

    override fun loadData() {
        nextButton.setOnClickListener(this)
    }

    override fun bindViewModel() {
        listView = findViewById(R.id.lv_persion)
        nextButton = findViewById(R.id.tv_next)
    }

    companion object {

        fun start(context: Context, iataCode: String?, list: ArrayList<OrderTicketListBean>?) {
            val intent = Intent(context, PassageListActivity::class.java)
            intent.putExtra("iataCode", iataCode)
            intent.putExtra("ticketOrderCrewList", list)
            context.startActivity(intent)
        }
    }
}
