/*
 * Lists news titles, rendering each title's HTML markup into the row's text view and using one
 * layout for every view type.
 */
package com.belletra.ticket.adapter

import android.text.Html
import app.ticket.adapter.BaseRecyclerAdapter
import app.ticket.adapter.RecyclerViewHolder
import cn.belletra.belletraStore.R
import com.belletra.ticket.model.NewsInfoDetail

class NewsTitleAdapter : BaseRecyclerAdapter<NewsInfoDetail>() {

    override fun convert(holder: RecyclerViewHolder, itemInfo: NewsInfoDetail, i: Int) {
        // A null title renders as empty text instead of being passed to fromHtml.
        holder.findTextView(R.id.tv_item_title).text =
            Html.fromHtml(itemInfo.newsTitle ?: "")
    }

    override fun getLayoutId(type: Int): Int {
        return R.layout.item_colum
    }
}
