/*
 * Binds a RefundData record into a refund row and a nested list of related entries. The title is
 * chosen by refund type, and the detail views get the order number, date, state, orderKou and
 * orderTui. RelationAdapter renders each relation entry with its own layout. A null value leaves
 * all views as a recycled holder last had them.
 */
package app.price

import android.view.View
import android.widget.TextView
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.RefundData
import com.belletra.ticket.util.TextViewUtil
import com.belletra.ticket.widget.FullListView
import app.ticket.visitor.RefundItem
import app.ticket.adapter.BaseListAdapter
import app.ticket.adapter.ListViewHolder
import itemfactory.ItemAdapter
import java.util.ArrayList

class RefundViewHolder(itemView: View, val activity: BaseActivity) : BaseViewHolder<RefundItem<*>>(itemView){


    var title: TextView = itemView.findViewById(R.id.item_refund_title)
    var orderNo: TextView = itemView.findViewById(R.id.item_refund_order_no)

    var date: TextView = itemView.findViewById(R.id.item_refund_date)

    var state: TextView = itemView.findViewById(R.id.item_refund_state)
    var realCut: TextView = itemView.findViewById(R.id.item_refund_real_cut)
    var realAdd: TextView = itemView.findViewById(R.id.item_refund_real_add)
    var orderNoDetail: TextView = itemView.findViewById(R.id.item_refund_order_no_detail)
    var dateDetail: TextView = itemView.findViewById(R.id.item_refund_date_detail)

    var stateDetail: TextView = itemView.findViewById(R.id.item_refund_state_detail)

    var realCutDetail: TextView = itemView.findViewById(R.id.item_refund_real_cut_detail)
    var realAddDetail: TextView = itemView.findViewById(R.id.item_refund_real_add_detail)

    var relationList: FullListView = itemView.findViewById(R.id.full_relation_list)


    override fun bind(model: RefundItem<*>, position: Int, itemAdapter: ItemAdapter?) {
        // A nullable cast: a null value skips binding entirely, but a non-null value of another
        // type throws ClassCastException.
        val refundData=model.value as RefundData?
        refundData?.let {
            // A refundType of 0 picks the refund_ticket string, and any other value picks
            // refund_goods.
            title.setText(if (it.refundType==0) R.string.refund_ticket else R.string.refund_goods)
            TextViewUtil.setText(orderNoDetail, it.orderNo)
            TextViewUtil.setText(dateDetail, it.orderDate)
            TextViewUtil.setText(stateDetail, it.refundState)
            TextViewUtil.setText(realCutDetail, it.orderKou )
            TextViewUtil.setText(realAddDetail, it.orderTui)
            // A new adapter is built on every bind; a null relation list becomes an empty one, so
            // the nested list shows no rows.
            relationList.adapter = RelationAdapter(it.relationInfoList?:ArrayList())

        }


    }

    /**
     * Hands its list to BaseListAdapter once, at construction, through setData(data, true), and
     * inflates item_refund_relation for every position.
     */
    class RelationAdapter(data :List<RefundData.RelationInfo>) : BaseListAdapter<RefundData.RelationInfo>() {
        init {
            setData(data, true)
        }

        override fun getLayoutId(position: Int): Int = R.layout.item_refund_relation

        /**
         * Fills the ticket number and flight info of one relation row through
         * ListViewHolder.setText2.
         */
        override fun convert(holder: ListViewHolder, itemInfo: RefundData.RelationInfo, position: Int) {
            holder.setText2(R.id.tv_ticket_no, itemInfo.ticketNo)
            holder.setText2(R.id.tv_flight_info, itemInfo.flightInfo)
        }
    }

}
