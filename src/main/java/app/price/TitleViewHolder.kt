/*
 * Section heading row: bind copies the TitleItem's title string directly into its single TextView.
 */
package app.price

import android.view.View
import android.widget.TextView
import cn.belletra.belletraStore.R
import com.belletra.ticket.base.BaseActivity
import app.ticket.visitor.TitleItem
import itemfactory.ItemAdapter

class TitleViewHolder(itemView: View, activity: BaseActivity?) :
    BaseViewHolder<TitleItem>(itemView) {

    var title: TextView = itemView.findViewById(R.id.tv_title)


    override fun bind(model: TitleItem, position: Int, itemAdapter: ItemAdapter?) {
        title.text = model.title
    }
}
