/*
 * Lists the extra goods orders attached to an order and, on tap, opens the matching detail screen.
 * Each row's text and click target come from the item's extensionParameters orders record. The
 * adapter's typeCode, set at construction, is forwarded to the detail screen in the bundle.
 */
package com.belletra.ticket.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.OrderExtensionParamsModel;
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo;
import com.belletra.ticket.module.order.TicketOrderDetailActivity;
import com.belletra.ticket.module.order.ValueAddOrderDetailActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.TextViewUtil;

import java.text.MessageFormat;
import java.util.List;

public class OrderGoodsAdapter extends BaseListAdapter<OrderDescGoodsInfo> {
    public String typeCode;

    public OrderGoodsAdapter(List<OrderDescGoodsInfo> data, String typeCode) {
        this.typeCode = typeCode;
        super.setData(data, true);
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.item_order_more;
    }

    @Override
    public void convert(ListViewHolder holder, final OrderDescGoodsInfo data, int i) {
        // Requires every item to carry extensionParameters with a non-null orders record; the
        // order number is read once per bind.
        final String orderNo = data.extensionParameters.getOrders().getOrderNo();

        // The detail line is only filled when orderNo is non-empty; otherwise it is cleared.
        if (!TextUtils.isEmpty(orderNo)) {
            // The resource text is used as a MessageFormat pattern, with orderNo as argument 0.
            TextViewUtil.setText(holder.findTextView(R.id.order_detail_order_buy_more_detail), MessageFormat.format(AppResources.getString2(R.string.order_buy_more_detail), orderNo));
        } else {
            holder.findTextView(R.id.order_detail_order_buy_more_detail).setText("");
        }

        holder.setOnClickListener2(R.id.order_detail_order_buy_more_frame, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order id and type are read at tap time, and both must be non-empty, otherwise
                // the tap does nothing. Type "1" opens the ticket order detail and type "2" the
                // value-added order detail; any other type opens nothing. Bundle keys match
                // exactly, so a reader must use "orderID" and "orderTYpe" as spelled here.
                ClickDebouncer.debounceClick(v);
                OrderExtensionParamsModel.ExtraOrderInfo extraOrderInfo = data.extensionParameters.getOrders();
                String orderId = extraOrderInfo.getOrderId();
                String orderType = extraOrderInfo.getOrderType();
                if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(orderType)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderID", orderId);
                    bundle.putString("orderTYpe", orderType);
                    bundle.putSerializable("itemInfo", data);
                    bundle.putString("orderTypeCode", getTypeCode(OrderGoodsAdapter.this));
                    bundle.putSerializable("itemInfo", data);
                    if (orderType.equals("1"))
                        BaseActivity.actionStart(getContext(), TicketOrderDetailActivity.class, bundle);
                    if (orderType.equals("2"))
                        BaseActivity.actionStart(getContext(), ValueAddOrderDetailActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Static accessor used from the anonymous click listener. The listener passes
     * OrderGoodsAdapter.this to reach the typeCode of the adapter that bound the row.
     */
    public static String getTypeCode(OrderGoodsAdapter adapter) {
        return adapter.typeCode;
    }
}
