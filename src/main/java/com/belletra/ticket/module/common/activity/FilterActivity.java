/*
 * Filters the city list handed over by ChooseCityActivity as the user types, and reports the
 * chosen city the same way that screen does. The full list arrives once in the "DATA" extra. Each
 * text change builds a new filtered list and swaps it into FilterListAdapter, and clicks read that
 * same filtered list so that positions match. A pick posts CITY_CHOOSE, or SALE_CITY_CHOOSE when
 * the sale marker extra is present, and then closes the screen.
 */
package com.belletra.ticket.module.common.activity;

import org.greenrobot.eventbus.EventBus;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.citylist.CityNameSwapper;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.KeyboardUtils;
import com.belletra.ticket.widget.ClearEditText;
import com.belletra.ticket.widget.addresslist.GroupMemberBean;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity implements View.OnClickListener {
    public ArrayList<GroupMemberBean> groupMembers;
    public ListView listView;
    public TextView cancelView;
    public FilterListAdapter adapter;

    /**
     * Null or empty unless the caller set the "SaleZoneActivityStr" marker; only its emptiness is
     * checked.
     */
    public String specialSaleZone = ""; /////特价专区 过滤

    public ClearEditText filterEdit;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_filter);
    }

    @Override
    public void afterInitialization() {
        navigationBar.setVisibility(View.GONE);
        specialSaleZone = getIntent().getStringExtra("SaleZoneActivityStr");
        // The unfiltered source list, which is never changed by the filter; it may be null if the
        // extra is absent.
        groupMembers = (ArrayList<GroupMemberBean>) getIntent().getSerializableExtra("DATA"); //通过intent传递 列表数据过来
        adapter = new FilterListAdapter();
        adapter.setItems(groupMembers);
        listView.setAdapter(adapter);
    }

    @Override
    public void linkViewListener() {
        cancelView.setOnClickListener(this);
        listView.setOnItemClickListener((parent, view, position, id) ->onFilteredItemClick(parent, view, position, id));
        // All filtering happens in onTextChanged, and the other two callbacks are left empty.
        filterEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed text goes through CityNameSwapper and is upper-cased before being
                // matched as a substring of each name or spelling. Matching is case-sensitive, so
                // typing "bj" matches only spellings containing "BJ". An empty key restores the
                // full list.
                String key = new CityNameSwapper().swapCityName(s.toString());

                ArrayList<GroupMemberBean> filterDate = new ArrayList<>();

                if(groupMembers!=null && !TextUtils.isEmpty(key)) {
                    for (GroupMemberBean sortModel : groupMembers) {
                        String name = sortModel.getName();
                        String spell = sortModel.getSpell();
                        if(!TextUtils.isEmpty(key)) {
                            key = key.toUpperCase();
                        }
                        if (name.contains(key) || spell.contains(key)) {
                            filterDate.add(sortModel);
                        }
                    }
                }else {
                    filterDate.addAll(groupMembers);
                }

                // setItems only swaps the reference, so the explicit notify is what refreshes the
                // list.
                adapter.setItems(filterDate);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The position indexes the adapter's current filtered items rather than groupMembers, because
     * the visible rows come from the filtered list.
     */
    private void onFilteredItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMemberBean item = adapter.getItems().get(position);

        CityItemBean cityItem = new CityItemBean();
        cityItem.setCity(item.getCity());
        cityItem.setSpell(item.getSpell());
        cityItem.setHot(item.isHot());
        cityItem.setHome(item.isHome());
        cityItem.setCode3(item.getCode3());
        cityItem.setName(item.getName());

        EventBean eventBean = new EventBean();
        // The same flags as ChooseCityActivity are used, so that screen closes itself on receiving
        // them.
        if (TextUtils.isEmpty(specialSaleZone)) {
            eventBean.setFlag("CITY_CHOOSE");
        } else {
            eventBean.setFlag("SALE_CITY_CHOOSE");
        }
        eventBean.setObj(cityItem);
        EventBus.getDefault().post(eventBean);
        finish();
    }

    @Override
    public void initView() {
        listView = findViewById(R.id.lv_city);
        cancelView = findViewById(R.id.tv_cancle);
        filterEdit = findViewById(R.id.filter_edit);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before finishing, so it does not stay open over the previous
        // screen.
        if(v.getId() == R.id.tv_cancle){ //返回
            KeyboardUtils.hideKeyboard(AppResources.getAppContext(),v);
            finish();
        }
    }

    /**
     * A plain list adapter over a replaceable item list; a null list shows zero rows.
     */
    public class FilterListAdapter extends BaseAdapter {
        public ArrayList<GroupMemberBean> items;
        public LayoutInflater inflater;

        public FilterListAdapter() {
            this.inflater = LayoutInflater.from(FilterActivity.this);
        }

        public ArrayList<GroupMemberBean> getItems() {
            return items;
        }

        /**
         * Stores the given list without copying it and without notifying; callers must call
         * notifyDataSetChanged themselves.
         */
        public void setItems(ArrayList<GroupMemberBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public GroupMemberBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            View view = null;
            FilterViewHolder viewHolder;
            // New rows are inflated with a holder stored in the view tag, and recycled rows reuse
            // that holder, so findViewById runs only once per row view.
            if (convertView == null) {
                viewHolder = new FilterViewHolder();
                view = inflater.inflate(R.layout.item_filter, null);
                viewHolder.nameView = view.findViewById(R.id.tv_name);
                view.setTag(viewHolder);

            } else {
                view = convertView;
                viewHolder = (FilterViewHolder) view.getTag();
            }

            GroupMemberBean member = getItem(position);
            viewHolder.nameView.setText(member.getName());
            return view;
        }

    }

    public class FilterViewHolder {
        public TextView nameView;
    }
}
