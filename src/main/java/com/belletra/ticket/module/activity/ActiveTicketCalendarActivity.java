/*
 * Shows a price calendar for one route and turns a chosen day into a flight search. initListener
 * reads the route and product from the launch intent and asks one of two presenters for dates: the
 * hotel discount presenter when isAirPlaneHotelDiscountIn is set, otherwise the sale calendar
 * presenter. Either result callback turns its data into SaleCaledarDataResBean entries, sorts them
 * by date and renders them. A day click then stores selectedDate and selectedProductId. The
 * reserve button needs a chosen day and known cities before it hands a flight-list intent to
 * NewsPresenter.showRouteHint.
 */
package com.belletra.ticket.module.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.callback.SaleZoneCalendarCallback;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.model.AircraftHotelPreferentialDateBean;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.response.sale.SaleCaledarContentResBean;
import com.belletra.ticket.model.response.sale.SaleCaledarDataResBean;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.calendar.CommonCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.belletra.belletraStore.R;
import hotelpresenter.HotelDiscountPresenter;
import saleview.SaleZoneCalendarView;
import salepresenter.CalendarSalePresenter;

public class ActiveTicketCalendarActivity extends BaseActivity implements View.OnClickListener,
        SaleZoneCalendarCallback, SaleZoneCalendarView {

    public CalendarSalePresenter calendarSalePresenter;
    public HotelDiscountPresenter hotelDiscountPresenter;

    public TextView chooseDateView, chooseTicketView, choosePriceView;
    public CommonCalendarView calendarView;
    public View reserveButton;
    /**
     * Holds calendar entries grouped by month; the calendar view reads this map through the
     * callback's getDateGroups.
     */
    public Map<String, List> dateGroups = new HashMap<>();

    /**
     * Stays empty until a day with data is clicked, and onClick refuses to book while it is empty.
     */
    public String selectedDate = "";
    public String selectedProductId = "";//选中的价格日历单个产品id
    public String productName;
    /**
     * Decides which presenter loads the dates and therefore which result callback fills the
     * calendar.
     */
    public boolean isAirPlaneHotelDiscountIn;
    public String beginCityCode;// 始发地
    public String endCityCode;// 目的地
    public String productId;// 产品id

    @Override
    public void initView() {
        setContentView(R.layout.activity_salecaledar);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getResources().getString(R.string.calendar_name));
        navigationBar.setTitleTextViewShow(true);

        // Both presenters get this activity as their callback, but below only the chosen one is
        // asked to load.
        calendarSalePresenter = new CalendarSalePresenter(this, getUIView(), this);
        hotelDiscountPresenter = new HotelDiscountPresenter(this, getUIView(), this);

        // These extras use the keys written by start, so a renamed key has to change in both
        // places.
        Intent intent = getIntent();
        isAirPlaneHotelDiscountIn = intent.getBooleanExtra("isAirPlaneHotelDiscountIn", false);
        beginCityCode = intent.getStringExtra("beginCityCode");
        endCityCode = intent.getStringExtra("endCityCode");
        productId = intent.getStringExtra("productId");
        productName = intent.getStringExtra("productName");

        // Needs chooseDateView to have been bound by bindViewModel before this runs.
        chooseDateView.setText(productName);

        // The loading state stays until a result callback switches to SHOW_DATA or EMPTY_DATA.
        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);

        if (isAirPlaneHotelDiscountIn) {
            hotelDiscountPresenter.loadHotelDiscount(beginCityCode, endCityCode);
        } else {
            calendarSalePresenter.loadSaleCalendar(beginCityCode, endCityCode, productId);
        }

    }

    /**
     * Expects the list sorted by beginDate, as sortAndRender leaves it, because the first and last
     * entries become the earliest and latest dates the calendar allows; both are parsed as
     * yyyy-MM-dd.
     */
    public final void renderCalendar(ArrayList<SaleCaledarDataResBean> saleCaledarModelList) {
        Date minDate = DateUtil.parseStrict(saleCaledarModelList.get(0).beginDate, "yyyy-MM-dd");
        Date maxDate = DateUtil.parseStrict(saleCaledarModelList.get(saleCaledarModelList.size() - 1).beginDate, "yyyy-MM-dd");
        if (!saleCaledarModelList.isEmpty()) {
            calendarView.setMinDate(minDate);
            calendarView.setMaxDate(maxDate);
        }
        // The year that the callback reports through getYear is taken from the latest date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(maxDate);
        int year = calendar.get(Calendar.YEAR);

        // group the entries by their "yyyy-MM" month key
        for (SaleCaledarDataResBean saleCaledarModel : saleCaledarModelList) {
            // lastIndexOf finds the dash before the day, so a ten-character yyyy-MM-dd string
            // gives pos 7 and the key keeps the first seven characters.
            int pos = TextUtils.lastIndexOf(saleCaledarModel.beginDate, '-');
            String date = TextUtils.substring(saleCaledarModel.beginDate, 0, pos);
            List dateMapsInfo = dateGroups.get(date);
            // The first entry of a month creates that month's list, and later entries of the month
            // are appended in their sorted order.
            if (dateMapsInfo == null) {
                List dateMaps = new ArrayList<SaleCaledarDataResBean>();
                dateMaps.add(saleCaledarModel);
                dateGroups.put(date, dateMaps);
            } else {
                dateMapsInfo.add(saleCaledarModel);
            }
        }

        CommonCalendarView.CalendarCallback callback = new CommonCalendarView.CalendarCallback() {
            @Override
            public Map<String, List> getDateGroups() {
                return dateGroups;
            }

            // A cell gets a price and is enabled only when its rebuilt date string equals the
            // entry's beginDate; cells that don't match are left as the view set them.
            @Override
            public void bindDay(Object dataModel, View contentView, int year, int month, int day) {
                SaleCaledarDataResBean saleCaledarModel = (SaleCaledarDataResBean) dataModel;
                String beginDate = saleCaledarModel.beginDate;
                // Month and day are left-padded with 0 to two digits so the string can equal
                // beginDate; for example, month 3 and day 7 become 03 and 07.
                String selectedDate = String.format("%s-%s-%s", year, TicketHelper.getInstance().padLeftWithString(month + "", 2, "0"), TicketHelper.getInstance().padLeftWithString(String.valueOf(day), 2, "0"));
                CommonCalendarView.CalendarViewHolder viewHolder = (CommonCalendarView.CalendarViewHolder) contentView.getTag();

                if (TextUtils.equals(beginDate, selectedDate)) {
                    viewHolder.priceView.setText(String.format("¥%s", saleCaledarModel.price));
                    contentView.setEnabled(true);
                    viewHolder.dayView.setEnabled(true);
                }

            }

            // A day without entries passes null and is ignored; otherwise the entry whose
            // beginDate matches supplies the date, product id and summary text.
            @Override
            public void onDayClick(int year, int month, int day, List dataModeList) {
                if (dataModeList == null) return;
                String selectedDate = String.format("%s-%s-%s", year, TicketHelper.getInstance().padLeftWithString(month + "", 2, "0"), TicketHelper.getInstance().padLeftWithString(String.valueOf(day), 2, "0"));
                for (int index = 0; index < dataModeList.size(); index++) {
                    SaleCaledarDataResBean saleCaledarModel = (SaleCaledarDataResBean) dataModeList.get(index);
                    if (saleCaledarModel != null) {
                        String beginDate = saleCaledarModel.beginDate;
                        if (TextUtils.equals(beginDate, selectedDate)) {
                            // Qualified because the local selectedDate shadows the field that the
                            // reserve button checks.
                            ActiveTicketCalendarActivity.this.selectedDate = selectedDate;
                            selectedProductId = saleCaledarModel.id;
                            chooseTicketView.setText(String.format("出发日期:%s", selectedDate));
                            // The summary strips trailing zeros from the price and applies
                            // orange_text_color, while bindDay shows the price as received.
                            choosePriceView.setText(new SpanUtil()
                                    .append("产品价格:")
                                    .append(String.format("￥%s起", NumberUtils.stripZeros(saleCaledarModel.price)))
                                    .setForegroundColor(AppResources.getColor2(R.color.orange_text_color))
                                    .create());

                        }
                    }
                }
            }

            @Override 
            public void onDateChanged(int year, int month, int day) {

            }

            // Returns the year of maxDate captured when the callback was built.
            @Override
            public int getYear() {
                return year;
            }
        };

        calendarView.setCallback(callback);
    }

    @Override
    public void loadData() {
        // Only attaches the reserve button listener; its clicks arrive in onClick.
        reserveButton.setOnClickListener(this);
    }

    @Override
    public void bindViewModel() {
        chooseDateView = findViewById(R.id.tv_choose_date);
        chooseTicketView = findViewById(R.id.tv_choose_ticket);
        choosePriceView = findViewById(R.id.tv_choose_price);
        calendarView = findViewById(R.id.calendarView);
        reserveButton = findViewById(R.id.tv_yuding);
    }

    /**
     * Plain string order on beginDate matches date order because the strings are zero-padded
     * yyyy-MM-dd.
     */
    public static int compareByBeginDate(SaleCaledarDataResBean left, SaleCaledarDataResBean right) {
        return left.beginDate.compareTo(right.beginDate);
    }

    /**
     * Sorting first puts the earliest date at index 0 and the latest at the end, which is where
     * renderCalendar reads them.
     */
    public final void sortAndRender(ArrayList<SaleCaledarDataResBean> saleCaledarDataResBeans) {
        Collections.sort(saleCaledarDataResBeans, ActiveTicketCalendarActivity::compareByBeginDate);
        renderCalendar(saleCaledarDataResBeans);
    }

    @Override
    public void onClick(View view) {
        // Booking needs a clicked day and both route codes resolving to known cities; each failed
        // check shows a toast and stops.
        if (view.getId() == R.id.tv_yuding) {// 确认预定
            if (TextUtils.isEmpty(selectedDate)) {
                String errorMessage = "请选择航班日期";
                getUIView().showToast(errorMessage);
                return;
            }

            CityItemBean beginCityModel = TicketHelper.getInstance().findCityByCode3(beginCityCode);
            CityItemBean endCityModel = TicketHelper.getInstance().findCityByCode3(endCityCode);
            if (beginCityModel == null || endCityModel == null) {
                String errorMessage = "未获取到出发地或目的地";
                getUIView().showToast(errorMessage);
                return;
            }

            Intent intent = new Intent(this, FlightListActivity.class);
            // The search is for one adult with type 1, an empty return date and the product id of
            // the clicked day.
            intent.putExtra("adt_num", 1);
            intent.putExtra("type", "1");
            intent.putExtra("beginCity", beginCityCode);
            intent.putExtra("beginDate", selectedDate);
            intent.putExtra("backDate", "");
            intent.putExtra("endCity", endCityCode);
            intent.putExtra("id", selectedProductId);
            // countryType is 0 when either city isHome and 1 only when neither is.
            String countryTypeStr = "1";
            if (beginCityModel.isHome() || endCityModel.isHome()) {
                countryTypeStr = "0";
            }
            intent.putExtra("countryType", countryTypeStr);
            intent.putExtra("title", beginCityModel.getCity() + "-" + endCityModel.getCity());
            intent.putExtra("isShowFlightSearchEditView", true);
            // The prepared intent is handed to NewsPresenter.showRouteHint instead of being
            // started here.
            NewsPresenter.showRouteHint(beginCityCode, endCityCode, false, intent, getContext());
        }
    }

    @Override
    public void resultAircraftHotelPreferentialDate(AircraftHotelPreferentialDateBean dataModel) {
        // A null model or an empty flight list shows the empty state with the net_error_str text
        // and leaves the calendar unrendered.
        if (dataModel == null || dataModel.getFlights() == null || dataModel.getFlights().isEmpty()) {
            super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, AppResources.getString2(R.string.net_error_str));
            return;
        }

        ArrayList<SaleCaledarDataResBean> saleCaledarModelList = new ArrayList<SaleCaledarDataResBean>();

        for (AircraftHotelPreferentialDateBean.AircraftHotelDateModel modelDate : dataModel.getFlights()) {
            SaleCaledarDataResBean saleCaledarModel = new SaleCaledarDataResBean();
            saleCaledarModel.beginDate = modelDate.getDate();
            saleCaledarModel.price = modelDate.getPrice();
            // A canBuy of Y in any letter case maps to restStatus 1, and any other value, null
            // included, maps to 0.
            saleCaledarModel.restStatus = "Y".equalsIgnoreCase(modelDate.getCanBuy()) ? "1" : "0";
            saleCaledarModelList.add(saleCaledarModel);
        }

        sortAndRender(saleCaledarModelList);

        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
    }

    @Override
    public void resultSaleZoneCalendar(SaleCaledarContentResBean dataModel) {
        // Uses the same empty handling as the hotel discount result, but the setMeals entries are
        // already SaleCaledarDataResBean and are sorted in place.
        if (dataModel == null || dataModel.setMeals == null || dataModel.setMeals.isEmpty()) {
            super.getContentHolderView().showStatus(ContentHolderView.ContentStatus.EMPTY_DATA, AppResources.getString2(R.string.net_error_str));
            return;
        }

        sortAndRender(dataModel.setMeals);

        super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
    }

    /**
     * Packs the six values under the keys that initListener reads back and starts the activity
     * from the given context.
     */
    public static void start(Context context, boolean isAirPlaneHotelDiscountIn, String beginCityCode, String endCityCode, String productId, String productName) {
        Intent intent = new Intent(context, ActiveTicketCalendarActivity.class);
        intent.putExtra("isAirPlaneHotelDiscountIn", isAirPlaneHotelDiscountIn);
        intent.putExtra("beginCityCode", beginCityCode);
        intent.putExtra("endCityCode", endCityCode);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        context.startActivity(intent);
    }
}
