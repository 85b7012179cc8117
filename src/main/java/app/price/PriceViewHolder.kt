/*
 * Binds one PriceData row into type, money and detail TextViews, choosing the layout from the
 * model's type code. Types 1 to 5 all fill the type and money texts. Type 1 hides the detail but
 * keeps its space, while types 2 to 5 fill and show it. Any other type leaves the texts and
 * visibilities as a recycled holder last had them.
 */
package app.price

import android.view.View
import android.widget.TextView
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.PriceData
import com.belletra.ticket.util.TextViewUtil
import app.ticket.visitor.PriceItem
import itemfactory.ItemAdapter

class PriceViewHolder(itemView: View, val activity: BaseActivity) :
    BaseViewHolder<PriceItem<*>>(itemView) {




    var tempText: TextView = itemView.findViewById(R.id.item_price_other_temp)
    var moneyText: TextView = itemView.findViewById(R.id.item_price_other_money)
    var typeText: TextView = itemView.findViewById(R.id.item_price_other_type)
    var segmentFlag: TextView = itemView.findViewById(R.id.tv_segment_flag)


    override fun bind(model: PriceItem<*>, position: Int, itemAdapter: ItemAdapter?) {
        // An unchecked cast of the generic value: a value that is not PriceData throws
        // ClassCastException.
        val priceModel=model.value as PriceData
        // Round-trip rows keep the flag's space (INVISIBLE) and other rows remove it (GONE), so
        // this bind never makes the flag visible.
        segmentFlag.visibility = if (priceModel.isGoBack) View.INVISIBLE  else View.GONE
        when(priceModel.type){
            1 -> {
                TextViewUtil.setText(typeText, priceModel.passengerType)
                TextViewUtil.setText(moneyText, priceModel.ticketPrice)
                // INVISIBLE still reserves the space the detail text takes in types 2 to 5.
                tempText.visibility = View.INVISIBLE
                typeText.visibility = View.VISIBLE
                moneyText.visibility = View.VISIBLE
            }
            2 -> {
                TextViewUtil.setText(typeText, priceModel.passengerType)
                TextViewUtil.setText(moneyText, priceModel.ticketPrice)
                TextViewUtil.setText(tempText, priceModel.ticketDetail)

                // Shown explicitly, since a recycled holder last bound as type 1 left this view
                // INVISIBLE.
                tempText.visibility = View.VISIBLE
                typeText.visibility = View.VISIBLE
                moneyText.visibility = View.VISIBLE
            }
            // Types 2, 3, 4 and 5 run identical steps.
            3 -> {
                TextViewUtil.setText(typeText, priceModel.passengerType)
                TextViewUtil.setText(moneyText, priceModel.ticketPrice)
                TextViewUtil.setText(tempText, priceModel.ticketDetail)

                tempText.visibility = View.VISIBLE
                typeText.visibility = View.VISIBLE
                moneyText.visibility = View.VISIBLE
            }
            4 -> {
                TextViewUtil.setText(typeText, priceModel.passengerType)
                TextViewUtil.setText(moneyText, priceModel.ticketPrice)
                TextViewUtil.setText(tempText, priceModel.ticketDetail)

                tempText.visibility = View.VISIBLE
                typeText.visibility = View.VISIBLE
                moneyText.visibility = View.VISIBLE
            }
            5 -> {
                TextViewUtil.setText(typeText, priceModel.passengerType)
                TextViewUtil.setText(moneyText, priceModel.ticketPrice)
                TextViewUtil.setText(tempText, priceModel.ticketDetail)

                tempText.visibility = View.VISIBLE
                typeText.visibility = View.VISIBLE
                moneyText.visibility = View.VISIBLE
            }
            else -> {}
        }

    }


}
