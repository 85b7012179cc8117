/*
 * Shows user tags as rows, mapping each tag key to its display title through
 * UserInfoContentBean.UserTag and falling back to the raw key.
 */
package com.belletra.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.ItemUsercenterUserTagBinding
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean

class TagAdapter2(private val items3: MutableList<String>) :
    BaseListAdapter<String, TagAdapter2.TagViewHolder>(
        items3
    ) {

    /**
     * Returns the same list instance that was handed to the base adapter.
     */
    fun getItems(): List<String>? {
        return items3
    }

    override fun inflateViewHolder(parent: ViewGroup): TagViewHolder {
        // Inflated with a null parent, so layout_ attributes on the item's root are ignored and
        // the RecyclerView applies its own default layout params.
        return TagViewHolder(
            ItemUsercenterUserTagBinding.inflate(
                LayoutInflater.from(
                    this.mContext
                ), null, false
            )
        )
    }

    override fun bindItem(holder: TagViewHolder, item: String, i: Int) {
        val itemData = UserInfoContentBean.UserTag.getTitle(item)
        (holder.binding2).tvTag.text = if (itemData.isBlank()) {
            item
        } else {
            itemData
        }
    }

    class TagViewHolder(binding: ItemUsercenterUserTagBinding) :
        BaseListAdapter.BaseViewHolder<String, ItemUsercenterUserTagBinding>(binding) {
        /**
         * Holds the same binding passed to the base holder, in a field that bindItem reaches with
         * its concrete type.
         */
        val binding2 : ItemUsercenterUserTagBinding


        init {
            binding2 = binding;
        }
    }
}
