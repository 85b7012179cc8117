/*
 * Supplies a view type for each item kind and builds holders from those types. Each type number
 * must work both as a layout to inflate and as the key that createHolder switches on.
 */
package itemfactory

import android.view.View
import app.price.BaseViewHolder
import app.ticket.visitor.HotelItem
import app.ticket.visitor.PreferentialItem
import app.ticket.visitor.PriceItem
import app.ticket.visitor.RefundItem
import app.ticket.visitor.SpaceItem
import app.ticket.visitor.TicketItem
import com.belletra.ticket.base.BaseActivity

interface ViewTypeFactory {
    fun createHolder(viewType: Int, itemView: View, baseActivity: BaseActivity): BaseViewHolder<ItemModel>

    fun getTitleType(title: String): Int
    fun getItineraryType(item: SpaceItem<*>): Int
    fun getDescriptionType(item: HotelItem<*>): Int
    fun getCouponType(item: PreferentialItem<*>): Int
    fun getRefundType(item: RefundItem<*>): Int
    fun getOtherPriceType(item: PriceItem<*>): Int
    fun getTicketPriceType(item: TicketItem<*>): Int
}
