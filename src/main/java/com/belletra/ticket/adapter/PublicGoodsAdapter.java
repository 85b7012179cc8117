/*
 * Lists public goods on a refund screen, showing each item's name, description and refund status
 * text.
 */
package com.belletra.ticket.adapter;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.PublicGoodsBean;
import com.belletra.ticket.util.OrderUtils;

public class PublicGoodsAdapter extends BaseListAdapter<PublicGoodsBean> {

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_public_goods_refund;
    }

    @Override
    public void convert(ListViewHolder holder, PublicGoodsBean item, int position) {
        holder.setText2(R.id.tv_public_goods_name, item.getName());
        holder.findTextView(R.id.tv_public_goods_desc).setText(item.getDes());
        // Refundable items show the refundable label. For the others, OrderUtils maps refundstatus
        // to the text shown.
        if (item.isRefund()) {
            holder.setText2(R.id.tv_camping_product_status, item.isRefund() ? "可退" : "不可退");
        } else {
            holder.setText2(R.id.tv_camping_product_status, OrderUtils.getRefundStatusText(item.getRefundstatus()));
        }
    }
}
