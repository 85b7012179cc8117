/*
 * Looks up the views of an itinerary row once, at construction, for SpaceItem models. Because bind
 * sets nothing, these views keep their layout content or whatever callers set through the public
 * fields.
 */
package app.price

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.ticket.visitor.SpaceItem
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity
import itemfactory.ItemAdapter

class ItineraryViewHolder(itemView: View,val activity: BaseActivity) : BaseViewHolder<SpaceItem<*>>(itemView){



    var itemNum: TextView = itemView.findViewById(R.id.item_itinerart_num)

    var status: TextView = itemView.findViewById(R.id.item_itinerart_status)

    var  start: TextView = itemView.findViewById(R.id.order_detail_start)
    var arrow: ImageView = itemView.findViewById(R.id.order_detail_arrow)
    var end: TextView = itemView.findViewById(R.id.order_detail_end)

    var plainInfo: RelativeLayout = itemView.findViewById(R.id.item_itinerary_plain_info)
    var ticketNum: TextView = itemView.findViewById(R.id.item_itinerart_ticket_num)
    var passenger: TextView = itemView.findViewById(R.id.item_itinerart_passenger)


    /**
     * Leaves every view as it is; SpaceItem carries no value to read, only its view type.
     */
    override fun bind(model: SpaceItem<*>, position: Int, itemAdapter: ItemAdapter?) {

    }


}
