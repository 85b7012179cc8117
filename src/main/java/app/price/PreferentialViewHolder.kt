/*
 * Shows one discount row from a PreferentialInfoModel: the count prefixed with x, the name, and
 * the discount as a negative yuan amount.
 */
package app.price

import android.view.Gravity
import android.view.View
import android.widget.TextView
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity
import com.belletra.ticket.model.PreferentialInfoModel
import app.ticket.visitor.PreferentialItem
import itemfactory.ItemAdapter

class PreferentialViewHolder(itemView: View, activity: BaseActivity?) : BaseViewHolder<PreferentialItem<PreferentialInfoModel>>(itemView) {



    var num: TextView = itemView.findViewById(R.id.tv_num)
    var name: TextView = itemView.findViewById(R.id.tv_name)
    var price: TextView = itemView.findViewById(R.id.tv_price)

    init {
        // Done once in init rather than in bind, because the alignment is the same for every row
        // this holder shows.
        price.gravity = Gravity.START
    }

    override fun bind(model: PreferentialItem<PreferentialInfoModel>, position: Int, itemAdapter: ItemAdapter?) {
        num.text = "x"+model.value.count
        name.text = model.value.name
        // For example, a preferentialValue of 20 displays as -￥20.
        price.text = "-￥${model.value.preferentialValue}"

    }


}
