/*
 * Lists an order's passengers. setData first drops entries that share the same passenger type,
 * name and ticket number. For each row, convert reads a flag from the app-wide CartViewModel to
 * choose between the "New" set of name, ticket number and ID number fields and the plain set. It
 * then builds the name, type, ID and ticket texts from the chosen fields.
 */
package com.belletra.ticket.adapter;

import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.application.App;
import com.belletra.ticket.model.response.order.OrderDescList2Bean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.TextViewUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import viewmodel.CartViewModel;

public class OrderPassengerAdapter extends BaseListAdapter<OrderDescList2Bean> {

    @Override
    public void setData(List<OrderDescList2Bean> list, boolean isShowNullViewEnable) {
        // A LinkedHashMap keeps first-seen order. When a later bean repeats a key, it replaces the
        // stored bean but keeps the first one's position. A null list gives an empty list to the
        // parent.
        Map<String, OrderDescList2Bean> map = new LinkedHashMap<>();
        if (list != null) {
            for (OrderDescList2Bean bean : list) {
                // The key always uses the plain ticket number field, whatever the flag later
                // selects. For example, two beans of type T named N with ticket 1 produce a single
                // row holding the second bean.
                map.put(String.format("%s-%s-%s", bean.getPiType(), bean.getPiName(), bean.getDetailTicketNumber()), bean);
            }
        }
        super.setData(new ArrayList<>(map.values()), isShowNullViewEnable);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_order_passenger;
    }

    @Override
    public void convert(ListViewHolder holder, OrderDescList2Bean item, int position) {
        CartViewModel cartViewModel = App.getInstance().getViewModel(CartViewModel.class);
        // Boolean.TRUE.equals treats a null value in the view model as false, so the plain fields
        // are used then.
        boolean isMySelf = Boolean.TRUE.equals(cartViewModel.getIsMySelf().getValue());

        String passengerNameAlt = item.getPiLnameNew();
        String ticketNumberA = item.getDetailTicketNumberNew();
        String idA = item.getPiNumberNew();
        if (!isMySelf) {
            passengerNameAlt = item.getPiLname();
            ticketNumberA = item.getDetailTicketNumber();
            idA = item.getPiNumber();
        }
        // If the chosen name field is empty, the row falls back to the passenger name.
        String passengerName = TextUtils.isEmpty(passengerNameAlt) ? item.getPiName() : passengerNameAlt;
        TextViewUtil.setText(holder.findTextView(R.id.item_order_passenger_name), passengerName);

        String ntype = item.getPiType();
        TextViewUtil.setText(holder.findTextView(R.id.item_order_passenger_ntype), String.format("(%s)", ntype));

        // The ID text is built as "type:number", for example type P with number 123 gives "P:123".
        // String.format writes "null" for a missing part.
        String id = String.format("%s:%s", item.getPiNumberType(), idA);
        TextViewUtil.setText(holder.findTextView(R.id.item_order_passenger_id), id);

        // The no-ticket tip is the default. It is replaced by the linked-ticket prefix plus the
        // number only when the chosen ticket number is not empty.
        String ticketNumber = AppResources.getString2(R.string.order_no_tickets_tip);
        if (!TextUtils.isEmpty(ticketNumberA)) {
            ticketNumber = AppResources.getString2(R.string.order_guanlian_ticket) + ticketNumberA;
        }
        TextViewUtil.setText(holder.findTextView(R.id.item_order_passenger_ticket), ticketNumber);

        String carrier = "携带人：XXX";
        TextViewUtil.setText(holder.findTextView(R.id.item_order_passenger_carrier_name), carrier);
    }
}
