/*
 * Binds each order detail to a passenger row that draws the trip as cities joined by arrow views
 * and shows the ticket number and passenger name. The return-leg cities decide between three
 * displays: a one-way display, a connected three-city chain and a round trip. Each branch sets the
 * visibility of the second arrow and the third city and also sets the arrow icon, so a reused row
 * cannot keep the look of an earlier item.
 */
package com.belletra.ticket.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.AppOrderBean;
import com.belletra.ticket.util.TextViewUtil;

public class ItineraryPassengerAdapter2 extends BaseListAdapter<AppOrderBean.AppOrderDetail> {

    @Override
    public void convert(ListViewHolder holder, AppOrderBean.AppOrderDetail item, int position) {
        String apporderbegincity = item.getApporderbegincity();
        String apporderendcity = item.getApporderendcity();
        String apporderbackbegincity = item.getApporderbackbegincity();
        String apporderbackendcity = item.getApporderbackendcity();
        // An empty return start or return end city means one-way: the row shows only A to B with
        // the single-trip icon. INVISIBLE rather than GONE keeps the hidden views' space, so the
        // row keeps its layout.
        if (TextUtils.isEmpty(apporderbackbegincity) || TextUtils.isEmpty(apporderbackendcity)) {
            holder.findView(R.id.order_detail_arrow1).setVisibility(View.INVISIBLE);
            holder.findView(R.id.order_detail_back_end).setVisibility(View.INVISIBLE);

            TextViewUtil.setText(holder.findTextView(R.id.order_detail_start), apporderbegincity);
            TextViewUtil.setText(holder.findTextView(R.id.order_detail_end), apporderendcity);
            holder.findImageView(R.id.order_detail_arrow).setImageResource(R.mipmap.itinerary_dancheng);
        } else {
            // The return leg joins the outbound leg, because it starts at the outbound
            // destination.
            if (TextUtils.equals(apporderbackbegincity, apporderendcity)) {
                // The return leg ends somewhere other than the origin. A-B then B-C is drawn as A
                // → B → C, showing the second arrow and the third city.
                if (!TextUtils.equals(apporderbegincity, apporderbackendcity)) {
                    holder.findView(R.id.order_detail_arrow1).setVisibility(View.VISIBLE);
                    holder.findView(R.id.order_detail_back_end).setVisibility(View.VISIBLE);

                    TextViewUtil.setText(holder.findTextView(R.id.order_detail_start), apporderbegincity);
                    TextViewUtil.setText(holder.findTextView(R.id.order_detail_end), apporderendcity);
                    TextViewUtil.setText(holder.findTextView(R.id.order_detail_back_end), apporderbackendcity);
                    holder.setImageResource2(R.id.order_detail_arrow, R.mipmap.itinerary_dancheng);
                } else {
                    holder.findView(R.id.order_detail_arrow1).setVisibility(View.INVISIBLE);
                    holder.findView(R.id.order_detail_back_end).setVisibility(View.INVISIBLE);

                    TextViewUtil.setText(holder.findTextView(R.id.order_detail_start), apporderbegincity);
                    TextViewUtil.setText(holder.findTextView(R.id.order_detail_end), apporderendcity);
                    holder.setImageResource2(R.id.order_detail_arrow, R.mipmap.itinerart_wangfan);
                }
            } else {
                // The return leg does not start at the outbound destination, as in A-B then C-D.
                // Only A to B is drawn, with the single-trip icon, and the return leg is not
                // shown.
                holder.findView(R.id.order_detail_arrow1).setVisibility(View.INVISIBLE);
                holder.findView(R.id.order_detail_back_end).setVisibility(View.INVISIBLE);

                TextViewUtil.setText(holder.findTextView(R.id.order_detail_start), apporderbegincity);
                TextViewUtil.setText(holder.findTextView(R.id.order_detail_end), apporderendcity);
                holder.setImageResource2(R.id.order_detail_arrow, R.mipmap.itinerary_dancheng);
            }
        }

        TextViewUtil.setText(holder.findTextView(R.id.item_itinerart_ticket_num), item.getApporderticketnumber());
        TextViewUtil.setText(holder.findTextView(R.id.item_itinerart_passenger), item.getPiname());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_itinerary_passenger;
    }
}
