/*
 * Fills a price list row from a PriceData item. When type is 0 it shows the passenger type, the
 * ticket name, and the amount and detail texts for a main fare line and a second fare line. It
 * also sets the segment flag, shows the extra price block and picks a promotional tag from
 * useInterest. Any other type leaves every view as an earlier bind left it.
 */
package app.price

import android.view.View
import android.widget.TextView
import app.ticket.visitor.TicketItem
import com.belletra.JsonExtensions
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.PriceData
import com.belletra.ticket.util.bindText
import app.userinfo.UserInfoManager
import cn.belletra.belletraStore.R
import itemfactory.ItemAdapter

class PriceViewHolder2(itemView: View, val activity: BaseActivity) : BaseViewHolder<TicketItem<*>>(itemView) {


    /**
     * Each view is looked up once, at construction. If the layout lacks any of these ids, the null
     * result fails the non-null TextView declaration.
     */
    private val passengerTypeText: TextView = itemView.findViewById(R.id.item_price_passenger_type)
    private val ticketTypeText: TextView = itemView.findViewById(R.id.item_price_type)
    private val plusPriceTipText: TextView = itemView.findViewById(R.id.item_plus_price_tip)
    private val passengerNumText: TextView = itemView.findViewById(R.id.item_price_passenger_num)
    private val passengerMoneyText: TextView = itemView.findViewById(R.id.item_price_passenger_money)

    private val otherTypeText: TextView = itemView.findViewById(R.id.item_price_type_other)
    private val otherNumText: TextView = itemView.findViewById(R.id.item_price_passenger_other_num)
    private val otherMoneyText: TextView = itemView.findViewById(R.id.item_price_passenger_other_money)
    private val segmentFlagText: TextView = itemView.findViewById(R.id.tv_segment_flag)
    private val extraPriceView: View = itemView.findViewById(R.id.content_extra_price)

    override fun bind(
        model: TicketItem<*>,
        position: Int,
        adapter: ItemAdapter?
    ) {
        // This is an unchecked cast, so a TicketItem whose value is not PriceData throws
        // ClassCastException.
        val data = model.value as PriceData

        if (data.type == 0) {

            // 往返行程才显示去程/返程标识
            if(data.isGoBack){
                // INVISIBLE hides the flag but keeps its space, unlike the GONE used for one-way
                // trips.
                segmentFlagText.visibility = if(data.isShowSegmentFlag)View.VISIBLE else View.INVISIBLE
            }else{
                segmentFlagText.visibility = View.GONE
            }
            // The text is set even when the flag is hidden. A segmentType of "1" gives 去程, and any
            // other value, null included, gives 返程.
            segmentFlagText.text = if ("1" == data.segmentType) "去程" else "返程"
            extraPriceView.visibility = View.VISIBLE
            passengerTypeText.bindText(data.passengerType)
            ticketTypeText.bindText(data.ticketName)
            plusPriceTipText.visibility = if (data.isActivityProduct) View.VISIBLE else View.GONE

            // An unrecognized useInterest falls through to the generic 活动价 label.
            if (data.isActivityProduct) {
                if ("TICKETFARE_FLOATEDDOWN" == data.useInterest) {
                    // The label goes through replaceVipLabel with the current user's isPlus flag,
                    // which is loaded again on every bind.
                    plusPriceTipText.text =
                        JsonExtensions.replaceVipLabel("(WIP专享价)", UserInfoManager.getInstance().loadUserInfo().isPlus)
                } else if ("ACTIVITY_STUDENT" == data.useInterest) {
                    plusPriceTipText.text = "(学生专享价)"
                } else if ("ACTIVITY_FANGDA" == data.useInterest) {
                    plusPriceTipText.text = "(方大员工价)"
                } else {
                    plusPriceTipText.text = "(活动价)"
                }
            }

            otherTypeText.bindText(data.ticketName1)


            passengerMoneyText.bindText(data.ticketPrice)
            // The second price gets a fullwidth yen sign, so a null ticketPrice1 prints as
            // "￥null". The main price is bound as given.
            otherMoneyText.bindText(String.format("\uffe5%s", data.ticketPrice1))
            passengerNumText.bindText(data.ticketDetail)
            otherNumText.bindText(data.ticketDetail1)
        }
    }
}
