package app.ticket.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter over a list of T: subclasses give the item layout (getLayoutId, or a
 * ready view from createView) and fill a row in convert.
 */
abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerViewHolder>() {

    private val data = ArrayList<T>()

    /**
     * Taken from the RecyclerView the adapter is attached to, or from the first parent of a row.
     */
    private var context: Context? = null

    private var onItemClickListener: OnItemClickListener<T>? = null

    /**
     * Layout inflated for a row of this view type, unless createView builds the row itself.
     */
    open fun getLayoutId(viewType: Int): Int = 0

    /**
     * A row view built by the subclass; null inflates getLayoutId.
     */
    open fun createView(viewType: Int): View? = null

    abstract fun convert(holder: RecyclerViewHolder, item: T, position: Int)

    fun getContext(): Context? = context

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        if (context == null) {
            context = parent.context
        }
        val view = createView(viewType)
            ?: LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false)
        return RecyclerViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item, holder.adapterPosition)
        }
        convert(holder, item, position)
    }

    override fun getItemCount(): Int = data.size

    /**
     * With clear the list is replaced, otherwise the items are appended (next page); null adds
     * nothing.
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

    fun setOnItemClickListener(listener: OnItemClickListener<T>?) {
        onItemClickListener = listener
    }

    fun refresh() {
        notifyDataSetChanged()
    }
}
