/*
 * Shows one row per passenger of an order: name, type, ticket line and masked ID line, an invoice
 * link, and a nested list of that passenger's goods. The constructor keeps only passengers that
 * have goods, getView reuses a PassengerServiceHolder, and bind fills in the row. Invoice requests
 * pass through a confirmation PromptDialog to OrderUtils.requestInvoicePrint with the ViewCallback
 * listener. The Handler is forwarded to a new OrderGoodsAdapter2 on every bind, so unsubscribe
 * messages from goods rows reach the same receiver.
 */
package com.belletra.ticket.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo;
import com.belletra.ticket.model.response.order.OrderDescList2Bean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.util.OrderUtils;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.FullListView;
import com.belletra.ticket.widget.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import http.ViewCallback;

public class OrderPassengerServiceAdapter extends BaseAdapter {
    public List<OrderDescList2Bean> passengers = new ArrayList<>();
    public Activity activity;
    public ViewCallback listener;
    public Handler handler;
    public String orderNumber;
    public String channel;
    public OrderDescDataBean orderDesc;

    public OrderPassengerServiceAdapter(Handler handler, Activity activity, ViewCallback listener, List<OrderDescList2Bean> data, String orderNumber, String channel, OrderDescDataBean orderDesc) {
        this.activity = activity;
        this.listener = listener;
        this.handler = handler;
        this.orderDesc = orderDesc;

        if (!passengers.isEmpty()) {
            passengers.clear();
        }

        // The list field starts empty, so only passengers from data with at least one goods item
        // become rows. getCount counts those passengers, not the size of data.
        for (OrderDescList2Bean passenger : data) {
            if (!passenger.getGoodsList().isEmpty()) {
                passengers.add(passenger);
            }
        }

        this.orderNumber = orderNumber;
        this.channel = channel;
    }

    @Override
    public int getCount() {
        return passengers.size();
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
        PassengerServiceHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_extra_service_passenger, parent, false);
            holder = new PassengerServiceHolder(convertView, listener);

            convertView.setTag(holder);
        } else {
            holder = (PassengerServiceHolder) convertView.getTag();
        }

        // The adapter's orderNumber arrives in bind's channel parameter, and its channel arrives
        // in hallIp. Only hallIp is used, as the channel passed to the invoice request.
        holder.bind(handler, activity, passengers.get(position), orderNumber, channel, orderDesc);
        return convertView;
    }

    /**
     * Holds the row views and the ViewCallback that is handed to OrderUtils.requestInvoicePrint.
     */
    public static class PassengerServiceHolder {
        public TextView personName;
        public TextView personExtra;
        public TextView invoiceText;
        public TextView piType;
        public FullListView goodsList;
        public ViewCallback listener;

        public PassengerServiceHolder(View itemView, ViewCallback listener) {
            personName = itemView.findViewById(R.id.order_detail_extra_service_person);
            personExtra = itemView.findViewById(R.id.order_detail_extra_service_person_extra);
            invoiceText = itemView.findViewById(R.id.order_detail_extra_fapiao);
            piType = itemView.findViewById(R.id.order_detail_extra_service_piType);
            goodsList = itemView.findViewById(R.id.order_detail_extra_service_info);

            this.listener = listener;
        }

        public void bind(Handler handler, Activity activity, OrderDescList2Bean item, String channel, String hallIp, OrderDescDataBean orderDesc) {
            // The invoice link is visible only when OrderUtils.hasPrintableGoods is true for this
            // passenger. The click listener is attached either way.
            invoiceText.setVisibility(OrderUtils.hasPrintableGoods(item) ? View.VISIBLE : View.INVISIBLE);
            invoiceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickDebouncer.debounceClick(v);

                    // Confirming with the left button runs printInvoice. The right button does
                    // nothing beyond debouncing.
                    PromptDialog.Builder builder = new PromptDialog.Builder(activity);
                    builder.setTitle(R.string.dialog_title)
                            .setMessage(R.string.tip_fapiao)
                            .setLeftButton(R.string.str_sure, (dialog, which) -> printInvoice(activity, hallIp, item, dialog, which))
                            .setRightButton(R.string.choose_cancle, (dialog, which) -> {
                                ClickDebouncer.debounceClick(which);

                            })
                            .create().show();
                }

                // Receives hallIp as channel and requests invoice printing for this passenger's
                // order id and ticket number, reporting through the holder's listener.
                private void printInvoice(Activity activity, String channel, OrderDescList2Bean item, DialogInterface dialog, View v) {
                    ClickDebouncer.debounceClick(v);

                    OrderUtils.requestInvoicePrint(activity, listener, channel,
                            item.getOrderId(), item.getDetailTicketNumber());
                }
            });

            // The name is the last name followed directly by the first name, each added only if
            // non-empty. For example, "Li" and "Lei" give "LiLei". If both are empty, piName is
            // used instead.
            String name = "";
            String nameCn = item.getPiLname();
            String nameEn = item.getPiFname();
            if (!TextUtils.isEmpty(nameCn)) {
                name += nameCn;
            }
            if (!TextUtils.isEmpty(nameEn)) {
                name += nameEn;
            }
            if (TextUtils.isEmpty(name)) {
                name = item.getPiName();
            }

            // The passenger type is wrapped in full-width parentheses, so type "X" shows as "（X）".
            TextViewUtil.setText(piType, "（" + item.getPiType() + "）");
            TextViewUtil.setText(personName, name);

            // The ID number goes through TicketHelper.maskMiddleDigits before display.
            String numInfo = AppResources.getString2(R.string.persion_num_tip) + " : " + TicketHelper.getInstance().maskMiddleDigits(item.getPiNumber());
            String detailTicketNumber = item.getDetailTicketNumber();
            String info;
            // A missing ticket number shows the not_data string, so info is never empty. The
            // ticket line therefore always comes first, then a line break, then the ID line.
            if (!TextUtils.isEmpty(detailTicketNumber)) {
                info = AppResources.getString2(R.string.ticket_tips) + ":" + detailTicketNumber;
            } else {
                info = AppResources.getString2(R.string.ticket_tips) + ":" + AppResources.getString2(R.string.not_data);
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(info)) {
                SpannableString spannableStringInfoNo = new SpannableString(info);
                // Both lines get the same absolute size from textSize_14 and the same gray color,
                // and each span covers its whole string.
                AbsoluteSizeSpan sizeSpanSpan = new AbsoluteSizeSpan(AppResources.getDimension2(R.dimen.textSize_14));
                spannableStringInfoNo.setSpan(sizeSpanSpan, 0, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(AppResources.getColor2(R.color.shawn_current_gray));
                spannableStringInfoNo.setSpan(foregroundColorSpan, 0, info.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(spannableStringInfoNo);
                ssb.append("\n");
            }

            SpannableString spannableStringNumNo = new SpannableString(numInfo);
            AbsoluteSizeSpan sizeSpanSpanNumNo = new AbsoluteSizeSpan(AppResources.getDimension2(R.dimen.textSize_14));
            spannableStringNumNo.setSpan(sizeSpanSpanNumNo, 0, numInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan foregroundColorSpanNumNo = new ForegroundColorSpan(AppResources.getColor2(R.color.shawn_current_gray));
            spannableStringNumNo.setSpan(foregroundColorSpanNumNo, 0, numInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableStringNumNo);
            TextViewUtil.setText(personExtra, ssb);

            // Each goods item is stamped with this passenger's display name before the nested
            // adapter is built. This changes the goods objects that the caller's data also holds.
            if(ValueUtils.isNotEmptyCollection(item.getGoodsList())) {
                for(OrderDescGoodsInfo goods: item.getGoodsList()) {
                    goods.extensionParameters.getOrders().setPiName(name);
                }

                // A new goods adapter is created on every bind, so a recycled row never keeps the
                // previous passenger's goods.
                OrderGoodsAdapter2 goodsAdapter = new OrderGoodsAdapter2(handler, activity, item.getGoodsList(), orderDesc);
                goodsList.setAdapter(goodsAdapter);
            }
        }
    }
}
