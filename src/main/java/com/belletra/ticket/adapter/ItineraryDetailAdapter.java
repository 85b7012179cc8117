/*
 * Binds each order detail to a row that shows a route text, the passenger name and the ticket
 * number. The route is built from the outbound and return cities.
 */
package com.belletra.ticket.adapter;

import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.AppOrderBean;
import com.belletra.ticket.util.TextViewUtil;

public class ItineraryDetailAdapter extends BaseListAdapter<AppOrderBean.AppOrderDetail> {


    @Override
    public void convert(ListViewHolder holder, AppOrderBean.AppOrderDetail item, int position) {

        String apporderbegincity = item.getApporderbegincity();
        String apporderendcity = item.getApporderendcity();
        String apporderbackbegincity = item.getApporderbackbegincity();
        String apporderbackendcity = item.getApporderbackendcity();

        // Starts empty, so a return leg that does not begin at the outbound destination leaves the
        // route text blank.
        String orderarrow = "";

        // A missing return start or return end city makes the trip one-way. Outbound A to B is
        // shown as "A-B".
        if (TextUtils.isEmpty(apporderbackbegincity) || TextUtils.isEmpty(apporderbackendcity)) {
            // 单程
            orderarrow = apporderbegincity + "-" + apporderendcity;
        } else {
            // 往返
            //判断是否往返
            if (TextUtils.equals(apporderbackbegincity, apporderendcity)) {
                // Reached only when the return leg starts where the outbound leg ended. A-B
                // followed by B-C gives "A-B,B-C".
                orderarrow = apporderbegincity + "-" + apporderendcity + "," + apporderbackbegincity + "-" + apporderbackendcity;
            }
        }

        TextViewUtil.setText(holder.findTextView(R.id.order_detail_start), orderarrow);
        TextViewUtil.setText(holder.findTextView(R.id.item_itinerart_passenger), item.getPiname());
        TextViewUtil.setText(holder.findTextView(R.id.item_itinerart_ticket_num), item.getApporderticketnumber());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_itinerary_detail_passenger;
    }
}
