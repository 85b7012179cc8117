package com.belletra.ticket.module.index.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseFragment;
import com.belletra.ticket.model.EventBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页: the flight search form (one way, round trip, flight + hotel). The mode tabs post
 * ISGO / ISBACK / ISHOTEL, which OneWayOrGoBackHotelFlightSearchFragment switches on.
 */
public class IndexFragment1 extends BaseFragment {

    private RadioGroup searchTypeGroup;
    private OneWayOrGoBackHotelFlightSearchFragment searchFragment;

    @Override
    public void initBeforeInflate() {
        setLayoutId(R.layout.fragment_index);
    }

    @Override
    public void initView() {
        searchTypeGroup = findView(R.id.rg_search_type);
    }

    @Override
    public void initData() {
        checkEmptyState();
    }

    @Override
    public void initListener() {
        searchTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            String flag = "ISGO";
            if (checkedId == R.id.rb_go_back) {
                flag = "ISBACK";
            } else if (checkedId == R.id.rb_hotel_flight) {
                flag = "ISHOTEL";
            }
            EventBus.getDefault().post(new EventBean(flag, null));
        });
    }

    /**
     * Puts the search form into the tab when it holds none yet; MainActivity calls it to reload
     * the home tab.
     */
    public void checkEmptyState() {
        if (!isAdded() || getView() == null || searchFragment != null) {
            return;
        }
        searchFragment = OneWayOrGoBackHotelFlightSearchFragment.newInstance(new Bundle());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_search_container, searchFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The calendar is started for the activity, which hands its results here; the dates belong
     * to the search form.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (searchFragment != null && searchFragment.isAdded()) {
            searchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
