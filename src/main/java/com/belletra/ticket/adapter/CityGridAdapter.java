/*
 * Feeds city names to an AdapterView grid, one TextView per CityItemBean, using the
 * convertView/tag view-holder pattern. Call setCities before the grid draws; until then getCount
 * reports 0. setCities only swaps the reference, so the caller refreshes the grid itself after
 * replacing the list.
 */
package com.belletra.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.CityItemBean;

import java.util.List;

public class CityGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<CityItemBean> cities;
    public CityViewHolder holder;

    public CityGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setCities(List<CityItemBean> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        // A null list counts as empty so the grid can be attached before data arrives; getItem and
        // getView are then never asked for a position.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its holder stored as the view's tag only when no recycled view is
        // offered. Recycled rows take the holder back from their tag, so findViewById runs once
        // per row view.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.view_choosecitiy_gridview, parent, false);
            holder.cityText = convertView.findViewById(R.id.tv_city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        holder.cityText.setText(cities.get(position).getCity());

        return convertView;
    }

    public class CityViewHolder {
        public TextView cityText;

        public CityViewHolder() {
        }
    }
}
