/*
 * Shows the flight results for one-way, round-trip and flight-plus-hotel searches, with a strip of
 * prices for the day before, the current day and the day after. initListener copies the intent
 * extras into fields and builds the adapter and two calendar-price probes. loadData then wires the
 * listeners, fetches three news items and starts loading: domestic routes load the list at once,
 * while international routes first request calendar prices and load from the calendarPrice
 * callback. Every result passes through resultFlightList, which stores ticketListData and redraws
 * the price strip and the list. A round trip uses two instances of this activity. The first picks
 * the outbound flight and starts the second with a GoTicketBookDTO. The second lists return
 * flights and reports back with result code 2009 or 2010.
 */
package com.belletra.ticket.module.flight;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belletra.JsonExtensions;
import com.belletra.ticket.adapter.ChildTabAdapter;
import com.belletra.ticket.adapter.FlightTagAdapter;
import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.FlightType;
import com.belletra.ticket.model.NewCalendarPrice;
import com.belletra.ticket.model.NewsInfoDetail;
import com.belletra.ticket.model.RefundChangeModel;
import com.belletra.ticket.model.TicketTypes;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.dto.GoTicketBookDTO;
import com.belletra.ticket.model.response.ticket.NewNetFlightAuthInfo;
import com.belletra.ticket.model.response.ticket.NewNetFlightContentValueBean;
import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean;
import com.belletra.ticket.model.response.ticket.NewTagsBean;
import com.belletra.ticket.model.response.ticket.TicketListDataBean;
import com.belletra.ticket.model.response.userinfo.UserInfoContentBean;
import com.belletra.ticket.module.common.activity.CalendarActivity;
import com.belletra.ticket.module.common.activity.web.ShowWebActivity;
import com.belletra.ticket.module.common.activity.web.excutor.TicketRefundRuleExecutorImpl;
import com.belletra.ticket.module.common.presenter.NewsInfoPresenter;
import com.belletra.ticket.module.order.TicketDescActivity;
import com.belletra.ticket.util.Analytics;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.ClickDebouncer;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.JsonUtil;
import com.belletra.ticket.util.NumberUtils;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.belletra.ticket.widget.ContentHolderView;
import com.belletra.ticket.widget.PromptDialog;
import com.squareup.timessquare.CalendarPickerView;
import com.belletra.ticket.widget.dialog.SecurityVerifyDialog;
import com.belletra.ticket.widget.dialog.TipDialog;
import com.belletra.ticket.widget.pulltorefresh.XExpandableListView;

import app.common.JsonUtils;
import app.flight.presenter.RefundChangeTextPresenter;
import app.flight.presenter.TicketListPresenter;
import app.ticket.callback.FlightListView;
import app.ticket.callback.RefundChangeCallback;
import app.userinfo.UserInfoManager;

import cn.belletra.belletraStore.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import contract.NewsInfoView;
import app.security.SecurityVerifyListener;
import reflect.TypeReferenceToken;

public class FlightListActivity extends BaseActivity
        implements View.OnClickListener, FlightListView, RefundChangeCallback, NewsInfoView {
    /**
     * Sentinel price meaning no flights for the date. The price lookups return it instead of a
     * fare, and formatPriceText turns it into the no-flights label.
     */
    public static final float PRICE_SHOW_NO_FLIGHT = -1;

    /**
     * Sentinel for a date before today, or a missing flight map in the interest lookup. The min
     * loops also use it as their "nothing seen yet" seed, so a real fare of exactly -2 would be
     * treated as unset.
     */
    public static final float PRICE_SHOW_UNAVAILABLE = -2;
    /**
     * Sentinel for a lowest price that came out as 0. formatPriceText shows it as the masked
     * "￥**".
     */
    public static final float PRICE_SHOW_NO_UNKNOWN = -3;
    /**
     * In a return-leg screen the first loadTicketList reuses the data handed over by the outbound
     * screen instead of searching. This flag is cleared on that first use, so later loads query
     * the network.
     */
    public boolean firstLoad = true;
    /**
     * Set only when a real go_back search is sent. checkPriceChanged does nothing until then, so
     * the reused first-load data is never compared against itself.
     */
    public boolean goBackRequested = false;
    /**
     * Becomes INTERNATIONAL in initListener when the route is not fully domestic. It is passed to
     * the one-way search and forwarded to the next screen.
     */
    public TicketTypes ticketTypes = TicketTypes.COMMON;
    /**
     * Never reassigned here. It is part of each calendar-price key built in fillCalendarPrice.
     */
    public FlightType flightType = FlightType.OW;
    /**
     * Holds two probes, for the day before and the day after beginDate. They are built in
     * initListener, priced by calendarPrice() and handed to new2old in resultFlightList.
     */
    public ArrayList<NewCalendarPrice> calendarPrices = new ArrayList<>();
    public NewsInfoPresenter newsInfoPresenter;
    /**
     * The tag last passed to loadTicketList. It is only stored.
     */
    public String searchTag;

    @Override
    public void initView() {
        setContentView(R.layout.activity_flight);
    }

    @Override
    public void initListener() {

        // Makes listView the content holder, so the loading, empty and data statuses set later
        // through getContentHolderView act on the list.
        super.setContentHolderView(listView);
        // All three presenters report back to this activity through FlightListView,
        // RefundChangeCallback and NewsInfoView.
        presenter = new TicketListPresenter(this, getUIView(), this);
        refundChangeTextPresenter = new RefundChangeTextPresenter(this, getUIView(), this);
        newsInfoPresenter = new NewsInfoPresenter(this, getUIView(), this);
        Intent thisIntent = getIntent();
        // A missing search type falls back to one_way. loadTicketList only has branches for
        // one_way, hotel_flight and go_back.
        searchTicketType = ValueUtils.firstNonNull(
                thisIntent.getStringExtra("searchTicketType"),
                "one_way");
        title = thisIntent.getStringExtra("title");
        // ChildTabAdapter takes a non-null key, so a missing id becomes "".
        id = ValueUtils.firstNonNull(thisIntent.getStringExtra("id"), "");
        // Passenger counts default to one adult, no children and no infants.
        adt_num = thisIntent.getIntExtra("adt_num", 1);
        cnn_num = thisIntent.getIntExtra("cnn_num", 0);
        inf_num = thisIntent.getIntExtra("inf_num", 0);
        isPinMoneyTicket = thisIntent.getBooleanExtra("isPinMoneyTicket", false);
        buyActivityId = thisIntent.getStringExtra("buyActivityId");
        type = thisIntent.getStringExtra("type");
        beginDate = thisIntent.getStringExtra("beginDate");
        backDate = thisIntent.getStringExtra("backDate");
        beginCity = thisIntent.getStringExtra("beginCity");
        endCity = thisIntent.getStringExtra("endCity");
        useInterest = thisIntent.getStringExtra("useInterest");
        userGroup = thisIntent.getStringExtra("userGroup");
        countryType = thisIntent.getStringExtra("countryType");
        // Non-null only in a return-leg screen, which receives it from openDetailPage. Everywhere
        // else it stays null, which makes isGoBackBooking false.
        goTicketBookDTO = (GoTicketBookDTO) ValueUtils.castOrNull(
                thisIntent.getParcelableExtra("bookTicketDataDTO"));
        umengEventLabel = thisIntent.getStringExtra("umengEventLabel");
        showSearchEdit = thisIntent.getBooleanExtra("isShowFlightSearchEditView", false);
        // Hotel extras are read only for flight-plus-hotel searches. Otherwise both hotel times
        // stay 0, so resultFlightList does not auto-expand the first group.
        if ("hotel_flight".equals(searchTicketType)) {
            hotelCityCode3 = thisIntent.getStringExtra("hotelCityCode3");
            hotelStartTime = thisIntent.getLongExtra("hotelStartTime", 0);
            hotelEndTime = thisIntent.getLongExtra("hotelEndTime", 0);
        }

        // Both city lookups are dereferenced on the next line. isHome is true only when both
        // endpoints are home cities. It then chooses the load path, the adapter mode, the ticket
        // type, the time tip and how onSelectClick behaves.
        fromCity = TicketHelper.getInstance().findCityByCode3(beginCity);
        toCity = TicketHelper.getInstance().findCityByCode3(endCity);
        isHome = fromCity.isHome() && toCity.isHome();
        // The entry analytics event is sent only when a label was passed in.
        if (!TextUtils.isEmpty(umengEventLabel)) {
            Analytics.trackSuccessWithDetail(
                    "Entry_flight_gotoFlightListPage", umengEventLabel);
        }

        // Must run after the passenger counts and showSearchEdit are read above, because the title
        // text is built from them.
        updateSearchTitle();
        showGoBookInfo(goTicketBookDTO);
        navigationBar.setLeftImageView(R.mipmap.publi_return_pic);
        navigationBar.setNavigationBarBackgroundColor(getResources().getColor(R.color.titleColor));
        navigationBar.setAllTextColor(getResources().getColor(R.color.whitrColor));
        navigationBar.setTitle(title);
        navigationBar.setTitleTextViewShow(true);
        navigationBar.setBottomLineViewShow(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setAutoLoadEnable(false);
        // The pull-to-refresh header shows the current time as MM-dd HH:mm.
        listView.setRefreshTime(DateUtil.getCurrentTime("MM-dd HH:mm"));
        listView.setGroupIndicator(null);
        // The adapter receives id (never null because of the fallback above) and the domestic
        // flag.
        adapter = new ChildTabAdapter(id, isHome);
        listView.setAdapter(adapter);

        // Both day-shift buttons start disabled with their prices hidden. resultFlightList
        // re-enables each one unless its price text equals the unavailable label.
        lastDayLayout.setEnabled(false);
        lastDayTipView.setTextColor(AppResources.getColor2(R.color.gray_light_text_color));
        lastPriceView.setVisibility(View.GONE);
        nextDayLayout.setEnabled(false);
        nextDayTipView.setTextColor(AppResources.getColor2(R.color.gray_light_text_color));
        nextPriceView.setVisibility(View.GONE);


        // getCurrentDate is backDate in a return-leg screen and beginDate everywhere else.
        Analytics.trackSearchArgs(beginCity, endCity, getCurrentDate());
        currDateView.setText(getCurrentDate());
        currPriceView.setVisibility(View.GONE);
        currPriceView.setText("");
        // International routes switch to the international ticket type and show the time tip;
        // domestic routes hide the tip.
        if (!isHome) {
            ticketTypes = TicketTypes.INTERNATIONAL;
        }
        if (!isHome) {
            internationalTimeTipView.setVisibility(View.VISIBLE);
        } else {
            internationalTimeTipView.setVisibility(View.GONE);
        }
        // Cleared before building, so the list holds exactly the two probes below.
        calendarPrices.clear();
        {
            NewCalendarPrice calendarPrice = new NewCalendarPrice();
            calendarPrice.setBeginCity(fromCity.getCode3());
            calendarPrice.setEndCity(toCity.getCode3());
            // The date one day before beginDate, formatted yyyy-MM-dd. This matches the date part
            // of the key that fillCalendarPrice looks up.
            calendarPrice.setBeginDate(DateUtil.formatDate("yyyy-MM-dd", DateUtil.addYearsMonthsDays(beginDate, 0, 0, -1)));
            calendarPrice.setDayType(NewCalendarPrice.DayType.昨天);
            calendarPrice.setFlightType(flightType);
            calendarPrices.add(calendarPrice);

            NewCalendarPrice calendarPrice1 = new NewCalendarPrice();
            calendarPrice1.setBeginCity(fromCity.getCode3());
            calendarPrice1.setEndCity(toCity.getCode3());
            // The same probe built for the day after beginDate.
            calendarPrice1.setBeginDate(DateUtil.formatDate("yyyy-MM-dd", DateUtil.addYearsMonthsDays(beginDate, 0, 0, 1)));
            calendarPrice1.setDayType(NewCalendarPrice.DayType.明天);
            calendarPrice1.setFlightType(flightType);
            calendarPrices.add(calendarPrice1);
        }
    }

    /**
     * Finds the cheapest plain fare for a date, used for the neighbouring-day labels. Past dates
     * give unavailable. Missing data, an empty map or no flights that day give no-flight.
     * Otherwise it takes the minimum of adapter.getLowestPrice over the day's flights: for flights
     * priced 820, 560 and 700 it returns 560.
     */
    public final float getLowestPriceForDate(String date) {
        // Both sides are parsed yyyy-MM-dd strings, so today itself passes and only earlier dates
        // are rejected.
        if (DateUtil.parseDateMillis(date) < DateUtil.parseDateMillis(DateUtil.getCurrentTime("yyyy-MM-dd")))
            return PRICE_SHOW_UNAVAILABLE;
        if (ticketListData == null)
            return PRICE_SHOW_NO_FLIGHT;
        if (ValueUtils.isEmptyMap(getFlightMap(ticketListData)))
            return PRICE_SHOW_NO_FLIGHT;

        List<NewNetFlightContentValueBean> dayFlights
                = getFlightMap(ticketListData).get(date);
        if (ValueUtils.isEmptyCollection(dayFlights))
            return PRICE_SHOW_NO_FLIGHT;

        // The seed is replaced by the first item whatever its price. After that, only lower prices
        // replace it.
        float lowestPrice = PRICE_SHOW_UNAVAILABLE;
        for (NewNetFlightContentValueBean item : dayFlights) {
            float itemLowestPrice = adapter.getLowestPrice(item);
            if (lowestPrice == PRICE_SHOW_UNAVAILABLE || itemLowestPrice < lowestPrice) {
                lowestPrice = itemLowestPrice;
            }
        }
        // A computed minimum of 0 is shown masked rather than as a free fare.
        if (lowestPrice == 0)
            return PRICE_SHOW_NO_UNKNOWN;
        return lowestPrice;
    }

    /**
     * Same scan as getLowestPriceForDate but using getMinPriceWithInterest. It feeds the
     * current-day label. One difference: an empty flight map gives unavailable here instead of
     * no-flight.
     */
    public final float getMinInterestPriceForDate(String date) {
        if (DateUtil.parseDateMillis(date) < DateUtil.parseDateMillis(DateUtil.getCurrentTime("yyyy-MM-dd")))
            return PRICE_SHOW_UNAVAILABLE;

        if (ticketListData == null)
            return PRICE_SHOW_NO_FLIGHT;
        if (ValueUtils.isEmptyMap(getFlightMap(ticketListData))) {
            return PRICE_SHOW_UNAVAILABLE;
        }

        List<NewNetFlightContentValueBean> dayFlights
                = getFlightMap(ticketListData).get(date);
        if (ValueUtils.isEmptyCollection(dayFlights)) {
            return PRICE_SHOW_NO_FLIGHT;
        }
        float minPrice2 = PRICE_SHOW_UNAVAILABLE;
        for (NewNetFlightContentValueBean item : dayFlights) {
            float itemLowestPrice = adapter.getMinPriceWithInterest(item);
            if (minPrice2 == PRICE_SHOW_UNAVAILABLE || itemLowestPrice < minPrice2) {
                minPrice2 = itemLowestPrice;
            }
        }
        if (minPrice2 == 0)
            return PRICE_SHOW_NO_UNKNOWN;
        return minPrice2;
    }

    /**
     * Builds the extras for TicketDescActivity. On a single leg, ticketSearchId becomes
     * goTicketBookSearchId and the back id is null. On a return leg, the go id comes from the
     * outbound booking and ticketSearchId becomes backTicketBookSearchId. The refund-rule JSON is
     * split between go and back the same way.
     */
    public final Bundle buildDetailBundle(String airCompanyId, NewNetFlightTagBean tag,
                                          String ticketSearchId, String useInterest,
                                          NewNetFlightContentValueBean newNetFlightContentValueBean) {
        Bundle bundle = new Bundle();
        bundle.putString("beginDate", beginDate);
        bundle.putString("airCompanyId", airCompanyId);
        bundle.putString("countryType", countryType);
        bundle.putString("beginCity", beginCity);
        bundle.putInt("adt_num", adt_num);
        bundle.putInt("cnn_num", cnn_num);
        bundle.putInt("inf_num", inf_num);
        bundle.putString("ruleId", tag.getFlightPriceType());
        bundle.putString("id", id);
        bundle.putString("ticketOfferItemId", tag.getOfferItemId());
        bundle.putString("ticketName", tag.getPriceName());
        // An empty useInterest falls back to the outbound booking's value, so the return leg
        // inherits the outbound interest choice. Callers that pass "" for an original-price
        // purchase still get this fallback.
        String bundleUseInterest = useInterest;
        if (TextUtils.isEmpty(useInterest) && goTicketBookDTO != null)
            bundleUseInterest = goTicketBookDTO.getUseInterest();
        bundle.putString("useInterest", bundleUseInterest);
        bundle.putString("searchTicketType", searchTicketType);
        bundle.putString("goTicketBookSearchId",
                isGoBackBooking() ? goTicketBookDTO.getGoTicketBookSearchId() : ticketSearchId);
        bundle.putString("backTicketBookSearchId", !isGoBackBooking() ? null : ticketSearchId);
        bundle.putLong("hotelStartTime", hotelStartTime);
        bundle.putLong("hotelEndTime", hotelEndTime);
        // Hotel and room ids are filled only when the tag carries a hotel. The room is always the
        // first one listed.
        bundle.putString("hotelId", tag.getHotel() == null ? null : tag.getHotel().getId());
        bundle.putString("roomId", tag.getHotel() == null
                || ValueUtils.isEmptyCollection(tag.getHotel().getRoom())
                ? null : tag.getHotel().getRoom().get(0).getId());
        bundle.putString("hotelCityCode3", hotelCityCode3);
        // The refund-rule parameters are the serialized tag plus the flight's date and time and
        // its flight number. The number is the ICAO code followed by the flight number, so "XY"
        // and "123" give "XY123".
        JSONObject jsonObject = JsonUtils.toJsonObject(tag);
        if (newNetFlightContentValueBean.getBeginDateTime() != null && newNetFlightContentValueBean.getBeginDate() != null) {
            jsonObject.put("beginDate", newNetFlightContentValueBean.getBeginDate());
            jsonObject.put("beginTime", newNetFlightContentValueBean.getBeginDateTime());
        }
        if (newNetFlightContentValueBean.getFlightNum() != null && newNetFlightContentValueBean.getIcaocode() != null)
            jsonObject.put("flightNumber", newNetFlightContentValueBean.getIcaocode() + newNetFlightContentValueBean.getFlightNum());
        if (jsonObject != null) {
            // Uses the useInterest argument, not the fallback computed above.
            jsonObject.put("isInterestsBuy", tag.isActivityProduct(useInterest));
        }
        // The return leg carries the outbound screen's rule JSON as "go" and adds its own JSON as
        // "back".
        if (isGoBackBooking()) {
            bundle.putString("goJumpRefundRuleParams", goTicketBookDTO.getGoJumpRefundRuleParams());
            bundle.putString("backJumpRefundRuleParams", JsonUtils.toJsonString(jsonObject));
        } else {
            bundle.putString("goJumpRefundRuleParams", JsonUtils.toJsonString(jsonObject));
        }
        return bundle;
    }

    public String getCurrentDate() {
        return isGoBackBooking() ? backDate : beginDate;
    }

    /**
     * Returns the date-keyed flight map for the leg being shown: back flights in a return-leg
     * screen, go flights otherwise. data must be non-null.
     */
    public HashMap<String, List<NewNetFlightContentValueBean>> getFlightMap(TicketListDataBean data) {
        return isGoBackBooking() ? data.getBack() : data.getGo();
    }

    /**
     * Turns each sentinel into its label. Any other value goes through NumberUtils.formatNumber
     * with 2 and is prefixed with ￥. The exact float comparisons work because the sentinels are
     * returned unchanged.
     */
    public final String formatPriceText(float price) {
        if (price == PRICE_SHOW_NO_FLIGHT)
            return AppResources.getString2(R.string.no_flights);
        if (price == PRICE_SHOW_UNAVAILABLE)
            return AppResources.getString2(R.string.unavailable);
        if (price == PRICE_SHOW_NO_UNKNOWN)
            return "￥**";
        return String.format("￥%s", NumberUtils.formatNumber(String.valueOf(price), 2));
    }

    /**
     * True only in the second round-trip screen. A go_back screen without an outbound booking is
     * the one still choosing the outbound flight.
     */
    public boolean isGoBackBooking() {
        return "go_back".equals(searchTicketType)
                && goTicketBookDTO != null;
    }

    /**
     * The banner is hidden when there is no outbound booking. Times are read with "HH:mm:ss" and
     * shown as "HH:mm".
     */
    public final void showGoBookInfo(GoTicketBookDTO bookInfoDTO) {
        goBookInfoLayout.setVisibility(bookInfoDTO == null ? View.GONE : View.VISIBLE);
        if (bookInfoDTO == null)
            return;
        String beginDate = bookInfoDTO.getBeginDate();
        // The banner reads as: MM-dd date, weekday, departure-arrival times, airline name, flight
        // number.
        goBookInfoView.setText(String.format("%s %s %s-%s %s %s",
                DateUtil.convertPattern(beginDate, "yyyy-MM-dd", "MM-dd"),
                DateUtil.getWeekDayName(beginDate),
                DateUtil.convertPattern(bookInfoDTO.getBeginDateTime(), "HH:mm:ss", "HH:mm"),
                DateUtil.convertPattern(bookInfoDTO.getEndDateTime(), "HH:mm:ss", "HH:mm"),
                bookInfoDTO.getAirCompanyName(), bookInfoDTO.getFlightNum()
        ));
    }

    /**
     * The title line shows only when the search-edit bar is enabled. Zero counts are left out, so
     * 2 adults, 0 children and 1 infant give "<date>出发  （2成人、1婴儿）".
     */
    public final void updateSearchTitle() {
        flightSearchEditLayout.setVisibility(showSearchEdit ? View.VISIBLE : View.GONE);
        if (showSearchEdit) {
            travelDescView.setText(String.format("%s出发  （%s%s%s）",
                    getCurrentDate(),
                    adt_num <= 0 ? "" : (String.valueOf(adt_num) + "成人"),
                    cnn_num <= 0 ? "" : ("、" + String.valueOf(cnn_num) + "儿童"),
                    inf_num <= 0 ? "" : ("、" + String.valueOf(inf_num) + "婴儿")
            ));
        }
    }

    /**
     * Copies one probe's price out of the calendar response. The key is built from the target's
     * date, cities and flight type, for example "yyyy-MM-dd_XXX_YYY_OW". It is looked up in the
     * source's priceCalender. When that map is null or empty, the target keeps its current price.
     */
    public static void fillCalendarPrice(NewCalendarPrice source, NewCalendarPrice target) {
        // key format: date_beginCity_endCity_flightType
        String key = target.getBeginDate() + "_" + target.getBeginCity() + "_" + target.getEndCity() + "_"
                + target.getFlightType();
        if (source.getPriceCalender() != null && !source.getPriceCalender().isEmpty()) {
            target.setPrice((String) source.getPriceCalender().get(key));
        }
    }

    /**
     * Response to the searchCalendarPrice call made in loadData for international routes. It
     * prices both probes and only then loads the list, so international results wait for this
     * callback.
     */
    @Override
    public void calendarPrice(NewCalendarPrice calendarPrice) {
        for (NewCalendarPrice price : calendarPrices) {
            fillCalendarPrice(calendarPrice, price);
        }
        loadTicketList(false, null);
    }

    /**
     * refresh is true only from pull-to-refresh. In that case the loading overlay is skipped
     * because the list header already shows progress. The request then goes to the presenter
     * matching searchTicketType.
     */
    public final void loadTicketList(boolean refresh, String tag) {
        this.searchTag = tag;
        if (!refresh)
            super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
        switch (searchTicketType) {
            case "one_way":
                presenter.searchOneWay(isPinMoneyTicket, endCity, backDate, String.valueOf(inf_num),
                        String.valueOf(cnn_num), beginCity, beginDate, type,
                        String.valueOf(adt_num), tag, UserInfoManager.getInstance().isVip(), useInterest,
                        userGroup, buyActivityId, ticketTypes, flightType, isHome);
                break;
            case "hotel_flight":
                presenter.searchFlightHotel(String.valueOf(adt_num), beginCity, endCity, beginDate,
                        DateUtil.formatMillis("yyyy-MM-dd", hotelStartTime),
                        DateUtil.formatMillis("yyyy-MM-dd", hotelEndTime),
                        String.valueOf(cnn_num), String.valueOf(inf_num),
                        hotelCityCode3, tag);
                break;
            case "go_back":
                // The first load of a return-leg screen shows the outbound screen's result, which
                // already holds the back map, without a network call.
                if (firstLoad && isGoBackBooking()) {
                    firstLoad = false;
                    resultFlightList(goTicketBookDTO.getCurrentTicketData());
                } else {
                    // From here on, results come from a new search, so checkPriceChanged will
                    // compare the outbound fare.
                    goBackRequested = true;
                    presenter.searchGoBack(endCity, backDate, String.valueOf(inf_num),
                            String.valueOf(cnn_num), beginCity, beginDate, type,
                            String.valueOf(adt_num), tag);
                }
                break;
        }
    }

    /**
     * Moves the return date by the given number of days and reloads with the loading overlay, for
     * example -1 moves it back one day.
     */
    public final void shiftBackDate(int days) {
        backDate = DateUtil.addDaysToString(backDate, days);
        loadTicketList(false, null);
    }

    /**
     * Expands every group that has a tag with a ruleId ending in BUNDLE, a flightPriceType equal
     * to LING_HUA_QIAN, or a flightPriceType ending in SHUANG_SHI_YI. Each expansion fires the
     * listener set in resultFlightList, which collapses the other groups. The last matching group
     * is therefore the one left open.
     */
    public final void expandGroupsWithTags(List<NewNetFlightContentValueBean> groupList) {
        for (int i = 0; i < groupList.size(); i++) {
            List<NewNetFlightTagBean> tags
                    = groupList.get(i).getTa1();
            if (ValueUtils.isEmptyCollection(tags)) continue;
            for (NewNetFlightTagBean childItem : tags) {
                boolean isShowIs = false;
                //零花钱处理
                boolean isShowLingHuaQian = !TextUtils.isEmpty(childItem.getFlightPriceType()) && childItem.getFlightPriceType().equals("LING_HUA_QIAN");
                boolean isShowShuangShiYi = !TextUtils.isEmpty(childItem.getFlightPriceType()) && childItem.getFlightPriceType().endsWith("SHUANG_SHI_YI");
                if (!TextUtils.isEmpty(childItem.getRuleId()) && childItem.getRuleId().endsWith("BUNDLE")) {
                    isShowIs = true;
                }
                if (isShowIs || isShowLingHuaQian || isShowShuangShiYi) {
                    listView.expandGroup(i);
                }
            }
        }
    }

    /**
     * Leaves the list for the chosen fare. A go_back screen with no outbound booking yet opens a
     * second FlightListActivity for the return leg. Every other case opens TicketDescActivity with
     * buildDetailBundle. Both intents also carry the product name and tip, the domestic flag, the
     * types and the tag, and use request code 1000.
     */
    public final void openDetailPage(String airCompanyId, NewNetFlightContentValueBean item,
                                     NewNetFlightTagBean tag, String ticketSearchId, String useInterest) {
        Intent newIntent;
        // The cities are looked up again here, and a missing city stops with a toast before any
        // intent is built.
        if ("go_back".equals(searchTicketType) && goTicketBookDTO == null) {
            CityItemBean fromCity = TicketHelper.getInstance().findCityByCode3(beginCity);
            CityItemBean toCity = TicketHelper.getInstance().findCityByCode3(endCity);
            if (fromCity == null) {
                getUIView().showToastRes(R.string.start_city_check);
                return;
            }
            if (toCity == null) {
                getUIView().showToastRes(R.string.end_city_check);
                return;
            }
            newIntent = new Intent(getContext(), FlightListActivity.class);
            // Copies the original extras so the return screen sees the same search type, cities
            // and passenger counts. The title uses the cities in reverse order.
            Bundle oldExtra = getIntent().getExtras();
            if (oldExtra != null) newIntent.putExtras(oldExtra);
            newIntent.putExtra("title", String.format("选返程 : %s-%s",
                    toCity.getCity(), fromCity.getCity()));
            newIntent.putExtra("beginDate", beginDate);
            newIntent.putExtra("backDate", backDate);
            GoTicketBookDTO bookInfo = new GoTicketBookDTO();
            bookInfo.setGoTicketBookSearchId(ticketSearchId);
            bookInfo.setUseInterest(useInterest);
            // Hands over the whole current result so the return screen's first load needs no
            // request.
            bookInfo.setCurrentTicketData(ticketListData);
            bookInfo.setBeginDate(item.getBeginDate());
            bookInfo.setAirCompanyName(item.getAirCompanyName());
            bookInfo.setBeginDateTime(item.getBeginDateTime());
            bookInfo.setEndDateTime(item.getEndDateTime());
            bookInfo.setFlightNum(item.getFlightNum());
            // The chosen tag is stored so the return screen's checkPriceChanged can look for it in
            // refreshed data.
            bookInfo.setcNewNetFlightTagBean(tag);
            JSONObject jsonObject = JsonUtils.toJsonObject(tag);
            if (item.getBeginDate() != null && item.getBeginDateTime() != null) {
                jsonObject.put("beginDate", item.getBeginDate());
                jsonObject.put("beginTime", item.getBeginDateTime());
            }
            if (jsonObject != null) {
                // This path uses the no-argument isActivityProduct, unlike buildDetailBundle,
                // which passes useInterest.
                jsonObject.put("isInterestsBuy", tag.isActivityProduct());
            }
            bookInfo.setGoJumpRefundRuleParams(JsonUtils.toJsonString(jsonObject));
            newIntent.putExtra("bookTicketDataDTO", bookInfo);
        } else {
            newIntent = new Intent(getContext(), TicketDescActivity.class);
            newIntent.putExtra("useInterest", useInterest);
            newIntent.putExtras(buildDetailBundle(airCompanyId, tag, ticketSearchId, useInterest, item));
        }
        if (tag.getInterest() != null && tag.getInterest().getProductShowName() != null) {
            newIntent.putExtra("productShowName", tag.getInterest().getProductShowName());
            newIntent.putExtra("productShowTip", tag.getInterest().getProductShowTip());
        }
        newIntent.putExtra("home", isHome);
        newIntent.putExtra("flightType", flightType);
        newIntent.putExtra("ticketTypes", ticketTypes);
        newIntent.putExtra("childInfo", tag);
        startActivityForResult(newIntent, 1000);
    }

    /**
     * Reached after requestRefundChangeText from onSelectClick for international routes. It opens
     * the refund-rule web page built from the airport name and the tag.
     */
    @Override
    public void getRefundChangeTextV2(String airPortName, NewNetFlightTagBean newNetFlightTagBean) {
        ShowWebActivity.startToRedirect(
                getContext(),
                "退改签规则",
                new RequestParams().put("project", "refund"),
                new TicketRefundRuleExecutorImpl(JsonExtensions.INSTANCE.toJsonString(new RefundChangeModel(false, airPortName, newNetFlightTagBean))));
    }

    /**
     * Result code 2009 comes from a return screen whose outbound price changed. It carries the
     * backDate to adopt before reloading. Result code 2010 simply reloads. Requests 1001 and 1002
     * are calendar picks that set beginDate or backDate, in yyyy-MM-dd form, from the millis
     * extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The new return date is used only in go_back mode and only when the date string is
        // non-empty.
        if (resultCode == 2009 && "go_back".equals(searchTicketType)) {
            String dateStr = data == null ? null : data.getStringExtra("backDate");
            if (!TextUtils.isEmpty(dateStr)) {
                backDate = dateStr;
                loadTicketList(false, null);
            }
        } else if (resultCode == 2010) {
            loadTicketList(false, null);
        }
        if (data != null) {
            if (requestCode == 1001) {
                long millis = data.getLongExtra("SELETE_SINGLE_TIME", 0);
                beginDate = DateUtil.formatDate("yyyy-MM-dd", new Date(millis));
                loadTicketList(false, null);
            } else if (requestCode == 1002) {
                long millis = data.getLongExtra("SELETE_SINGLE_TIME", 0);
                backDate = DateUtil.formatDate("yyyy-MM-dd", new Date(millis));
                loadTicketList(false, null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are debounced. The day buttons also return early while the list is refreshing or
        // loading.
        ClickDebouncer.debounceClick(view);
        switch (view.getId()) {
            case R.id.llt_last_day: {
                if (listView.getRefreshOrLoadStatu())
                    return;
                // A return-leg screen refuses a back date earlier than beginDate. Otherwise it
                // shifts backDate directly and reloads.
                if (isGoBackBooking()) {
                    if (DateUtil.addDays(DateUtil.parseDateMillis(backDate), -1)
                            < DateUtil.parseDateMillis(beginDate)) {
                        getUIView().showToast("返程日期不能大于去程日期");
                        return;
                    }
                    shiftBackDate(-1);
                    return;
                }
                if (isGoBackBooking()) {
                    backDate = DateUtil.addDaysToString(backDate, -1);
                } else {
                    beginDate = DateUtil.addDaysToString(beginDate, -1);
                }
                // The overlay is set by hand because triggerRefresh reaches loadTicketList(true),
                // which skips it.
                super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
                listView.triggerRefresh();
                updateSearchTitle();
                break;
            }
            case R.id.llt_next_day: {
                if (listView.getRefreshOrLoadStatu())
                    return;
                // A return-leg screen moves the return date forward with no upper limit.
                if (isGoBackBooking()) {
                    shiftBackDate(1);
                    return;
                }
                // In the outbound-selection screen of a round trip, beginDate may not pass
                // backDate. With both days equal, the next-day tap is refused.
                if ("go_back".equals(searchTicketType)
                        && !isGoBackBooking()
                        && (DateUtil.addDays(DateUtil.parseDateMillis(beginDate), 1)
                        > DateUtil.parseDateMillis(backDate))) {
                    getUIView().showToast("去程日期不能大于返程日期");
                    return;
                }
                if (isGoBackBooking()) {
                    backDate = DateUtil.addDaysToString(backDate, 1);
                } else {
                    beginDate = DateUtil.addDaysToString(beginDate, 1);
                }
                super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.LOADING_DATA);
                listView.triggerRefresh();
                updateSearchTitle();
                break;
            }
            case R.id.today_button:
                // 6 * 30 + 3 is 183 days. A return leg passes backDate twice and backDate plus 183
                // days, with request 1002. An outbound round-trip pick passes beginDate, the
                // current time and backDate plus one day. Other searches pass beginDate, the
                // current time and beginDate plus 183 days. Both of those use request 1001.
                if (isGoBackBooking()) {
                    CalendarActivity.startForResult(this, 1002, 1,
                            DateUtil.parseDateMillis(backDate), DateUtil.parseDateMillis(backDate),
                            DateUtil.addDays(DateUtil.parseDateMillis(backDate), (6 * 30 + 3)),
                            CalendarPickerView.SelectionMode.SINGLE);
                } else if ("go_back".equals(searchTicketType)) {
                    CalendarActivity.startForResult(this, 1001, 1,
                            DateUtil.parseDateMillis(beginDate),
                            new Date().getTime(),
                            DateUtil.addDays(DateUtil.parseDateMillis(backDate), 1),
                            CalendarPickerView.SelectionMode.SINGLE);
                } else {
                    CalendarActivity.startForResult(this, 1001, 1,
                            DateUtil.parseDateMillis(beginDate),
                            new Date().getTime(),
                            DateUtil.addDays(DateUtil.parseDateMillis(beginDate), (6 * 30 + 3)),
                            CalendarPickerView.SelectionMode.SINGLE);
                }
                break;
            case R.id.tv_search_edit:
                // The search-input screen gets mode 1 for flight-plus-hotel and 0 otherwise, plus
                // the current search values.
                FlightSearchInputActivity.start(getContext(),
                        beginCity, endCity, beginDate,
                        adt_num, cnn_num, inf_num,
                        "hotel_flight".equals(searchTicketType) ? 1 : 0,
                        showSearchEdit);
                break;
        }

    }


    /**
     * Receives every search result, including the reused first-load data. It stores the result,
     * checks the outbound price, stops the refresh indicators, fills the three price labels, shows
     * the day's groups or the empty state, and finally enables or greys out the day buttons from
     * their label text.
     */
    @Override
    public void resultFlightList(TicketListDataBean resultBean) {
        if (resultBean != null) {
            if (resultBean.getGo() == null || resultBean.getGo().size() == 0) {
                // A response without a go map is run through new2old with the calendar probes and
                // both dates before use.
                resultBean.new2old(calendarPrices, beginDate, backDate);
            }
        }
        ticketListData = resultBean;

        // Runs before rendering. In a return leg it may show the price-changed dialog.
        checkPriceChanged();

        listView.stopRefresh();
        listView.stopLoadMore();

        lastPriceView.setVisibility(View.VISIBLE);
        nextPriceView.setVisibility(View.VISIBLE);
        currPriceView.setVisibility(View.VISIBLE);
        currDateView.setText(getCurrentDate());
        // The current day uses the interest-aware minimum. The neighbouring days below use the
        // plain lowest fare.
        currPriceView.setText(formatPriceText(getMinInterestPriceForDate(getCurrentDate())));
        float lastDayPrice = getLowestPriceForDate(DateUtil.addDaysToString(getCurrentDate(), -1));
        float nextDayPrice = getLowestPriceForDate(DateUtil.addDaysToString(getCurrentDate(), 1));
        // Pin-money and flight-plus-hotel searches force both neighbour labels to unavailable,
        // which disables those buttons further down. They also hide the arrow and disable the
        // calendar button.
        if (isPinMoneyTicket || "hotel_flight".equals(searchTicketType)) {
            lastPriceView.setText(AppResources.getString2(R.string.unavailable));
            nextPriceView.setText(AppResources.getString2(R.string.unavailable));
            arrowDownView.setVisibility(View.GONE);
            todayButton.setEnabled(false);
        } else if (!TextUtils.isEmpty(id)) {
            // With an id set, the neighbour prices become invisible but keep their space, and the
            // current price is removed.
            lastPriceView.setVisibility(View.INVISIBLE);
            nextPriceView.setVisibility(View.INVISIBLE);
            currPriceView.setVisibility(View.GONE);
        } else {
            lastPriceView.setText(formatPriceText(lastDayPrice));
            lastPriceView.setVisibility(View.VISIBLE);
            nextPriceView.setText(formatPriceText(nextDayPrice));
            nextPriceView.setVisibility(View.VISIBLE);
        }
        // groupList is null when there is no result or no map for the shown leg.
        List<NewNetFlightContentValueBean> groupList =
                (ticketListData == null) || (getFlightMap(ticketListData) == null) ? null
                        : getFlightMap(ticketListData).get(getCurrentDate());

        if (isGoBackBooking()) {
            // A return leg keeps only flights whose airline name exactly equals the outbound
            // airline's.
            groupList = filterByAirCompany(groupList, goTicketBookDTO.getAirCompanyName());
        }

        // The empty state shows when there are no groups or when the first group has no tags, even
        // if later groups have some.
        if (!ValueUtils.isNotEmptyCollection(groupList) || !ValueUtils.isNotEmptyCollection(groupList.get(0).getTa1())) {
            super.getContentHolderView().showStatus(
                    ContentHolderView.ContentStatus.EMPTY_DATA
                    , "没有符合条件的航班");
        } else {
            super.getContentHolderView().setContentStatus(ContentHolderView.ContentStatus.SHOW_DATA);
            adapter.setData(groupList);
            adapter.notifyDataSetChanged();
            // An effectively final copy, so the lambda can capture it.
            List<NewNetFlightContentValueBean> groupListFinal = groupList;
            // keep only one group expanded at a time
            listView.setOnGroupExpandListener(groupPosition -> {
                for (int i = 0; i < groupListFinal.size(); i++) {
                    if (i != groupPosition)
                        listView.collapseGroup(i);
                }
            });
            // Only flight-plus-hotel searches set both hotel times, so only they open the first
            // group automatically.
            if (hotelStartTime > 0 && hotelEndTime > 0) {
                listView.expandGroup(0, true);
            }
            expandGroupsWithTags(groupList);
        }


        // The day buttons are enabled unless their label is exactly the unavailable string.
        // Disabled buttons use the grey text colour and enabled ones use white.
        if (AppResources.getString2(R.string.unavailable).equals(lastPriceView.getText().toString().trim())) {
            lastDayLayout.setEnabled(false);
            lastDayTipView.setTextColor(AppResources.getColor2(R.color.gray_light_text_color));
            lastPriceView.setTextColor(AppResources.getColor2(R.color.gray_light_text_color));
        } else {
            lastDayLayout.setEnabled(true);
            lastDayTipView.setTextColor(AppResources.getColor2(R.color.white_color));
            lastPriceView.setTextColor(AppResources.getColor2(R.color.white_color));
        }
        if (AppResources.getString2(R.string.unavailable).equals(nextPriceView.getText().toString().trim())) {
            nextDayLayout.setEnabled(false);
            nextDayTipView.setTextColor(AppResources.getColor2(R.color.gray_light_text_color));
            nextPriceView.setTextColor(AppResources.getColor2(R.color.gray_light_text_color));
        } else {
            nextDayLayout.setEnabled(true);
            nextDayTipView.setTextColor(AppResources.getColor2(R.color.white_color));
            nextPriceView.setTextColor(AppResources.getColor2(R.color.white_color));
        }
    }

    /**
     * In a return-leg screen, a price-change event finishes with result code 2010, so the outbound
     * screen reloads. Other screens and other flags ignore the event.
     */
    @Override
    public void handleEvent(EventBean messageBean) {
        switch (messageBean.getFlag()) {
            case "NOTIFY_GO_BACK_PRICE_CHANGE": {
                if (isGoBackBooking()) {
                    setResult(2010);
                    finish();
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Stays true until the PLUS_BUY_TICKET_SWITCH news arrives. In selectWithInterestCheck it
     * decides whether the membership buttons are offered for plus products.
     */
    public boolean newsIsShow = true;
    /**
     * Text of the NO_WIP_TICKETING_TIPS news, shown by selectWithInterestCheck. It is empty until
     * that news arrives.
     */
    public String priceLabel = "";
    /**
     * Text of the WIP_TICKETING_TIPS news, shown by the one-time prompt in selectFlight. It is
     * empty until that news arrives.
     */
    public String wipMessage = "";


    /**
     * Dialog button handlers follow. Each dismisses its dialog or clears the tip, then opens a
     * page, proceeds to openDetailPage, or finishes.
     */
    private void openAuthPage(String authUrl, DialogInterface dialog, View ignored) {
        dialog.dismiss();
        ShowWebActivity.start(getContext(), null,
                false, authUrl, "");
    }

    private void openRealNamePage(DialogInterface dialog, View ignored) {
        dialog.dismiss();
        // The real-name page address is built on API.getFlyPlusBaseUrl().
        ShowWebActivity.start(getContext(), null,
                false,
                API.getFlyPlusBaseUrl() + "static/vip-right-wx/#/realName", "零花钱入口");
    }

    /**
     * Proceeds with the copy whose coupon was removed in selectFlight, and with the screen's
     * useInterest.
     */
    private void onBuyForOthersClick(NewNetFlightContentValueBean item,
                                     NewNetFlightTagBean tagCopy, NewNetFlightTagBean tag,
                                     DialogInterface dialog, View ignored) {
        dialog.dismiss();
        openDetailPage(item.getAirCompanyId(), item, tagCopy,
                tag.getUri(), useInterest);
    }

    private void onTipKnown(DialogInterface dialog, View ignored) {
        getUIView().showTip(null);
    }

    private void onStudentAuthClick(NewNetFlightTagBean newNetFlightTagBean,
                                    DialogInterface dialog, View ignored) {
        getUIView().showTip(null);
        ShowWebActivity.start(getContext(), "学生认证",
                false, newNetFlightTagBean.getInterest().getToAuthOfUser().getLink(), "学生认证");
    }

    /**
     * The original-price handlers pass "" as useInterest so the fare is booked without the
     * interest. buildDetailBundle still falls back to an outbound booking's useInterest when one
     * exists.
     */
    private void onOriginalPriceConfirm(NewNetFlightContentValueBean item,
                                        NewNetFlightTagBean tag, DialogInterface dialog) {
        dialog.dismiss();
        openDetailPage(item.getAirCompanyId(), item, tag,
                tag.getUri(), "");
    }

    private void openMemberPurchase(DialogInterface dialog) {
        dialog.dismiss();
        // Opens the vip-right-wx project with an empty hash and empty parameters.
        RequestParams rq = new RequestParams();
        rq.put("project", "vip-right-wx");
        rq.put("hash", "");
        rq.put("parameters", new HashMap<>());
        ShowWebActivity.startToRedirect(getContext(), null, rq, null);
    }

    private void onOriginalPriceConfirmWip(NewNetFlightContentValueBean item,
                                           NewNetFlightTagBean tag, DialogInterface dialog) {
        dialog.dismiss();
        openDetailPage(item.getAirCompanyId(), item, tag,
                tag.getUri(), "");
    }

    private void openVipRightPage(DialogInterface dialog) {
        dialog.dismiss();
        TicketHelper.getInstance().openVipRightWeb(getContext(), "机票列表入口");
    }

    /**
     * Closing the screen sends the user back to search again, as the "search again" prompts offer.
     */
    private void onCloseConfirm(DialogInterface dialog) {
        dialog.dismiss();
        finish();
    }

    private void onOriginalPriceConfirmAdult(NewNetFlightContentValueBean item,
                                             NewNetFlightTagBean tag, DialogInterface dialog) {
        dialog.dismiss();
        openDetailPage(item.getAirCompanyId(), item, tag,
                tag.getUri(), "");
    }

    private void onCloseConfirmChild(DialogInterface dialog) {
        dialog.dismiss();
        finish();
    }

    private void onOriginalPriceConfirmChild(NewNetFlightContentValueBean item,
                                             NewNetFlightTagBean tag, DialogInterface dialog) {
        dialog.dismiss();
        openDetailPage(item.getAirCompanyId(), item, tag,
                tag.getUri(), "");
    }

    /**
     * Gates a standard fare before the detail page, in this order: login, real-name requirements
     * from authInfo, real-name for the pin-money and air-hotel price types, then a WIP prompt that
     * is shown once. Only a fare that passes every gate reaches openDetailPage, and it goes with
     * the coupon-free copy of the tag.
     */
    public final void selectFlight(NewNetFlightContentValueBean item, NewNetFlightTagBean tag) {
        // The outbound-selection screen of a round trip skips the login check. Everywhere else
        // super.isLogin(true) decides.
        boolean isLogin = (!isGoBackBooking() && "go_back".equals(searchTicketType)) || super.isLogin(true);
        if (!isLogin) {
            Analytics.trackSuccessWithDetail(
                    "Entry_login_gotoLoginPage",
                    "机票列表入口");
            return;
        }
        // A deep copy made through a JSON round trip, so clearing the coupon does not alter the
        // tag held by the adapter.
        NewNetFlightTagBean tagCopy = JsonUtils.parseObject(
                JsonUtils.toJsonString(tag), NewNetFlightTagBean.class);
        NewNetFlightTagBean.Interest interest = tagCopy.getInterest();
        if (interest != null) {
            interest.setCoupon(null);
        }
        //实名认证
        {

            UserInfoContentBean userInfoContentBean = UserInfoManager.userInfo;
            NewNetFlightAuthInfo authInfo = tag.getAuthInfo();
            if (authInfo != null) {
                boolean needAuth = false;

                String authTip = "";
                String authButtonTip;
                String authURL;
                // Authentication is needed when the product demands a verified user and the
                // current user is not verified. The dialog then offers a button to the product's
                // auth URL.
                if (authInfo.isUserAuth() && !userInfoContentBean.isUserAuth()) {
                    //未实名
                    authTip = authInfo.getAuthTip();
                    authURL = authInfo.getAuthURL();
                    needAuth = true;
                    authButtonTip = "去认证";
                } else {
                    authButtonTip = "";
                    authURL = "";
                }
                if (!needAuth) {
                    boolean isOr = Objects.equals(authInfo.getUserTagCondition(), "OR");
                    if (authInfo.getUserTagPlus() != null) {
                        for (int i = 0; i < authInfo.getUserTagPlus().size() && !needAuth; i++) {
                        }
                    }
                }
                if (needAuth) {
                    PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                    builder.setTitle(R.string.dialog_title)
                            .setMessageHtml(authTip);
                    builder.setLeftButton("重新选择", null);
                    if (!authButtonTip.isBlank())
                        builder.setRightButton(authButtonTip, (dialog, ignored) ->
                                openAuthPage(authURL, dialog, ignored));
                    builder.create().show();
                    return;
                }
            }
        }
        //零花钱的特殊处理
        boolean isNeedLoginh = ("LING_HUA_QIAN".equals(tag.getFlightPriceType()))
                || ("AIR_AND_HOTEL".equals(tag.getFlightPriceType())
                || ("LING_HUA_QIAN_HOTEL".equals(tag.getFlightPriceType())));
        if (isNeedLoginh) {
            UserInfoManager.getInstance();
            if (!UserInfoManager.userInfo.isUserAuth()) {
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setTitle(R.string.dialog_title)
                        .setMessageHtml(String.format("此产品只限%s认证会员购买！",
                                AppResources.getString2(com.umeng.umzid.R.string.app_name)));
                builder.setLeftButton("重新选择", null);
                builder.setRightButton("去认证", (dialog, ignored) ->
                        openRealNamePage(dialog, ignored));
                builder.create().show();
                return;
            }
        }

        // The stored flag defaults to true and is cleared when the WIP prompt is shown, so the
        // prompt appears only once while the flag stays false.
        boolean showPlusBuy = SpHelper.getBoolean(true, "IS_SHOW_PLUS_BUY", true);

        if (UserInfoManager.userInfo.isWip() && tag.getUseInterest() != null && !tag.getUseInterest().isBlank() && showPlusBuy) {
            SpHelper.putValue(true, "IS_SHOW_PLUS_BUY", false);
            PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
            builder.setTitle(R.string.dialog_title)
                    .setMessageHtml(wipMessage);
            builder.setLeftButton("重新选择", null);
            builder.setRightButton("为他人购票", (dialog, ignored) ->
                    onBuyForOthersClick(item, tagCopy, tag, dialog, ignored));
            builder.create().show();
            return;
        }
        openDetailPage(item.getAirCompanyId(), item, tagCopy,
                tag.getUri(), useInterest);
    }


    /**
     * Gates an interest fare. Student products first require student status, then the login check
     * applies. A TICKETFARE_FLOATEDDOWN activity product then gets at most one prompt, in this
     * order: interest member, non-VIP, VIP with more than one adult, VIP with children or infants.
     * Any case that reaches the end books with the interest URI and the tag's useInterest.
     */
    public final void selectWithInterestCheck(NewNetFlightContentValueBean item, NewNetFlightTagBean tag) {
        // tag.getInterest() is dereferenced without a check, so this path expects every tag to
        // carry an interest.
        if (tag.getInterest().getProductShowName() != null && tag.getInterest().getProductShowName().contains("学生")) {
            if (!UserInfoManager.getInstance().isStudent()) {
                new PromptDialog.Builder(getContext())
                        .setTitle("提示")
                        .setMessageHtml(tag.getInterest().getToAuthOfUser().getTipInfo())
                        .setLeftButton("算了吧", (dialog, which) -> onTipKnown(dialog, which))
                        .setRightButton("前往认证", (dialog, which) -> onStudentAuthClick(tag, dialog, which))
                        .create().show();
                return;
            }

        }
        boolean isLogin = (!isGoBackBooking() && "go_back".equals(searchTicketType))
                || super.isLogin(true);
        if (!isLogin) {
            Analytics.trackSuccessWithDetail(
                    "Entry_login_gotoLoginPage",
                    "机票列表入口");
            return;
        }
        if (tag.isActivityProduct() && "TICKETFARE_FLOATEDDOWN".equals(tag.getUseInterest())) {
            String message = priceLabel;
            if (UserInfoManager.getInstance().isInterestMember()) {
                Analytics.trackFailure("Entry_flight_gotoFindAirTripPage", message);
                TipDialog tipDialog = new TipDialog(getContext())
                        .setTitleText(R.string.dialog_title)
                        .setContent(JsonExtensions.INSTANCE.replaceVipLabel(message, tag.getInterest().isPlus()))
                        .setCloseVisible(true)
                        .setRightButton("继续，原价购票", dialog ->
                                onOriginalPriceConfirm(item, tag, dialog));
                // The membership button is added unless the switch is off and the product is a
                // plus product. The else branch below applies the same condition written in
                // reverse.
                if (newsIsShow || !tag.getInterest().isPlus())
                    tipDialog.setLeftButton("购买会员", dialog -> openMemberPurchase(dialog));
                tipDialog.show();
                return;
            } else if (!UserInfoManager.getInstance().isVip()) {
                TipDialog td = new TipDialog(getContext())
                        .setTitleText(R.string.dialog_title)
                        .setContent(JsonExtensions.INSTANCE.replaceVipLabel(message, tag.getInterest().isPlus()))
                        .setCloseVisible(true)
                        .setRightButton("继续，原价购票", dialog ->
                                onOriginalPriceConfirmWip(item, tag, dialog));
                if (!newsIsShow && tag.getInterest().isPlus())
                    ;
                else
                    td.setLeftButton(JsonExtensions.INSTANCE.replaceVipLabel("我要成为WIP", tag.getInterest().isPlus()), dialog -> openVipRightPage(dialog));
                td.show();
                return;
            } else if (adt_num > 1) {
                // Message for a VIP booking more than one adult. The left button closes the screen
                // so the user can search again.
                message = "会员价仅限会员本人使用，如果同时预订多个成人将不能享受会员价格，建议您重新搜索并单独预订。";
                Analytics.trackFailure("Entry_flight_gotoFindAirTripPage", message);
                new TipDialog(getContext())
                        .setTitleText(R.string.dialog_title)
                        .setContent(message)
                        .setCloseVisible(true)
                        .setLeftButton("重新搜索", dialog ->
                                onCloseConfirm(dialog))
                        .setRightButton("继续，原价购票", dialog ->
                                onOriginalPriceConfirmAdult(item, tag, dialog))
                        .show();
                return;
            } else if (cnn_num > 0 || inf_num > 0) {
                message = String.format("会员价仅限会员本人使用，且不能与儿童或婴儿一起使用，"
                        + "建议您重新搜索并单独预订。会员购票成功后，可拨打%s为儿童或婴儿购票。", AppResources.getString2(R.string.west_air_tel));
                Analytics.trackFailure("Entry_flight_gotoFindAirTripPage", message);
                new TipDialog(getContext())
                        .setTitleText(R.string.dialog_title)
                        .setContent(message)
                        .setCloseVisible(true)
                        .setLeftButton("重新搜索", dialog -> onCloseConfirmChild(dialog))
                        .setRightButton("继续，原价购票", dialog ->
                                onOriginalPriceConfirmChild(item, tag, dialog))
                        .show();
                return;
            }
        }
        // No prompt applies, so the fare is booked with the interest's own URI and the tag's
        // useInterest.
        openDetailPage(item.getAirCompanyId(), item, tag,
                tag.getInterest().getInterestUri(), tag.getUseInterest());
    }

    public static void onDismissClick(DialogInterface dialog, View ignored) {
        dialog.dismiss();
    }

    private void onLearnMoreClick(NewTagsBean tag, DialogInterface dialog, View ignored) {
        dialog.dismiss();
        ShowWebActivity.start(getContext(),
                "", false,
                tag.getClickUrl(), null);
    }

    /**
     * A null list is treated as empty. Names must match exactly; for example a list with two
     * flights of the outbound airline and one of another airline returns the two.
     */
    public List<NewNetFlightContentValueBean> filterByAirCompany(List<NewNetFlightContentValueBean> inputList,
                                                                 String airCompanyName) {
        inputList = inputList == null ? new ArrayList<>() : inputList;
        List<NewNetFlightContentValueBean> newList = new ArrayList<>();
        for (NewNetFlightContentValueBean childItem : inputList) {
            if (childItem.getAirCompanyName().equals(airCompanyName)) {
                newList.add(childItem);
            }
        }
        return newList;
    }

    /**
     * Runs only in a return leg after a real search. It looks through the go flights for beginDate
     * for the tag chosen earlier, and any exception leaves changed true. Each tag's search ids are
     * first overwritten with the chosen tag's ids, so the JSON comparison ignores ids. If the
     * chosen tag's uri is "a" and a refreshed tag has uri "b" but is otherwise identical, they
     * match and goTicketBookSearchId becomes "b".
     */
    public final void checkPriceChanged() {
        if (!goBackRequested || !isGoBackBooking())
            return;
        boolean changed = true;
        try {
            NewNetFlightTagBean checkedBean = goTicketBookDTO.getcNewNetFlightTagBean();
            List<NewNetFlightContentValueBean> goList
                    = ticketListData.getGo().get(beginDate);
            for (int i = 0; i < goList.size(); i++) {
                for (int j = 0; j < goList.get(i).getTa1().size(); j++) {
                    NewNetFlightTagBean tag = goList.get(i).getTa1().get(j);
                    String ticketBookSearchId = tag.getUri();
                    // Stays "" unless both tags carry an interest.
                    String goBookSearchId = "";
                    {//setup same searchId
                        tag.setUri(checkedBean.getUri());
                        if (checkedBean.getInterest() != null && tag.getInterest() != null) {
                            goBookSearchId = tag.getInterest().getInterestUri();
                            tag.getInterest().setInterestUri(
                                    checkedBean.getInterest().getInterestUri());
                        }
                    }
                    // The tags in the list are changed in place by the steps above before this
                    // comparison.
                    if (JSON.toJSONString(checkedBean).equals(JSON.toJSONString(tag))) {
                        changed = false;
                        // With an interest purchase, the booking adopts the tag's useInterest and
                        // its original interest URI. Otherwise it adopts the tag's original uri.
                        if (!TextUtils.isEmpty(goTicketBookDTO.getUseInterest())) {
                            goTicketBookDTO.setUseInterest(tag.getUseInterest());
                            goTicketBookDTO.setGoTicketBookSearchId(goBookSearchId);
                        } else {
                            goTicketBookDTO.setGoTicketBookSearchId(ticketBookSearchId);
                        }
                        break;
                    }
                }
                if (!changed) {
                    break;
                }
            }
        } catch (Exception ignored) {
        }
        // Any missing match shows a dialog. Confirming it returns result code 2009 with the
        // current backDate to the outbound screen.
        if (changed) {
            new PromptDialog.Builder(getContext())
                    .setTitle(R.string.dialog_title)
                    .setMessageHtml("您选择的去程，航班价格有变更请重新确认")
                    .setLeftButton("确认", (dialog, which) -> onPriceChangeConfirm(dialog, which))
                    .create().show();
        }
    }

    /**
     * The outbound screen's onActivityResult adopts this backDate and reloads its list.
     */
    private void onPriceChangeConfirm(DialogInterface dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("backDate", backDate);
        FlightListActivity.this.setResult(2009, intent);
        finish();
    }

    @Override
    public void loadData() {
        // The click listeners and the pull-to-refresh callback are set before the first load.
        // Pull-to-refresh reloads without the overlay, and load-more does nothing.
        searchEditView.setOnClickListener(this);
        nextDayLayout.setOnClickListener(this);
        lastDayLayout.setOnClickListener(this);
        todayButton.setOnClickListener(this);
        listView.setXListViewListener(new XExpandableListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadTicketList(true, null);
            }

            @Override
            public void onLoadMore() {

            }
        });
        // All three codes return through resultNewsInfo, which tells them apart by code.
        newsInfoPresenter.fetchNewsInfo("PN", "PLUS_BUY_TICKET_SWITCH");
        newsInfoPresenter.fetchNewsInfo("PN", "NO_WIP_TICKETING_TIPS");
        newsInfoPresenter.fetchNewsInfo("PN", "WIP_TICKETING_TIPS");
        // The adapter callback must be set before data arrives so that tag clicks reach the
        // handlers below.
        adapter.setCallback(new FlightAdapterCallbackImpl());
        //load data
        if (isHome) {
            loadTicketList(false, null);
        } else {
            // International routes load the list only after calendarPrice() delivers the probe
            // prices.
            presenter.searchCalendarPrice(calendarPrices);
        }
    }

    /**
     * Routes the adapter's clicks. Tag chips open a page, the select action opens refund rules,
     * the detail action goes through selectFlight, and the refund action goes through
     * selectWithInterestCheck.
     */
    private class FlightAdapterCallbackImpl implements FlightTagAdapter.FlightTagListener {
        @Override
        public void onTagClick(NewTagsBean tag) {
            // Tags whose text contains this keyword get an explaining prompt before their page
            // opens. Other tags open their click URL at once.
            if (tag.getText().contains("金鹏")) {
                PromptDialog.Builder builder = new PromptDialog.Builder(getContext());
                builder.setTitle("提示")
                        .setMessageHtml("金鹏积分依据合格消费金额和会员等级进行累积，点击\"立刻了解\"按钮，查看积分规则。")
                        .setRightButton("立刻了解", (dialog, which) -> onLearnMoreClick(tag, dialog, which))
                        .setLeftButton("算了吧", (dialog, which) -> onDismissClick(dialog, which))
                        .create().show();
            } else {
                ShowWebActivity.start(getContext(),
                        "", false,
                        tag.getClickUrl(), null);
            }
        }

        @Override
        public void onSelectClick(NewNetFlightContentValueBean item, NewNetFlightTagBean bean) {
            // International routes fetch the refund and change text first, with a loading
            // indicator. The page then opens from getRefundChangeTextV2.
            if (!isHome) {
                getUIView().showLoading(null);
                refundChangeTextPresenter.requestRefundChangeText(bean, bean.getOfferItemId());
                return;
            }
            // Domestic routes build the rule JSON locally with isInterestsBuy set to false, plus
            // the flight date, time and number when present.
            JSONObject jsonObject = JsonUtils.toJsonObject(bean);
            if (jsonObject != null) {
                jsonObject.put("isInterestsBuy", false);
                if (item.getBeginDateTime() != null && item.getBeginDate() != null) {
                    jsonObject.put("beginTime", item.getBeginDateTime());
                    jsonObject.put("beginDate", item.getBeginDate());
                }
                if (item.getFlightNum() != null && item.getIcaocode() != null)
                    jsonObject.put("flightNumber", item.getIcaocode() + item.getFlightNum());
            }
            ShowWebActivity.startToRedirect(getContext(),
                    "退改签规则",
                    new RequestParams().put("project", "refund"),
                    new TicketRefundRuleExecutorImpl(JsonUtils.toJsonString(jsonObject)));
        }

        @Override
        public void onDetailClick(NewNetFlightContentValueBean item, NewNetFlightTagBean tag) {
            selectFlight(item, tag);
        }

        @Override
        public void onChangeClick(NewNetFlightContentValueBean item, NewNetFlightTagBean bean) {
            // Same JSON as in onSelectClick but with isInterestsBuy set to true.
            JSONObject jsonObject = JsonUtils.toJsonObject(bean);
            if (item.getBeginDate() != null && item.getBeginDateTime() != null) {
                jsonObject.put("beginDate", item.getBeginDate());
                jsonObject.put("beginTime", item.getBeginDateTime());
            }
            if (item.getFlightNum() != null && item.getIcaocode() != null)
                jsonObject.put("flightNumber", item.getIcaocode() + item.getFlightNum());
            if (jsonObject != null)
                jsonObject.put("isInterestsBuy", true);
            ShowWebActivity.startToRedirect(getContext(),
                    "退改签规则",
                    new RequestParams().put("project", "refund"),
                    new TicketRefundRuleExecutorImpl(JsonUtils.toJsonString(jsonObject)));
        }

        @Override
        public void onRefundClick(NewNetFlightContentValueBean item, NewNetFlightTagBean tag) {
            selectWithInterestCheck(item, tag);
        }
    }

    /**
     * All three fetches in loadData land here: the two tips give the prompts' texts and the switch
     * gives newsIsShow. The switch's summary must parse to a non-null object.
     */
    @Override
    public void resultNewsInfo(NewsInfoDetail newsInfo, String newsCode) {
        if ("NO_WIP_TICKETING_TIPS".equals(newsCode)) {
            priceLabel = newsInfo.getContent();
        } else if ("WIP_TICKETING_TIPS".equals(newsCode)) {
            wipMessage = newsInfo.getContent();
        } else {
            // Any other code, which here means the switch, replaces newsIsShow with the isShow of
            // the parsed summary.
            newsIsShow = JsonUtil.INSTANCE.fromObjectWithToken(newsInfo.getSummary(), new TypeReferenceToken<NewsInfoDetail.Summary>() {
            }).isShow();
        }
    }

    @Override
    public void securityVerification() {
        // The verify dialog's listener is bound to this activity.
        new SecurityVerifyDialog(getContext()).setListener(new SecurityVerifyListener(this)).show();
    }

    @Override
    public void bindViewModel() {
        // Looks up every view field declared below. These lookups must happen before initListener
        // uses the views.
        flightSearchEditLayout = findViewById(R.id.content_flight_search_edit);
        travelDescView = findViewById(R.id.tv_travel_desc);
        searchEditView = findViewById(R.id.tv_search_edit);
        lastDayTipView = findViewById(R.id.tv_lastday_tip);
        nextDayTipView = findViewById(R.id.tv_nextday_tip);
        lastPriceView = findViewById(R.id.tv_last_price);
        currDateView = findViewById(R.id.tv_curr_date);
        currPriceView = findViewById(R.id.tv_curr_price);
        nextPriceView = findViewById(R.id.tv_next_price);
        listView = findViewById(R.id.elv_list);
        lastDayLayout = findViewById(R.id.llt_last_day);
        nextDayLayout = findViewById(R.id.llt_next_day);
        goBookInfoLayout = findViewById(R.id.content_go_book_info);
        goBookInfoView = findViewById(R.id.tv_go_book_info);
        arrowDownView = findViewById(R.id.show_arro_down);
        todayButton = findViewById(R.id.today_button);
        internationalTimeTipView = findViewById(R.id.tv_international_time_tip);
    }

    public TextView travelDescView;
    public TextView lastDayTipView;
    public TextView nextDayTipView;
    public LinearLayout lastDayLayout;
    public LinearLayout nextDayLayout;
    public TextView lastPriceView;
    public TextView currDateView;
    public TextView currPriceView;
    public TextView goBookInfoView;
    public TextView nextPriceView;
    public TextView internationalTimeTipView;
    public View searchEditView;
    public View goBookInfoLayout;
    /**
     * The expandable list that shows one group per flight and its fare tags. It also acts as the
     * content holder and the pull-to-refresh source.
     */
    public XExpandableListView listView;
    public View flightSearchEditLayout;
    public ImageView arrowDownView;
    public LinearLayout todayButton;

    public boolean isHome;

    public TicketListPresenter presenter;
    public RefundChangeTextPresenter refundChangeTextPresenter;

    /**
     * The latest search result, or null before the first result or when the presenter delivers
     * null. Every price lookup reads it.
     */
    public TicketListDataBean ticketListData;
    public ChildTabAdapter adapter;
    public CityItemBean fromCity;
    public CityItemBean toCity;

    public boolean isPinMoneyTicket;
    public String buyActivityId;
    public String userGroup;
    /**
     * The intent value replaces this default, and getStringExtra gives null when that extra is
     * absent.
     */
    public String countryType = "0";

    public String hotelCityCode3;
    /**
     * Milliseconds that are set only for flight-plus-hotel searches. They are formatted as
     * yyyy-MM-dd for the hotel search.
     */
    public long hotelStartTime, hotelEndTime;

    /**
     * These defaults are replaced by the intent values in initListener.
     */
    public String searchTicketType = "one_way";
    public String title = "";
    public String id = "";
    public int adt_num = 1;
    public int cnn_num = 0;
    public int inf_num = 0;
    public String type = "";
    public String beginDate = "";
    public String backDate = "";
    public String beginCity = "";
    public String endCity = "";

    public String useInterest;
    public String umengEventLabel;
    public boolean showSearchEdit;
    /**
     * The outbound booking in a return-leg screen. checkPriceChanged updates its search id and
     * interest.
     */
    public GoTicketBookDTO goTicketBookDTO;
}
