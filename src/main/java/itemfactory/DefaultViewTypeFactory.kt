/*
 * Uses layout resource ids as RecyclerView view types. Each get*Type method ignores its argument
 * and returns one fixed layout for that item kind. ItemAdapter inflates that same number as a
 * layout, and createHolder maps it back to the matching holder class. Adding a kind means adding
 * its layout both to a get*Type method and to the when in createHolder.
 */
package itemfactory

import android.view.View
import app.price.BaseViewHolder
import app.price.HotelViewHolder
import app.price.ItineraryViewHolder
import app.price.PreferentialViewHolder
import app.price.PriceViewHolder
import app.price.PriceViewHolder2
import app.price.RefundViewHolder
import app.price.TitleViewHolder
import app.ticket.visitor.HotelItem
import app.ticket.visitor.PreferentialItem
import app.ticket.visitor.PriceItem
import app.ticket.visitor.RefundItem
import app.ticket.visitor.SpaceItem
import app.ticket.visitor.TicketItem
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity

class DefaultViewTypeFactory : ViewTypeFactory {

    companion object {}

    /**
     * The cast to BaseViewHolder<ItemModel> is unchecked, so each holder must accept whatever
     * model it is later bound to.
     */
    override fun createHolder(viewType: Int, itemView: View, baseActivity: BaseActivity): BaseViewHolder<ItemModel> {
        // Branches on the layout id that ItemAdapter just inflated; e.g. R.layout.item_refund
        // gives a RefundViewHolder over that view, and any id not listed falls back to
        // PriceViewHolder.
        return when (viewType) {
            R.layout.item_desc_type_4 -> HotelViewHolder(itemView, baseActivity)
            R.layout.item_itinerary -> ItineraryViewHolder(itemView, baseActivity)
            R.layout.item_price_detail_title2 -> TitleViewHolder(itemView, baseActivity)
            R.layout.item_price_other -> PriceViewHolder(itemView, baseActivity)
            R.layout.item_price_ticket -> PriceViewHolder2(itemView, baseActivity)
            R.layout.item_refund -> RefundViewHolder(itemView, baseActivity)
            R.layout.popu_list_item_coupon -> PreferentialViewHolder(itemView, baseActivity)
            else -> PriceViewHolder(itemView, baseActivity)
        } as BaseViewHolder<ItemModel>
    }

    override fun getTitleType(title: String): Int {
        return R.layout.item_price_detail_title2
    }

    override fun getItineraryType(item: SpaceItem<*>): Int {
        return R.layout.item_itinerary
    }

    override fun getDescriptionType(item: HotelItem<*>): Int {
        return R.layout.item_desc_type_4
    }

    override fun getCouponType(item: PreferentialItem<*>): Int {
        return R.layout.popu_list_item_coupon
    }

    override fun getRefundType(item: RefundItem<*>): Int {
        return R.layout.item_refund
    }

    override fun getOtherPriceType(item: PriceItem<*>): Int {
        return R.layout.item_price_other
    }

    override fun getTicketPriceType(item: TicketItem<*>): Int {
        return R.layout.item_price_ticket
    }
}
