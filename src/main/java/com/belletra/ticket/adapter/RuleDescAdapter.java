/*
 * Lists rule entries as name and price rows for a plain ListView. Items are supplied through
 * setItems after construction; until then the list is null and the adapter reports zero rows.
 */
package com.belletra.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.DescBean;
import com.belletra.ticket.util.NumberUtils;

import java.util.ArrayList;

public class RuleDescAdapter extends BaseAdapter {
    public ArrayList<DescBean> items;
    public Context context;

    public RuleDescAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public DescBean getItem(int position) {
        // Has no bounds or null check, so it relies on being called only for positions below
        // getCount, which is zero while items is null.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout root's layout_ attributes are not applied.
            // The two text views are cached in the tag for recycled rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_rule_desc, null);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.priceView = convertView.findViewById(R.id.tv_pay_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DescBean descBean = getItem(position);
        holder.nameView.setText(descBean.getItemName());
        holder.priceView.setText(String.format("￥%s", NumberUtils.stripZeros(String.valueOf(descBean.getPriceStr()))));
        return convertView;
    }

    /**
     * Only replaces the list reference; it does not notify the list view of the change.
     */
    public void setItems(ArrayList<DescBean> items) {
        this.items = items;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView priceView;
    }
}
