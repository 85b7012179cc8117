/*
 * Shows the flight-plus-hotel package price row. Name and description are fixed strings; the price
 * is filled only when the item's value is a HotelReserveInfo.
 */
package app.price

import android.view.View
import android.widget.TextView
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.response.hotel.HotelReserveInfo
import com.belletra.ticket.util.NumberUtils
import app.ticket.visitor.HotelItem
import itemfactory.ItemAdapter

class HotelViewHolder(itemView: View, val activity: BaseActivity) : BaseViewHolder<HotelItem<*>>(itemView) {



    var name: TextView = itemView.findViewById(R.id.tv_desc_name)
    var desc: TextView = itemView.findViewById(R.id.tv_desc_desc)
    var price: TextView = itemView.findViewById(R.id.tv_desc_price)




    override fun bind(model: HotelItem<*>, position: Int, itemAdapter: ItemAdapter?) {
        val hotelInfo = model.value
        if (hotelInfo is HotelReserveInfo) {
            // With no attach the price shows dashes; otherwise ticketTotalPrice and
            // attach.totalprice (0 when null) are summed by NumberUtils.sumNumbers. For a value of
            // any other type, the price keeps whatever a recycled holder last showed.
            price.text = String.format("￥%s", if (hotelInfo.attach == null) "----" else NumberUtils.sumNumbers(2, hotelInfo.ticketTotalPrice.toString(), hotelInfo.attach!!.totalprice ?: "0"))
        }
        name.text = "机+酒套餐"
        desc.text = "包含机票(含机建燃油费、税费)及酒店费用"

    }

}
