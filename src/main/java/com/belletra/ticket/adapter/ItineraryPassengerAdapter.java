/*
 * Shows the passengers on an itinerary check as name and ticket-number rows, and lets a tap on a
 * row's delete area remove that passenger from the list.
 */
package com.belletra.ticket.adapter;

import android.view.View;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.ItineraryCheckResBean;
import com.belletra.ticket.util.ClickDebouncer;

public class ItineraryPassengerAdapter extends BaseListAdapter<ItineraryCheckResBean> {

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_itinerary_passenger_info;
    }

    @Override
    public void convert(ListViewHolder holder, ItineraryCheckResBean data, int i) {

        holder.setText2(R.id.tv_name, data.getUserName());
        holder.setText2(R.id.tv_num, data.getTicketNum());
        // The lambda captures the position at bind time. The notifyDataSetChanged after each
        // removal rebinds every row, so later rows get their new, shifted indices.
        holder.setOnClickListener2(R.id.rllt_delete, (v) -> deleteItem(i, v));
    }

    private void deleteItem(int pos, View v) {
        // The view is passed to ClickDebouncer before the list is changed.
        ClickDebouncer.debounceClick(v);
        getData().remove(pos);
        notifyDataSetChanged();
    }
}
