/*
 * RecyclerView adapter over a fixed list of ItemModel. Each model reports its view type through
 * the factory, and that type is inflated as a layout id. The factory then builds the holder, and
 * bind hands it its model, its position and this adapter.
 */
package itemfactory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.price.BaseViewHolder
import com.belletra.ticket.base.BaseActivity

class ItemAdapter(
    models: List<ItemModel>,
    private val baseActivity: BaseActivity
) : RecyclerView.Adapter<BaseViewHolder<ItemModel>>() {

    private var viewTypeFactory: ViewTypeFactory = DefaultViewTypeFactory()

    private var models: List<ItemModel> = ArrayList<ItemModel>().apply {
        if (isNotEmpty()) {
            clear()
        }
    }

    init {
        // Keeps the caller's list itself, not a copy.
        this.models = models
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemModel>, position: Int) {
        holder.bind(models[position], position, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ItemModel> {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)
        return viewTypeFactory.createHolder(viewType, itemView!!, baseActivity)
    }

    override fun getItemCount(): Int = models.size

    override fun getItemViewType(position: Int): Int {
        // The returned number must be a layout id, since onCreateViewHolder inflates it directly.
        return models[position].getViewType(viewTypeFactory)
    }
}
