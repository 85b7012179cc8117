/*
 * Provides a RecyclerView adapter base that keeps its items in a mutable list and leaves inflation
 * and binding to subclasses. onCreateViewHolder stores the parent's context in mContext before it
 * calls inflateViewHolder, so bindItem can use mContext once a holder has been created.
 * onBindViewHolder looks up data[position] and hands it to bindItem. replaceItems refills the list
 * in place and redraws every row. The listener fields are lateinit, so reading one before its
 * setter has run throws.
 */
package com.belletra.ticket.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * 通用适配器
 *
 * @param T      数据类型
 * @param VH     ViewHolder类型
 * @property data 数据集
 */
abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder>(
    open val data: MutableList<T> = ArrayList()
) : RecyclerView.Adapter<VH>() {
    /**
     * Written only through setContext, which onCreateViewHolder calls with the parent's context
     * each time a holder is created.
     */
    lateinit var mContext: Context
        private set
    lateinit var mOnItemClickListener: OnItemClickListener<T>
        private set
    lateinit var mOnChangeStatusListener: OnChangeStatusListener<T>
        private set

    /**
     * Keeps the view binding and uses its root as the item view, so subclasses reach child views
     * through binding.
     */
    abstract class BaseViewHolder<T, VB : ViewBinding>(
        val binding: VB
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Refills the same list instance instead of replacing it, so a subclass that overrides data
     * with this list sees the new items. For example, passing 3 items to a 5-item adapter leaves
     * exactly those 3.
     */
    fun replaceItems(data: List<T>) {
        this.data.run {
            this.clear()
            this.addAll(data)
        }
        /**
         * Rebinds every visible row because no per-item difference is computed.
         */
        notifyDataSetChanged()
    }

    fun setContext(context: Context) {
        mContext = context
    }

    fun setOnChangeStatusListener(onChangeStatusListener: OnChangeStatusListener<T>) {
        mOnChangeStatusListener = onChangeStatusListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<T>) {
        mOnItemClickListener = onItemClickListener
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        bindItem(holder, data[position], position)
    }

    /**
     * The context is captured before inflation so that bindItem implementations can read mContext.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        setContext(parent.context)
        return inflateViewHolder(parent)
    }

    abstract fun inflateViewHolder(parent: ViewGroup): VH

    abstract fun bindItem(holder: VH, item: T, position: Int)

    interface OnItemClickListener<T> {
        /**
         * 条目点击事件
         *
         * @param view     所点击的视图
         * @param position 所点击的条目下标
         * @param item     所点击的条目
         */
        fun onItemClick(view: View?, position: Int, item: T)
    }

    interface OnChangeStatusListener<T> {
        /**
         * 更改状态
         *
         * @param position 所点击的条目下标
         * @param item     所点击的条目
         */
        fun onChangeStatus(view: View?, position: Int, item: T)
    }

}
