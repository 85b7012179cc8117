/*
 * Shows news entries as rows and opens each one through the startWebActivity function given to the
 * constructor. bindItem passes the item and the base class's mContext to the inner holder. The
 * holder's bind parses the entry's summary JSON to choose the title colour, loads the icon from a
 * URL or a local constant, and sets a click listener that hands the entry back. The holder is
 * inner so its click handler can reach startWebActivity.
 */
package com.belletra.ticket.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.ImageLoader
import app.common.JsonUtils
import app.databinding.ItemServiceGridBinding
import cn.belletra.belletraStore.R
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.model.SummaryBean
import com.belletra.ticket.util.AppResources
import com.belletra.ticket.util.TicketHelper

class NewsAdapter(
    val startWebActivity: (NewsInfoDetail) -> Unit
) : BaseListAdapter<NewsInfoDetail, NewsAdapter.NewsViewHolder>() {

    inner class NewsViewHolder(binding: ItemServiceGridBinding) :
        BaseListAdapter.BaseViewHolder<NewsInfoDetail, ItemServiceGridBinding>(binding) {

        @SuppressLint("UseCompatLoadingForDrawables")
        fun bind(data: NewsInfoDetail, context: Context) {
            // The title starts in the line colour and turns black only when the summary parses to
            // a non-null bean whose isOpened is "1".
            val bean = JsonUtils.parseObject(data.summary, SummaryBean::class.java)
            binding.tvName.setTextColor(AppResources.getColor2(R.color.lineColor))
            if (bean != null && "1" == bean.isOpened) {
                binding.tvName.setTextColor(AppResources.getColor2(R.color.blackColor))
            }
            binding.tvName.text = data.newsTitle
            // Values that begin with http are loaded as images. Any other value is looked up as a
            // constant through TicketHelper, and an exception from that lookup leaves the icon
            // unchanged.
            if (data.picturesUrls.startsWith("http")) {
                ImageLoader
                    .loadUrl(binding.ivIcon, data.picturesUrls)
            } else {
                try {
                    binding.ivIcon.setImageResource(
                        TicketHelper.getInstance()
                            .getConstantValue(data.picturesUrls)
                    )
                } catch (e: Exception) {
                }
            }

            binding.root.setOnClickListener { onItemClick(data, it) }
        }

        private fun onItemClick(data: NewsInfoDetail, view: View) {
            startWebActivity(data)
        }
    }

    override fun inflateViewHolder(parent: ViewGroup): NewsViewHolder {
        return NewsViewHolder(
            ItemServiceGridBinding.inflate(
                LayoutInflater.from(parent.context)
            )
        )
    }

    override fun bindItem(holder: NewsViewHolder, item: NewsInfoDetail, position: Int) {
        holder.bind(item, mContext)
    }
}
