/*
 * Shows link items as image cards and opens each item's target in the in-app web screen. The
 * target URL is not a field of the item; on every click it is read from the item's content, which
 * is parsed as JSON.
 */
package com.belletra.ticket.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ImageLoader
import app.common.JsonUtils
import app.databinding.ItemIndexHotCityBinding
import cn.belletra.belletraStore.R
import com.alibaba.fastjson.JSONObject
import com.belletra.ticket.model.NewsInfoDetail
import com.belletra.ticket.module.common.activity.web.ShowWebActivity
import com.belletra.ticket.util.ClickDebouncer

class LinkAdapter : BaseListAdapter<NewsInfoDetail, LinkAdapter.LinkViewHolder>() {

    override fun inflateViewHolder(parent: ViewGroup): LinkViewHolder {
        return LinkViewHolder(
            ItemIndexHotCityBinding.inflate(
                LayoutInflater.from(
                    this.mContext
                ), parent, false
            )
        )
    }

    override fun bindItem(holder: LinkViewHolder, item: NewsInfoDetail, i: Int) {
        ImageLoader.loadWithPlaceholder(
            holder.binding.ivIcon,
            item.picturesUrls,
            R.drawable.hot_flight_image
        )
        holder.binding.content.setOnClickListener { view ->
            ClickDebouncer.debounceClick(view)
            // If content does not parse, the result is null and an empty URL is passed on. If the
            // parsed content lacks linkUrl, getString returns null.
            val jsonObject: JSONObject? = JsonUtils.parseJsonObject(item.content)
            // The item's newsTitle becomes the page title; the three false flags go through as
            // they stand.
            ShowWebActivity.start(
                this@LinkAdapter.mContext,
                item.newsTitle,
                false,
                false,
                false,
                if (jsonObject == null) "" else jsonObject.getString("linkUrl")
            )
        }
    }

    class LinkViewHolder(binding: ItemIndexHotCityBinding) :
        BaseListAdapter.BaseViewHolder<NewsInfoDetail, ItemIndexHotCityBinding>(binding)
}
