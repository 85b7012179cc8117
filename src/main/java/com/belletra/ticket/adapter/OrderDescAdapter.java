/*
 * Binds each OrderDesc as one row on the order confirmation page. A row has an optional icon, a
 * name that is bold for title rows, an optional description, and a check mark for checked entries.
 */
package com.belletra.ticket.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.common.ImageLoader;
import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.OrderDesc;

/**
 * 机票订单确认页展示订单信息
 */
public class OrderDescAdapter extends BaseListAdapter<OrderDesc> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_order_confirm_ticket_info;
    }

    @Override
    public void convert(ListViewHolder holder, OrderDesc data, int position) {
        // Each view is set to GONE when its text or URL is empty, so a row with missing fields
        // takes no space for them. The icon URL is still passed to the loader while the icon is
        // hidden.
        int iconVisiable = TextUtils.isEmpty(data.getIconURL()) ? View.GONE : View.VISIBLE;
        holder.setVisibility2(R.id.iv_icon, iconVisiable);
        ImageLoader.loadUrl(holder.findImageView(R.id.iv_icon), data.getIconURL());

        TextView tvTitle = holder.findTextView(R.id.tv_name);
        tvTitle.getPaint().setFakeBoldText(data.isTitle());
        holder.findView(R.id.tv_name).setVisibility(TextUtils.isEmpty(data.getName()) ? View.GONE : View.VISIBLE);
        holder.findView(R.id.tv_desc).setVisibility(TextUtils.isEmpty(data.getDesc()) ? View.GONE : View.VISIBLE);
        holder.findView(R.id.iv_choose).setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
        holder.setText2(R.id.tv_name, data.getName());
        holder.setText2(R.id.tv_desc, data.getDesc());
    }
}
