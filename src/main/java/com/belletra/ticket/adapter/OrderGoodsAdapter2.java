/*
 * Lists the merge-booked goods of one passenger as item_extra_service rows;
 * OrderPassengerServiceAdapter builds one of these per passenger row. The constructor filters the
 * goods and fills in missing baggage weights. getView reuses a GoodsHolder through the view tag,
 * and bind fills in the name, price, order number and status. Unsubscribe clicks go to the shared
 * Handler: a request sends the goods' orderId1 as the message code, and a refund-progress tap
 * sends -1. The lounge tip and the help icon start activities directly.
 */
package com.belletra.ticket.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.JavaScriptExecutor;
import com.belletra.ticket.module.order.LoungeDetailActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.TextViewUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter2 extends BaseAdapter {
    public List<OrderDescGoodsInfo> goods = new ArrayList<>();
    public Context context;
    public Handler handler;
    public OrderDescDataBean orderDesc;

    public OrderGoodsAdapter2(Handler handler, Context context, List<OrderDescGoodsInfo> data, OrderDescDataBean orderDesc) {
        this.context = context;
        this.handler = handler;
        this.orderDesc = orderDesc;

        if (!goods.isEmpty()) {
            goods.clear();
        }
        // Only goods with isMergeBooking() == 1 are kept. Baggage goods need a non-empty weight or
        // Chinese name, and an empty goodsWeight is then replaced with the Chinese name. Example: weight
        // "", name "B" gives a kept item with goodsWeight "B". This mutates the caller's objects.
        for (OrderDescGoodsInfo model : data) {
            // Null extension parameters or orders throw here, outside any catch, so constructing
            // the whole adapter fails.
            int isMerge = model.extensionParameters.getOrders().isMergeBooking();
            if (isMerge == 1 && model.goodsBak2.contains("BAGS")) {
                String weigth = model.goodsWeight;
                // TextUtils.isEmpty treats null as empty, so a null weight also falls back to the
                // Chinese name.
                if (TextUtils.isEmpty(weigth))
                    weigth = model.goodsChName;
                if (!TextUtils.isEmpty(weigth)) {
                    model.goodsWeight = weigth;
                    goods.add(model);
                }
            } else if (isMerge == 1 && !model.goodsBak2.contains("BAGS")) {
                goods.add(model);
            }
        }
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_extra_service, parent, false);
            holder = new GoodsHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (GoodsHolder) convertView.getTag();
        }

        // Every bind gets a fresh ArrayList copy of the filtered goods. The bundle built on a
        // lounge click therefore holds a snapshot rather than the adapter's own list.
        holder.bind(handler, context, goods.get(position), new ArrayList<>(goods), orderDesc);
        return convertView;
    }

    /**
     * Caches the seven views of one row, including the help icon that the extra-service holder
     * lacks.
     */
    public static class GoodsHolder {
        public TextView extraServiceInfo;
        public TextView servicePrice;
        public TextView payExtraTip;
        public TextView unsubscribeText;
        public ImageView questionIcon;
        public TextView extraStatus;
        public TextView orderNumberText;


        public GoodsHolder(View itemView) {
            extraServiceInfo = itemView.findViewById(R.id.item_extra_service_info);
            servicePrice = itemView.findViewById(R.id.item_extra_service_price);
            payExtraTip = itemView.findViewById(R.id.item_pay_extra_tip);
            unsubscribeText = itemView.findViewById(R.id.item_extra_unsubscribe);
            questionIcon = itemView.findViewById(R.id.item_iv_question);
            extraStatus = itemView.findViewById(R.id.item_extra_status);
            orderNumberText = itemView.findViewById(R.id.item_extra_service_order_number);
        }

        /**
         * Sends an empty message whose what is the goods' orderId1, so the handler's owner can
         * tell which goods the request is for. The view argument plays no part.
         */
        public static void notifyUnsubscribe(Handler handler, OrderDescGoodsInfo model, View v) {
            handler.sendEmptyMessage(model.orderId1);
        }

        public void bind(Handler handler, Context context, OrderDescGoodsInfo model, ArrayList<OrderDescGoodsInfo> data, OrderDescDataBean orderDesc) {
            // Only a goodsBak2 exactly equal to "LOUNGE" makes the lounge tip visible.
            payExtraTip.setVisibility(model.goodsBak2.equals("LOUNGE") ? View.VISIBLE : View.INVISIBLE);
            payExtraTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickDebouncer.debounceClick(v);

                    ClickDebouncer.debounceClick(v);
                    Bundle bundle = new Bundle();
                    // The bundle key here is "data", unlike the "data_extra" key in
                    // OrderExtraServiceAdapter.
                    bundle.putSerializable("data", data);
                    BaseActivity.actionStart(context, LoungeDetailActivity.class, bundle);
                }
            });

            String url = model.goodsDetailUrl;
            // The help icon appears only for a non-null, non-empty goodsDetailUrl. The click
            // re-reads the URL from the model and opens ShowWebActivity with an empty string and
            // no JavaScript executor.
            if (url != null && !url.isEmpty()) {
                questionIcon.setVisibility(View.VISIBLE);
                questionIcon.setOnClickListener(v -> ShowWebActivity.start((Context) context, "", model.goodsDetailUrl, (JavaScriptExecutor) null));
            } else {
                // GONE removes the icon from the layout, whereas the other hidden views in this
                // row use INVISIBLE.
                questionIcon.setVisibility(View.GONE);
            }

            try {
                // Every goods row shows the Chinese name directly followed by "x1" with no
                // separator. For example, "Meal" becomes "Mealx1".
                String name = model.goodsChName + "x1";
                TextViewUtil.setText(extraServiceInfo, name);
                TextViewUtil.setText(servicePrice, String.format("￥%s", NumberUtils.stripZeros(model.goodsPrice)));
                String orderNum = model.extensionParameters.getOrders().getOrderNo();
                // Order numbers containing "FY" or "EAIR" are displayed. Anything else shows the
                // not_data string.
                TextViewUtil.setText(orderNumberText, AppResources.getString2(R.string.order_num) + ":" +
                        ((orderNum.contains("FY") || orderNum.contains("EAIR")) ? orderNum : AppResources.getString2(R.string.not_data)));
                // Both views are made visible first because a recycled row may still be hidden
                // from an earlier bind or a caught exception.
                unsubscribeText.setVisibility(View.VISIBLE);
                extraStatus.setVisibility(View.VISIBLE);
                extraStatus.setText(model.extensionParameters.getAuxZhStatus());
                // The status string decides the unsubscribe link. "已退订" gives a progress link that
                // sends -1, "预订成功" may give an unsubscribe request, and any other status hides the
                // link. A null status throws here and ends in the catch below.
                if (model.extensionParameters.getAuxZhStatus().equals("已退订")) {
                    unsubscribeText.setText(R.string.unsubscribe_for_progress);
                    unsubscribeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickDebouncer.debounceClick(v);
                            handler.sendEmptyMessage(-1);
                        }
                    });

                } else if (model.extensionParameters.getAuxZhStatus().equals("预订成功")) {
                    // Unsubscribing a booked item depends on the airline flag in the order
                    // description. When the flag is false, the link text is cleared and hidden.
                    if (orderDesc.getAirCompany().isCAN_REFOUND_ADDSERVICE_WITHFLIGHT()) {
                        unsubscribeText.setText(R.string.application_for_unsubscribe);
                        unsubscribeText.setOnClickListener(v -> OrderGoodsAdapter2.GoodsHolder.notifyUnsubscribe(handler, model, v));
                    } else {
                        unsubscribeText.setText("");
                        unsubscribeText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    unsubscribeText.setText("");
                    unsubscribeText.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                // Any exception in the block above, such as missing extension parameters or a
                // missing air company, hides the unsubscribe link and status. Texts already set
                // keep their values.
                unsubscribeText.setVisibility(View.INVISIBLE);
                extraStatus.setVisibility(View.INVISIBLE);
            }
        }


    }
}
