/*
 * Binds one row per ticket, where each item is the list of flight segments for that ticket. The
 * header uses the first segment's ticket number and passenger name. A child view is then inflated
 * for each segment, showing its index and its departure and arrival cities.
 */
package com.belletra.ticket.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.dto.ValueAddFindResultDTO;
import com.belletra.ticket.model.response.valueadd.ValueAddSelectInfoBean;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;

import java.util.ArrayList;

public class ValueAddSelectAdapter extends BaseListAdapter<ArrayList<ValueAddFindResultDTO>> {
    @Override
    public int getLayoutId(int i) {
        return R.layout.item_select_value_add;
    }

    @Override
    public void convert(ListViewHolder holder, ArrayList<ValueAddFindResultDTO> list, int i) {
        // A null or empty list clears the row.
        if (ValueUtils.isEmptyCollection(list)) {
            holder.findViewGroup(R.id.llt_air_section).removeAllViews();
            holder.setText2(R.id.tv_ticket_name, null);
            return;
        }

        ValueAddFindResultDTO entity = list.get(0);
        // Existing segment views are removed first; otherwise a recycled row would keep the
        // previous ticket's segments and add to them.
        holder.findViewGroup(R.id.llt_air_section).removeAllViews();
        holder.setText2(R.id.tv_ticket_name, String.format("票号:%s(%s)", entity.getTikcetNo(), entity.getPassengerName()));
        for (int j = 0; j < list.size(); j++) {
            ValueAddSelectInfoBean item = list.get(j);
            View va = LayoutInflater.from(getContext()).inflate(R.layout.item_select_value_add_child, null);
            TextView tv_hangduan = va.findViewById(R.id.tv_hangduan);
            TextView tv_startendaddress = va.findViewById(R.id.tv_startendaddress);
            // The label is the fixed prefix followed by the segment index string, so index "2"
            // gives 航段2.
            tv_hangduan.setText("航段".concat(item.getSegmentIndex()));
            // Cities are looked up by three-letter airport code, and an unknown code leaves its
            // side blank. An unknown departure to a known city B therefore shows "-B".
            CityItemBean start = TicketHelper.getInstance().findCityByCode3(item.getDepAirportCode());
            CityItemBean arrive = TicketHelper.getInstance().findCityByCode3(item.getArrAirportCode());
            tv_startendaddress.setText(String.format("%s-%s", start == null ? "" : start.getCity(), arrive == null ? "" : arrive.getCity()));
            holder.findViewGroup(R.id.llt_air_section).addView(va);
        }
    }
}
