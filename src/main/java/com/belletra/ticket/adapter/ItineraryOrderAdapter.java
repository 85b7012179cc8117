/*
 * Binds itinerary order rows, each showing the order number, a status and a nested,
 * non-interactive passenger list. Tapping a row opens ItineraryDetailActivity with the order id.
 */
package com.belletra.ticket.adapter;

import android.os.Bundle;
import android.view.View;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.BaseRecyclerAdapter;
import app.ticket.adapter.RecyclerViewHolder;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.AppOrderBean;
import com.belletra.ticket.module.trip.ItineraryDetailActivity;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.TextViewUtil;
import com.belletra.ticket.widget.FullListView;

public class ItineraryOrderAdapter extends BaseRecyclerAdapter<AppOrderBean> {
    /**
     * Reassigned on every bind, so it holds only the most recently bound row's list.
     */
    public FullListView passengerList;

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_itinerary;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AppOrderBean item, int position) {
        TextViewUtil.setText(holder.findTextView(R.id.item_itinerart_num), item.getApporderno());

        String desc = item.getStatusDescription();
        // When the description contains "_", only the part before the first "_" is shown, so
        // "Paid_2" displays "Paid".
        String[] split = desc.split("_");
        if (split.length >= 2) {
            TextViewUtil.setText(holder.findTextView(R.id.item_itinerart_status), split[0]);
        }else {
            TextViewUtil.setText(holder.findTextView(R.id.item_itinerart_status), desc);
        }

        passengerList = (FullListView) holder.findView(R.id.item_itinerary_passengers);
        // A fresh adapter is made per bind, and its data is replaced with clear true.
        BaseListAdapter<AppOrderBean.AppOrderDetail> itineraryAdapter = new ItineraryPassengerAdapter2();
        passengerList.setAdapter(itineraryAdapter);
        itineraryAdapter.setData(item.getOrderDetail(), true);
        // The nested list is made non-focusable, non-clickable and disabled, so it does not react
        // to taps itself.
        passengerList.setFocusable(false);
        passengerList.setClickable(false);
        passengerList.setPressed(false);
        passengerList.setEnabled(false);

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickDebouncer.debounceClick(v);
                Bundle bundle = new Bundle();
                // The id is turned into a String by concatenation, so 42 becomes "42".
                bundle.putString("id",item.getApporderid()+"");
                BaseActivity.actionStart(getContext(),ItineraryDetailActivity.class, bundle);
            }
        });
    }
}
