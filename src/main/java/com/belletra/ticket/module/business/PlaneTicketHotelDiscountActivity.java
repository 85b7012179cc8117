/*
 * Shows a banner and a two-column grid of discounted flight-and-hotel offers for one departure
 * city, starting with "CKG". cityName and departureCode always change together in handleEvent.
 * Each change puts the content holder into its loading state and starts a refresh, and the refresh
 * listener calls loadDiscounts. The discountPresenter answers in
 * resultAircraftHotelPreferentialMore, which fills the grid and returns the holder to showing
 * data. Tapping an offer opens the ticket calendar for that offer's route.
 */
package com.belletra.ticket.module.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.adapter.AircraftHotelPreferentialAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.AircraftHotelPreferentialBean;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.module.activity.ActiveTicketCalendarActivity;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.banner.NewsInfoDetailBeanBanner;
import com.belletra.ticket.widget.refresh.PtrRecyclerViewLayout;

import java.util.List;

import businesspresenter.DiscountPresenter;
import businessview.AircraftHotelView;
import news.NewsView;

/**
 * 机酒特惠
 */
public class PlaneTicketHotelDiscountActivity extends BaseActivity implements View.OnClickListener, NewsView, AircraftHotelView {
    public NewsInfoDetailBeanBanner bannerView;
    public NewsPresenter bannerPresenter;
    /**
     * Answers through resultAircraftHotelPreferentialMore; it is called once per refresh.
     */
    public DiscountPresenter discountPresenter;

    public TextView changeCityView;
    public TextView currentCityView;
    public PtrRecyclerViewLayout recyclerLayout;

    /**
     * Its items are AircraftHotelModel entries, and tapping one is handled by openBookingCalendar.
     */
    public AircraftHotelPreferentialAdapter adapter;

    //默认重庆
    public String cityName = "重庆";
    /**
     * Sent to the discount request. It must stay paired with cityName, which is only shown on
     * screen.
     */
    public String departureCode = "CKG";

    public static void start(Context context) {
        Intent intent = new Intent(context, PlaneTicketHotelDiscountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_plane_ticket_hotel_discount);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle("机酒特惠");
        navigationBar.setTitleTextViewShow(true);

        // Makes recyclerLayout the area whose loading and data states getContentHolderView
        // switches later.
        setContentHolderView(recyclerLayout);

        bannerPresenter = new NewsPresenter(this, getUIView(), this);
        discountPresenter = new DiscountPresenter(this, getUIView(), this);
        recyclerLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerLayout.setBackgroundColor(Color.WHITE);

        // Converts 5 dp to pixels and puts that gap on all four sides of the inner list.
        int padding = DimenUtil.dpToPx(5.0F);
        recyclerLayout.getLoadMoreRecyclerView().setPadding(padding, padding, padding, padding);
        adapter = new AircraftHotelPreferentialAdapter();
        recyclerLayout.setAdapter(adapter);

        // The banner is loaded once; city changes refresh only the offer list.
        bannerPresenter.loadColumnInfo(null, "COLUMN_AIR_HOTEL_DISCOUNT_MORE_BANNER");
        //默认为重庆
        currentCityView.setText(cityName);
    }

    @Override
    public void handleEvent(EventBean event) {
        if ("CITY_CHOOSE".equals(event.getFlag())) {
            // The payload is cast to CityItemBean without a check, and only the CITY_CHOOSE flag
            // is handled.
            CityItemBean bean = (CityItemBean) event.getObj();
            cityName = bean.getCity();
            departureCode = bean.getCode3();
            currentCityView.setText(cityName);

            // The loading state is shown first, and resultAircraftHotelPreferentialMore switches
            // it back to SHOW_DATA.
            getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
            // The refresh listener runs loadDiscounts, which reads the departureCode set above.
            recyclerLayout.autoRefresh(true, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_city_change) {
            // Unlike the free-travel screen, the picker is opened with "BEGIN" and true.
            ChooseCityActivity.start(getContext(), null, null, "BEGIN", "PN", true);
        }
    }

    @Override
    public void resultAircraftHotelPreferentialMore(AircraftHotelPreferentialBean bean) {
        // A null bean gives the adapter a null list, and stopRefresh gets true whenever there are
        // no offers.
        adapter.setData(bean == null ? null : bean.getFlights(), true);
        recyclerLayout.stopRefresh(bean == null || bean.getFlights() == null || bean.getFlights().isEmpty());
        // SHOW_DATA is set even for an empty result, so the loading state never stays on.
        getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
    }

    @Override
    public void resultColumnInfoSingle(List<NewsInfoDetail> list, String columnCode, boolean bSingle) {
        // Auto-scroll and the indicator are always on here, even for a single banner item.
        if (ValueUtils.isEmptyCollection(list)) return;
        ((NewsInfoDetailBeanBanner) bannerView.setAutoScrollEnable(true).setIndicatorShow(true))
                .setSource(list).setPeriod(3L).startScroll();
    }

    @Override
    public void loadData() {
        changeCityView.setOnClickListener(this);
        // The listeners are set before autoRefresh so that the first refresh reaches
        // loadDiscounts.
        recyclerLayout.setOnRefreshListener(() -> loadDiscounts());
        adapter.setOnItemClickListener((model, pos) -> openBookingCalendar(model, pos));

        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        recyclerLayout.autoRefresh(true, 0);
    }

    @Override
    public void bindViewModel() {
        this.bannerView = findViewById(R.id.banner_view);
        this.changeCityView = findViewById(R.id.tv_city_change);
        this.currentCityView = findViewById(R.id.tv_current_begin_city);
        this.recyclerLayout = findViewById(R.id.ptr_recycler_view);
    }

    private void loadDiscounts() {
        discountPresenter.loadAircraftHotelPreferentialMore(departureCode);
    }

    /**
     * Opens the calendar for the offer's route, with a label built from its hotel title; the
     * position is not used.
     */
    private void openBookingCalendar(AircraftHotelPreferentialBean.AircraftHotelModel model, int pos) {

        ActiveTicketCalendarActivity.start(getContext(), true, model.getBeginCode(), model.getEndCode(), null,
                String.format("产品名称:%s(限实名认证会员本人)", model.getHotelTitle()));
    }
}
