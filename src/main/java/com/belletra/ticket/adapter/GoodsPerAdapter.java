/*
 * Lists the individual goods in one order as name and price rows, and sums their prices.
 * RefundGoodsAdapter builds one of these for each ticket row and uses calculateTotalPrice for that
 * ticket's subtotal.
 */
package com.belletra.ticket.adapter;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.response.order.OrderDescGoodsInfo;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.ValueUtils;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

public class GoodsPerAdapter  extends BaseListAdapter<OrderDescGoodsInfo> {

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_apply_goods_per;
    }

    @Override
    public void convert(ListViewHolder holder, OrderDescGoodsInfo data, int position) {
        String goodInfo;
        // Baggage goods, marked by "BAGS" in goodsBak2, show their weight, falling back to the
        // Chinese name when the weight is null. goodsBak2 must not be null, or contains throws.
        if (data.goodsBak2.contains("BAGS")) {
            goodInfo = data.goodsWeight;
            if (goodInfo == null) {
                goodInfo = data.goodsChName;
            }
        } else {
            goodInfo = data.goodsChName;
        }
        TextViewUtil.setTextSafe(holder.findTextView(R.id.item_apply_goods_name), goodInfo);
        // The price is passed through NumberUtils.stripZeros and prefixed with "￥".
        TextViewUtil.setTextSafe(holder.findTextView(R.id.item_apply_goods_price),
                String.format("￥%s", NumberUtils.stripZeros(data.goodsPrice)));
    }


    /**
     * Sums goodsPrice over every item in the list, converting each price with
     * ValueUtils.toFloatSafe. The result is a float, so fractional prices may pick up rounding
     * error.
     */
    public float calculateTotalPrice() {
        float totalPrice = 0f;
        for (OrderDescGoodsInfo data : super.getData()) {
            totalPrice += ValueUtils.toFloatSafe(data.goodsPrice);
        }
        return totalPrice;
    }
}
