/*
 * Shows a banner and a two-column grid of destination cities reachable from one departure code,
 * which starts as "CKG". Each pull-to-refresh calls loadRoutes, which asks routePresenter for the
 * city list of the current departureCode. The reply reaches resultCityList, which flattens it into
 * the adapter. A CITY_CHOOSE event replaces departureCode and triggers a new refresh, and tapping
 * a cell opens flight search from departureCode to that city.
 */
package com.belletra.ticket.module.business;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.FreeTravelAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.CityContentBean;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.common.presenter.CityListPresenter;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.flight.FlightSearchInputActivity;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.banner.NewsInfoDetailBeanBanner;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import contract.CityListView;
import news.NewsView;

/**
 * 机酒自由行
 */
public class AirPlaneHotelFreeTravelActivity extends BaseActivity implements View.OnClickListener, NewsView, CityListView {

    /**
     * Answers through resultColumnInfoSingle, because this activity is passed as its view; it is
     * null until initListener runs.
     */
    public NewsPresenter bannerPresenter;
    /**
     * Answers through resultCityList; it is used by every refresh through loadRoutes.
     */
    public CityListPresenter routePresenter;

    public NewsInfoDetailBeanBanner bannerView;
    public TextView changeCityView;
    public TextView currentCityView;
    public PtrRecyclerViewLayout recyclerLayout;
    public FreeTravelAdapter adapter;

    //默认重庆
    public String departureCode = "CKG";

    /**
     * No extras are passed, so the screen always starts from the default departure code.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AirPlaneHotelFreeTravelActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_flight_hotel_free_travel);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("机酒自由行");
        navigationBar.setTitleTextViewShow(true);

        // The recyclerLayout calls below need bindViewModel to have run first, or they hit a null
        // field.
        bannerPresenter = new NewsPresenter(this, getUIView(), this);
        routePresenter = new CityListPresenter(this, getUIView(), this);
        recyclerLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new FreeTravelAdapter();
        recyclerLayout.setAdapter(adapter);

        // The banner is requested only here, so choosing another city does not reload it.
        bannerPresenter.loadColumnInfo(null, "COLUMN_AIR_HOTEL_FREE_TRAVEL_BANNER");
    }

    @Override
    public void handleEvent(EventBean event) {
        // Only CITY_CHOOSE events are handled, and their payload is cast to CityItemBean without a
        // check.
        if ("CITY_CHOOSE".equals(event.getFlag())) {
            CityItemBean bean = (CityItemBean) event.getObj();
            currentCityView.setText(String.format("出发地：%s", bean.getCity()));
            // The code is stored before autoRefresh because the refresh listener reads
            // departureCode inside loadRoutes.
            departureCode = bean.getCode3();

            recyclerLayout.autoRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_city_change) {
            // Opens the city picker; this screen changes only when a CITY_CHOOSE event later
            // reaches handleEvent.
            ChooseCityActivity.start(getContext(), null, null, null, "PN", false);
        }
    }

    @Override
    public void resultCityList(CityContentBean bean) {
        // A null result or a missing map returns early and leaves the current list as it is.
        if (bean == null || bean.getCity_list() == null) return;
        List<CityItemBean> allRoutes = new ArrayList<>();
        // Routes arrive grouped as a map of lists and are joined in the map's iteration order, so
        // groups of 3 and 2 give 5 cells.
        for (Map.Entry<String, List<CityItemBean>> entry : bean.getCity_list().entrySet()) {
            allRoutes.addAll(entry.getValue());
        }

        adapter.setData(allRoutes, true);
        // Passes true to stopRefresh when no routes were found.
        recyclerLayout.stopRefresh(allRoutes.isEmpty());
    }

    @Override
    public void resultColumnInfoSingle(List<NewsInfoDetail> list, String columnCode, boolean bSingle) {
        // Auto-scroll and the indicator are turned on only for two or more items, so a single
        // banner stays still.
        if (ValueUtils.isEmptyCollection(list)) return;
        ((NewsInfoDetailBeanBanner) bannerView.setAutoScrollEnable(list.size() > 1).setIndicatorShow(list.size() > 1))
                .setSource(list).setPeriod(3L).startScroll();
    }

    @Override
    public void loadData() {
        changeCityView.setOnClickListener(this);
        adapter.setOnItemClickListener((cityItemBean, i) -> openFlightSearch(cityItemBean, i));
        recyclerLayout.setOnRefreshListener(() -> loadRoutes());
        // Triggers the first load through the refresh listener, so loadRoutes runs with the
        // default code.
        recyclerLayout.autoRefresh();
    }

    @Override
    public void bindViewModel() {
        this.bannerView = findViewById(R.id.banner_view);
        this.changeCityView = findViewById(R.id.tv_city_change);
        this.currentCityView = findViewById(R.id.tv_current_begin_city);
        this.recyclerLayout = findViewById(R.id.ptr_recycler_view);
    }

    /**
     * Searches from the current departureCode to the tapped city's getCode3 value; the position
     * argument is not used.
     */
    private void openFlightSearch(CityItemBean cityItemBean, int pos) {
        FlightSearchInputActivity.start(getContext(), departureCode, cityItemBean.getCode3(),
                null, null, null, null, 1, false);
    }

    private void loadRoutes() {
        routePresenter.loadCityList(departureCode, null, "END", null, true);
    }
}
