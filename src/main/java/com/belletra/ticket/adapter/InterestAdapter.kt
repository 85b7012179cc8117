/*
 * Lists interest entries, one title per row showing the entry's name.
 */
package com.belletra.ticket.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemPlusInterestBinding
import com.belletra.ticket.model.response.InterestBean

/**
 * The base adapter receives a copy made by toMutableList, so the base's rows and the list returned
 * by getItems are separate lists. A change made through one does not show in the other.
 */
class InterestAdapter (
    private val items: List<InterestBean.InterestListModel>
) : BaseListAdapter<InterestBean.InterestListModel, InterestAdapter.InterestViewHolder> (items.toMutableList()) {

    /**
     * Returns the constructor list, not the base adapter's copy.
     */
    fun getItems(): List<InterestBean.InterestListModel> {
        return items
    }

    override fun inflateViewHolder(parent: ViewGroup): InterestViewHolder {
        // Inflates with the parent's context, not mContext.
        return InterestViewHolder(
            ItemPlusInterestBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun bindItem(holder: InterestViewHolder, item: InterestBean.InterestListModel, i: Int) {
        holder.bind(item, mContext)
    }

    class InterestViewHolder(
        binding: ItemPlusInterestBinding
    ) : BaseViewHolder<InterestBean.InterestListModel, ItemPlusInterestBinding>(binding) {
        fun bind(data: InterestBean.InterestListModel, context: Context) {
            // Only name is shown; no other field of the entry reaches the row.
            binding.tvTitle.setText(data.name)
        }
    }
}
