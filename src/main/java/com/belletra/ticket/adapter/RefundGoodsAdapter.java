/*
 * Shows refundable goods grouped by ticket. setData first drops the goods with no positive numeric
 * price. Each ticket row nests a GoodsPerAdapter for its goods and shows that ticket's subtotal,
 * and calculateTotalPrice sums the goods across every ticket.
 */
package com.belletra.ticket.adapter;

import android.text.TextUtils;
import android.widget.AbsListView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.RefundCalculateRes;
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

public class RefundGoodsAdapter extends BaseListAdapter<RefundCalculateRes.TicketGoodsInfo> {

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_apply_goods;
    }

    @Override
    public void setData(List<RefundCalculateRes.TicketGoodsInfo> data, boolean scrollToTop) {
        // A null or empty list is passed on as null. Any other list is filtered, so rows only ever
        // see goods with valid prices.
        super.setData(ValueUtils.isNotEmptyCollection(data) ? filterValidGoods(data) : null, scrollToTop);
    }

    @Override
    public void convert(ListViewHolder holder, RefundCalculateRes.TicketGoodsInfo data, int position) {
        TextViewUtil.setTextSafe(holder.findTextView(R.id.item_apply_goods_ticket), data.getTicketNum());
        // Only the text before the first "_" of each city name is kept. For example,
        // "Beijing_PEK", "Shanghai_SHA" and "MU5101" give "Beijing_Shanghai" followed by a tab and
        // "MU5101".
        TextViewUtil.setTextSafe(holder.findTextView(R.id.item_apply_goods_ticket_info),
                String.format("%s_%s\t%s",
                        data.getBeginCityName().split("_")[0],
                        data.getEndCityName().split("_")[0],
                        data.getFlightNum()));
        // A new inner adapter is created on every bind, so nothing carries over from the previous
        // ticket shown in a recycled row.
        GoodsPerAdapter goodsPerAdapter = new GoodsPerAdapter();
        AbsListView listView = holder.findAbsListView(R.id.item_apply_goods_list);
        listView.setAdapter(goodsPerAdapter);
        goodsPerAdapter.setData(data.getGoodsList(), true);
        TextViewUtil.setTextSafe(holder.findTextView(R.id.item_apply_single_total),
                String.format("￥%s", NumberUtils.stripZeros(String.valueOf(goodsPerAdapter.calculateTotalPrice()))));
    }


    /**
     * Adds every goods price under every ticket. After setData, only filtered positive prices
     * remain, so this total matches the sum of the row subtotals.
     */
    public float calculateTotalPrice() {
        float totalPrice = 0f;
        for (RefundCalculateRes.TicketGoodsInfo item : super.getData()) {
            for (OrderDescGoodsInfo goods : item.getGoodsList()) {
                totalPrice += ValueUtils.toFloatSafe(goods.goodsPrice);
            }
        }
        return totalPrice;
    }


    /**
     * Replaces each ticket's goods list in place with the goods whose price is non-empty, numeric
     * and above 0. For example, prices "20", "0" and "abc" keep only the "20" item. Tickets left
     * with no goods are still returned, with an empty list.
     */
    public final List<RefundCalculateRes.TicketGoodsInfo> filterValidGoods(List<RefundCalculateRes.TicketGoodsInfo> goodsList) {
        List<RefundCalculateRes.TicketGoodsInfo> result = new ArrayList<>();
        for (RefundCalculateRes.TicketGoodsInfo info : goodsList) {
            List<OrderDescGoodsInfo> list = new ArrayList<>();
            for(OrderDescGoodsInfo goodsInfo : info.getGoodsList()) {
                String goodsPrice = goodsInfo.goodsPrice;
                if (!TextUtils.isEmpty(goodsPrice) && StringUtil.isNumeric(goodsPrice) && Float.valueOf(goodsPrice) > 0.0F) {
                    list.add(goodsInfo);
                }
            }
            info.setGoodsList(list);
            result.add(info);
        }
        return result;
    }
}
