/*
 * Shows a selectable list of environments, each row with its title, URL and a status strip that is
 * green for a checked entry and transparent otherwise. Row taps go to the base adapter's item
 * click listener with the row's position and item.
 */
package com.belletra.ticket.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.EnvironmentItemBinding
import com.belletra.ticket.model.environment.EnvironmentBean

/**
 * 类描述：环境选择
 */
class EnvironmentAdapter(environments: ArrayList<EnvironmentBean>) :
    BaseListAdapter<EnvironmentBean, EnvironmentAdapter.EnvironmentViewHolder>(environments.toMutableList()) {

    /**
     * Holds the caller's list by reference, not a copy, so changes the caller makes to it appear
     * in getItems(). The rows are a copy of it, refreshed by replaceItems.
     */
    private val environments: ArrayList<EnvironmentBean>

    init {
        this.environments = environments
    }

    override fun inflateViewHolder(parent: ViewGroup): EnvironmentViewHolder {
        val itemBinding = EnvironmentItemBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return EnvironmentViewHolder(itemBinding)
    }

    /**
     * Returns the caller's original list, not the copy of rows the base adapter displays.
     */
    fun getItems(): ArrayList<EnvironmentBean> {
        return environments
    }

    override fun bindItem(
        holder: EnvironmentViewHolder,
        item: EnvironmentBean,
        position: Int
    ) {
        holder.binding.tvTitle.text=item.title
        holder.binding.tvUrl.text=item.url
        // Both branches set a color so a recycled view never keeps the previous item's green.
        if (item.checked) {
            holder.binding.statusView.setBackgroundColor(Color.GREEN)
        } else {
            holder.binding.statusView.setBackgroundColor(Color.TRANSPARENT)
        }
        // The position is captured at bind time, so the click reports the index the row had when
        // it was last bound.
        holder.binding.root.setOnClickListener { v: View? ->
            mOnItemClickListener.onItemClick(v!!, position, item)
        }
    }

    class EnvironmentViewHolder(binding: EnvironmentItemBinding) :
        BaseListAdapter.BaseViewHolder<EnvironmentBean, EnvironmentItemBinding>(binding) {

    }
}
