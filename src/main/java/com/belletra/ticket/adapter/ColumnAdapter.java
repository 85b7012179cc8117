/*
 * Binds column entries to recycler rows that all use one layout, filling only the title view of
 * each row.
 */
package com.belletra.ticket.adapter;

import android.text.Html;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;

import com.belletra.ticket.model.ColumnContentBean;

public class ColumnAdapter extends BaseRecyclerAdapter<ColumnContentBean.ColumnInfo> {
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_colum;
    }

    @Override
    public void convert(RecyclerViewHolder holder, ColumnContentBean.ColumnInfo colum, int position) {
        // Html.fromHtml turns markup in the column name into styled text, so tags in the name are
        // not shown literally.
        holder.findTextView(R.id.tv_item_title).setText(Html.fromHtml(colum.getColumnName()));
    }


}
