package app.ticket.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * ListView/GridView adapter over a list of T: subclasses give the row layout in getLayoutId and
 * fill a row in convert; rows are recycled through ListViewHolder.
 */
abstract class BaseListAdapter<T> : BaseAdapter() {

    private val data = ArrayList<T>()

    /**
     * Taken from the first parent passed to getView.
     */
    private var context: Context? = null

    private var itemClickListener: OnItemClickListener<T>? = null

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun convert(holder: ListViewHolder, item: T, position: Int)

    fun getContext(): Context? = context

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (context == null) {
            context = parent.context
        }
        val holder = ListViewHolder.obtain(context, parent, convertView, if (convertView == null) getLayoutId(getItemViewType(position)) else -1, null)
        val item = getItem(position)
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener { itemClickListener?.onItemClick(item, position) }
        }
        convert(holder, item, position)
        return holder.itemView
    }

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): T = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * With clear the list is replaced, otherwise the items are appended; null adds nothing.
     */
    open fun setData(list: @JvmSuppressWildcards List<T>?, clear: Boolean) {
        if (clear) {
            data.clear()
        }
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * The backing list itself.
     */
    fun getData(): MutableList<T> = data

    fun add(item: T) {
        data.add(item)
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: OnItemClickListener<T>?) {
        itemClickListener = listener
    }
}
