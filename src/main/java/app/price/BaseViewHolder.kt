/*
 * Base RecyclerView holder for the price list; each subclass binds one item model type T, given
 * its position and an optional ItemAdapter.
 */
package app.price

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import itemfactory.ItemAdapter

abstract class BaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val views = SparseArray<View>()

    val view: View = itemView

    abstract fun bind(model: T, position: Int,itemAdapter: ItemAdapter?)

   }
