/*
 * Feeds a ListView with an order's extra-service rows, each inflated from item_extra_service.
 * getView reuses a row's ExtraServiceHolder through the view tag and calls bind with the row item,
 * the whole list and the order description. bind fills in the name, price, order number and
 * status. It also wires a lounge tip that opens LoungeDetailActivity with the full list. This
 * adapter keeps the unsubscribe text invisible on every path.
 */
package com.belletra.ticket.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderDescListBean;
import com.belletra.ticket.module.order.LoungeDetailActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TextViewUtil;

import java.util.ArrayList;

public class OrderExtraServiceAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<OrderDescListBean> items = new ArrayList<>();
    public OrderDescDataBean orderDesc;

    /**
     * Copies the caller's rows by reference into the adapter's own list, so later changes to the
     * caller's list do not affect getCount. orderDesc is only handed on to bind.
     */
    public OrderExtraServiceAdapter(Context context, ArrayList<OrderDescListBean> data, OrderDescDataBean orderDesc) {
        this.context = context;
        if (!items.isEmpty()) {
            items.clear();
        }
        items.addAll(data);
        this.orderDesc = orderDesc;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtraServiceHolder holder;
        // A new row stores its holder as the view tag. A recycled row reuses that holder, so bind
        // must reset every view it touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_extra_service, parent, false);
            holder = new ExtraServiceHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ExtraServiceHolder) convertView.getTag();
        }

        holder.bind(context, items.get(position), items, orderDesc);
        return convertView;
    }

    /**
     * Caches the six text views of one row, so findViewById runs only when the row is inflated.
     */
    public static class ExtraServiceHolder {
        public TextView extraServiceInfo;
        public TextView servicePrice;
        public TextView payExtraTip;
        public TextView unsubscribeText;
        public TextView extraStatus;
        public TextView orderNumberText;


        public ExtraServiceHolder(View itemView) {
            extraServiceInfo = itemView.findViewById(R.id.item_extra_service_info);
            servicePrice = itemView.findViewById(R.id.item_extra_service_price);
            payExtraTip = itemView.findViewById(R.id.item_pay_extra_tip);
            unsubscribeText = itemView.findViewById(R.id.item_extra_unsubscribe);
            extraStatus = itemView.findViewById(R.id.item_extra_status);
            orderNumberText = itemView.findViewById(R.id.item_extra_service_order_number);
        }

        public void bind(Context context, OrderDescListBean item, ArrayList<OrderDescListBean> data, OrderDescDataBean orderDesc) {
            // Only a goodsBak2 of exactly "LOUNGE" shows the lounge tip. INVISIBLE keeps the tip's
            // space in the layout.
            payExtraTip.setVisibility(item.goodsBak2.equals("LOUNGE") ? View.VISIBLE : View.INVISIBLE);
            payExtraTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickDebouncer.debounceClick(v);

                    ClickDebouncer.debounceClick(v);
                    Bundle bundle = new Bundle();
                    // The whole adapter list, not just this row, goes into the bundle under
                    // "data_extra" for LoungeDetailActivity.
                    bundle.putSerializable("data_extra", data);
                    BaseActivity.actionStart(context, LoungeDetailActivity.class, bundle);
                }
            });

            try {
                // Baggage rows, where goodsBak2 contains "BAGS", show the weight text instead of
                // the Chinese name.
                String name = item.goodsBak2.contains("BAGS") ? item.goodsWeight : item.goodsChName;
                TextViewUtil.setText(extraServiceInfo, name);
                // The price is shown with a leading "￥" after passing through
                // NumberUtils.stripZeros.
                TextViewUtil.setText(servicePrice, String.format("￥%s", NumberUtils.stripZeros(item.goodsPrice)));
                String orderNum = item.extensionParameters.getOrders().getOrderNo();
                // Only order numbers containing "FY" are displayed. Any other number shows the
                // not_data string after the order_num label and a colon.
                TextViewUtil.setText(orderNumberText, AppResources.getString2(R.string.order_num) + ":" + (orderNum.contains("FY") ? orderNum : AppResources.getString2(R.string.not_data)));
                extraStatus.setText(item.extensionParameters.getAuxZhStatus());
                extraStatus.setVisibility(View.VISIBLE);


                unsubscribeText.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                // If reading the nested extension parameters fails, for example on a null order
                // number, this hides both status and unsubscribe views. Texts already set earlier
                // in the block keep their values.
                unsubscribeText.setVisibility(View.INVISIBLE);
                extraStatus.setVisibility(View.INVISIBLE);
            }
        }


    }
}
