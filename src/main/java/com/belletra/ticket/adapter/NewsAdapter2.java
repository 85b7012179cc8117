/*
 * Binds news items into RecyclerView rows that all use the item_message layout, each showing the
 * publish time and an HTML-rendered title.
 */
package com.belletra.ticket.adapter;

import android.text.Html;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.NewsInfoDetail;

import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;

public class NewsAdapter2 extends BaseRecyclerAdapter<NewsInfoDetail> {
    @Override
    public int getLayoutId(int position) {
        return R.layout.item_message;
    }

    @Override
    public void convert(RecyclerViewHolder holder, NewsInfoDetail itemData, int position) {
        holder.setText3(R.id.tv_item_date, itemData.getPublishTime());
        // A null title becomes an empty string before Html.fromHtml, so the row shows blank text
        // and any markup in the title appears as styled text.
        holder.findTextView(R.id.tv_item_title).setText(Html.fromHtml(itemData.getNewsTitle() == null ? "" : itemData.getNewsTitle()));
    }
}
