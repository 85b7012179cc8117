/*
 * Lists passengers (CrewBean) for a lounge order, each with a checkable image and a name. A row
 * shows as checked when the caller's checkedCrews list contains that passenger. The adapter only
 * reads that shared list: the caller adds or removes crews in it and refreshes the view, and each
 * getView checks membership again. The passenger list comes separately through setCrews and may be
 * null until then.
 */
package com.belletra.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.model.response.people.CrewBean;
import com.belletra.ticket.widget.CheckableImageView;

import java.util.ArrayList;

public class LoungePassengerAdapter extends BaseAdapter {
    public Context context;
    /**
     * A list held by reference and shared with the caller; membership follows List.contains, so it
     * depends on CrewBean equality.
     */
    public ArrayList<CrewBean> checkedCrews;
    public ArrayList<CrewBean> crews;

    public LoungePassengerAdapter(Context context, ArrayList<CrewBean> checkedCrews) {
        this.context = context;
        this.checkedCrews = checkedCrews;
    }

    public ArrayList<CrewBean> getCrews() {
        return crews;
    }

    public void setCrews(ArrayList<CrewBean> crews) {
        this.crews = crews;
    }

    @Override
    public int getCount() {
        // A null crews list counts as empty, so the adapter can be attached before setCrews is
        // called.
        return crews == null ? 0 : crews.size();
    }

    @Override
    public CrewBean getItem(int position) {
        return crews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PassengerHolder holder;
        // The holder is created and tagged only for a freshly inflated row; recycled rows reuse
        // the tagged holder.
        if (convertView == null) {
            holder = new PassengerHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lounge_passenger, null);
            holder.checkBox = convertView.findViewById(R.id.civ_choose);
            holder.nameText = convertView.findViewById(R.id.tv_passage_name);
            convertView.setTag(holder);
        } else {
            holder = (PassengerHolder) convertView.getTag();
        }

        CrewBean crewBean = getItem(position);
        // The checked state is written on every bind, true or false, because a recycled row would
        // otherwise keep the previous passenger's state.
        if (checkedCrews.contains(crewBean)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.nameText.setText(crewBean.getRealName());

        return convertView;
    }

    public class PassengerHolder {
        public CheckableImageView checkBox;
        public TextView nameText;
    }
}
