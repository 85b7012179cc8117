/*
 * Shows order types as checkboxes that allow only one choice. The constructor registers a
 * base-adapter click handler that marks the clicked item as the only checked one, redraws the list
 * and then tells the optional external listener.
 */
package com.belletra.ticket.adapter;

import cn.belletra.belletraStore.R;

import app.ticket.adapter.BaseListAdapter;
import app.ticket.adapter.ListViewHolder;

import com.belletra.ticket.model.dto.ItemDTO;

public class OrderTypeAdapter extends BaseListAdapter<ItemDTO<String>> {

    public OnTypeSelectedListener listener;

    public OrderTypeAdapter() {
        setItemClickListener((item, index) -> {
            // Checking happens before the redraw and the callback, so the checkboxes and the
            // listener both see the new single choice.
            checkExclusively(item);
            notifyDataSetChanged();
            if (listener != null)
                listener.onTypeSelected(item, index);
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_order_type;
    }

    @Override
    public void convert(ListViewHolder holder, ItemDTO<String> item, int position) {
        holder.setText2(R.id.cb_order_type, item.getName());
        // The checked state is taken from the item on every bind, so the checkbox always reflects
        // the item's flag.
        holder.findCheckBox(R.id.cb_order_type).setChecked(item.isChecked());
    }

    public void setOnItemClickListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 互斥选择(单选)
     *
     * @param item 被选中的项
     */
    public final void checkExclusively(ItemDTO<String> item) {
        for (ItemDTO<String> d : getData()) {
            // The comparison is by identity, so item must be the same object held in getData(). An
            // equal but separate object would leave every item unchecked.
            if (d == item)
                d.setChecked(true);
            else
                d.setChecked(false);
        }
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(ItemDTO<String> item, int index);
    }
}
