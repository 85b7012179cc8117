/*
 * Shows passengers with their electronic ticket numbers as a single-choice list. Tapping a row
 * clears every check and selects that row. setData preselects the first passenger, and
 * getCheckedPassenger returns the first checked bean or null.
 */
package com.belletra.ticket.adapter;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.PassagerValueAddBean;
import com.belletra.ticket.widget.CheckableImageView;

import java.util.List;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

public class PassengerValueAddAdapter extends BaseListAdapter<PassagerValueAddBean> {

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_crew_value_add_select;
    }

    @Override
    public void convert(ListViewHolder holder, PassagerValueAddBean passenger, int position) {
        holder.setText2(R.id.tv_ticket_name, passenger.getPassengerName());
        holder.setText2(R.id.tv_ticket_no, String.format("电子票号:%s", passenger.getTikcetNo()));

        boolean isCheck = passenger.isChecked();
        ((CheckableImageView) holder.findView(R.id.iv_choose)).setChecked(isCheck);
        // After clearChecked the tapped bean is unchecked, so the toggle always sets it to
        // checked. Tapping the selected row therefore keeps it selected.
        holder.getItemView().setOnClickListener(v -> {
            clearChecked();
            passenger.setChecked(!passenger.isChecked());
            notifyDataSetChanged();
        });
    }

    @Override
    public void setData(List<PassagerValueAddBean> list, boolean isClearList) {
        // Preselects the first passenger on the caller's bean, if there is one.
        if (!list.isEmpty()) {
            list.get(0).setChecked(true);
        }
        super.setData(list, isClearList);
    }

    /**
     * Returns null when the data is empty or no bean is checked.
     */
    public PassagerValueAddBean getCheckedPassenger() {
        for (PassagerValueAddBean passenger : getData()) {
            if (passenger.isChecked()) {
                return passenger;
            }
        }
        return null;
    }

    public final void clearChecked() {
        for (PassagerValueAddBean bean : getData()) {
            bean.setChecked(false);
        }
    }


}
