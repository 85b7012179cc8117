/*
 * Lists the passengers to be confirmed for a refund. Each row shows the name and, when segment
 * info is present, one line with the route, flight number and departure date and time.
 */
package com.belletra.ticket.adapter;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.dto.RefundTicketCrewDto;
import com.belletra.ticket.util.TextViewUtil;

public class RefundCheckPassengerAdapter extends BaseListAdapter<RefundTicketCrewDto> {

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_refund_check_passengers;
    }

    @Override
    public void convert(ListViewHolder holder, RefundTicketCrewDto item, int position) {
        TextViewUtil.setText(holder.findTextView(R.id.item_refund_check_passenger_name), item.getCrewInfo().getName());
        if (item.getSegmentInfo() != null) {
            // E.g. depCity A, arrCity B, flight X1, date D and time T give "A-B X1 D T".
            TextViewUtil.setText(holder.findTextView(R.id.item_refund_check_passenger_info), String.format("%s-%s %s %s %s", item.getSegmentInfo().getDepCity(), item.getSegmentInfo().getArrCity(), item.getSegmentInfo().getFlightNo(), item.getSegmentInfo().getDepDate(), item.getSegmentInfo().getDepTime()));
        } else {
            // With no segment, null is passed rather than leaving the recycled row's earlier line
            // in place.
            TextViewUtil.setText(holder.findTextView(R.id.item_refund_check_passenger_info), null);
        }
    }
}
