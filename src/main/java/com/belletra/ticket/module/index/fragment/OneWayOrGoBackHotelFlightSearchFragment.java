/*
 * Collects a flight search in one of three modes (one-way, round trip, or flight plus hotel) and
 * hands the choices to FlightListActivity as intent extras. initView binds the views that
 * initData, handleEvent and the date and passenger code write to, so it must run before them.
 * initData reads the arguments and fills in default dates and cities. handleEvent switches modes
 * and takes city picks, and onActivityResult takes calendar picks by request code 1001, 1002 or
 * 1003. The goCity/backCity fields are mirrored as JSON under the SpHelper keys "ad_go_city" and
 * "ad_back_city", and the swap animation exchanges both copies together.
 */
package com.belletra.ticket.module.index.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.belletra.belletraStore.R;

import com.google.gson.Gson;
import com.belletra.ticket.base.BaseFragment;
import com.belletra.ticket.config.API;
import com.belletra.ticket.config.AppConfig;
import com.belletra.ticket.model.CityContentBean;
import com.belletra.ticket.model.CityItemBean;
import com.belletra.ticket.model.EventBean;
import com.belletra.ticket.model.RecomendFlightBean;
import com.belletra.ticket.model.database.SqlDao;
import com.belletra.ticket.module.common.activity.CalendarActivity;
import com.belletra.ticket.module.common.activity.ChooseCityActivity;
import com.belletra.ticket.module.common.activity.ParentListActivity;
import com.belletra.ticket.module.common.presenter.NewsPresenter;
import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.module.flight.FlightSearchInputActivity;
import com.belletra.ticket.util.ActivityStack;
import com.belletra.ticket.util.AppResources;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.DeviceUtil;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

import app.common.JsonUtils;

import org.xutils.common.util.DensityUtil;

/**
 * 单程 往返 酒店机票搜索界面
 */

public class OneWayOrGoBackHotelFlightSearchFragment extends BaseFragment implements View.OnClickListener {

    // 城市输入框
    public TextView startCityView, endCityView;
    // 切换箭头
    public View changeView;
    // 出发日期
    public TextView goDateView;
    // 出发日期和返程日期布局
    public View goDateContainer, backDateContainer;
    public TextView backDateView;
    // 乘客类型布局
    public View personTypeView;
    // 成人 儿童 婴儿数量
    public TextView bigPeopleView, middlePeopleView, smallPeopleView;
    // 乘客类型选择
    public PopupWindow personPopupWindow;
    // 按钮
    public View confirmButton;
    // 运输说明
    public TextView transportView;
    // 酒店城市
    public TextView hotelCityView;
    // 离店日期和入住日期布局
    public View hotelDateView;
    // 入住日期
    public TextView hotelStartDateView;
    // 入住晚数
    public TextView hotelEveningTotalView;
    // 离店日期
    public TextView hotelEndDateView;
    /**
     * Container for the hotel city and stay rows; handleEvent makes it visible only in hotel mode.
     */
    public LinearLayout hotelLayout;
    /**
     * Round-trip area that handleEvent hides in hotel mode and shows otherwise.
     */
    public View goBackView;
    // 当前选择出发城市还是到达城市
    public TextView selectedCityView;

    // 国家类型 0国内 1国际
    public String countryType = "0";

    // 城市选择动画
    public ValueAnimator swapAnimator;
    /**
     * Flips after each completed swap animation and picks the direction of the next one: 0 to diff
     * when false, diff to 0 when true.
     */
    public boolean swapped = false;

    // 成人数目
    public int adultCount = 1;
    // 儿童数目
    public int childCount = 0;
    // 婴儿数目
    public int infantCount = 0;

    /**
     * 是否是往返  true表示往返  false表示单程
     */
    public boolean goBack;
    /**
     * 往返 日期
     */
    public String goDate, backDate;
    /**
     * 城市
     */
    public CityItemBean goCity, backCity;
    /**
     * Gson
     */
    public Gson gson = null;
    // 酒店入住时间
    public long hotelStartTime, hotelEndTime;
    // 是否是酒店机票模式
    public boolean hotelMode;
    /**
     * Read from the "isShowFlightSearchEditView" argument and only passed on in the hotel-mode
     * search intent.
     */
    public boolean showFlightSearchEditView;

    /**
     * The bundle is only stored here; initData reads the city, passenger count, date and mode keys
     * from it later.
     */
    public static OneWayOrGoBackHotelFlightSearchFragment newInstance(Bundle b) {
        OneWayOrGoBackHotelFlightSearchFragment fragment = new OneWayOrGoBackHotelFlightSearchFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void initBeforeInflate() {
        // Set before inflation so the base class knows which layout to inflate.
        setLayoutId(R.layout.fragment_one_way_or_go_back_or_hotel_flight_search);
    }

    @Override
    public void initData() {
        // With no arguments the field defaults stand: one adult, no children or infants, one-way,
        // and no cities or dates.
        Bundle bundle = getArguments();
        if (bundle != null) {
            goCity = (CityItemBean) ValueUtils.castOrNull(bundle.getSerializable("currentStartCity"));
            backCity = (CityItemBean) ValueUtils.castOrNull(bundle.getSerializable("currentEndCity"));
            adultCount = bundle.getInt("adt_num", 1);
            childCount = bundle.getInt("cnn_num", 0);
            infantCount = bundle.getInt("inf_num", 0);
            goDate = bundle.getString("departureDate");
            backDate = bundle.getString("backDate");
            goBack = bundle.getBoolean("isGoBack", false);
            showFlightSearchEditView = bundle.getBoolean("isShowFlightSearchEditView", false);
        }
        if (gson == null) {
            gson = new Gson();
        }
        // Fills missing dates from today: if today is day D and no dates were passed, goDate
        // becomes D+1 and backDate D+2, one day after goDate.
        goDate = TextUtils.isEmpty(goDate) ? DateUtil.addDaysToDate(DateUtil.getToday("yyyy-MM-dd"), 1) : goDate;
        backDate = TextUtils.isEmpty(backDate) ? DateUtil.addDaysToDate(goDate, 1) : backDate;
        // The label is 今天 for today, 明天 for tomorrow, and otherwise the weekday that DateUtil
        // gives for the date.
        String goDayDesc = goDate.equals(DateUtil.getToday("yyyy-MM-dd")) ? "今天"
                : goDate.equals(DateUtil.addDaysToDate(DateUtil.getToday("yyyy-MM-dd"), 1)) ? "明天" : DateUtil.getWeekDayOfDate(goDate);
        goDateView.setText(new SpanUtil().append(goDate).append(String.format("(%s)",goDayDesc)).setFontSize(12, true).setForegroundColor(AppResources.getColor2(R.color.text_color)).create());
        // The return date row is visible only in round-trip mode.
        backDateContainer.setVisibility(goBack ? View.VISIBLE : View.GONE);

        // backDate was filled just above, so in practice only goBack decides whether the return
        // date text is drawn.
        if (!TextUtils.isEmpty(backDate) && goBack)
            showBackDate(DateUtil.toTimeMillis(backDate));

        // The hotel stay defaults to one night starting on the departure date, so the nights label
        // reads 1晚.
        hotelStartTime = DateUtil.toTimeMillis(goDate);
        hotelEndTime = DateUtil.addDaysToTime(DateUtil.toTimeMillis(goDate), 1);
        refreshHotelDates();

        // Runs after gson is created because loadDefaultCities parses and stores cached cities
        // with it.
        loadDefaultCities();

        // The returned string is dropped; the call is made to fill the three passenger count
        // views.
        buildPassengerText();
    }

    /**
     * 显示返程时间
     *
     * @param beginTime
     */
    public final void showBackDate(long beginTime) {
        // Stores the picked time back into backDate as yyyy-MM-dd, so the search button sends the
        // date shown here.
        backDate = DateUtil.formatDate("yyyy-MM-dd", new Date(beginTime));
        String dayDesc = DateUtil.getWeekDayOfDate(backDate);

        // 今天 or 明天 replaces the weekday when the return date is today or tomorrow.
        if (backDate.equals(DateUtil.getToday("yyyy-MM-dd")))
            dayDesc = "今天";
        else if (backDate.equals(DateUtil.addDaysToDate(DateUtil.getToday("yyyy-MM-dd"), 1)))
            dayDesc = "明天";

        backDateView.setText(new SpanUtil()
                .append(backDate).append(String.format("(%s)",dayDesc))
                .setFontSize(12, true)
                .setForegroundColor(AppResources.getColor2(R.color.text_color))
                .create()
        );
    }

    @Override
    public void initView() {
        // Binds every view field; nothing else assigns them, so any method that touches a view
        // depends on this running first.
        startCityView = (TextView) findView(R.id.tv_choose_city_start);
        endCityView = (TextView) findView(R.id.tv_choose_city_end);
        changeView = findView(R.id.iv_change);
        goDateView = (TextView) findView(R.id.tv_go_date);
        personTypeView = findView(R.id.llt_persion_type);
        bigPeopleView = (TextView) findView(R.id.tv_big_people);
        middlePeopleView = (TextView) findView(R.id.tv_midd_people);
        smallPeopleView = (TextView) findView(R.id.tv_small_people);
        confirmButton = findView(R.id.bv_confirm_find);
        transportView = (TextView) findView(R.id.tv_yunshu);
        goDateContainer = findView(R.id.content_go_date);
        backDateContainer = findView(R.id.content_back_date);
        backDateView = (TextView) findView(R.id.tv_back_date);
        hotelCityView = (TextView) findView(R.id.tv_hotel_city);
        hotelDateView = findView(R.id.ll_hotel_date);
        hotelStartDateView = (TextView) findView(R.id.tv_hotel_start_date);
        hotelEveningTotalView = (TextView) findView(R.id.tv_hotel_evening_total);
        hotelEndDateView = (TextView) findView(R.id.tv_hotel_end_date);
        hotelLayout = (LinearLayout) findView(R.id.ll_hotel);
        goBackView = findView(R.id.view_go_back);
    }

    @Override
    public void initListener() {
        // Every clickable view sends its click to onClick, which tells them apart by id;
        // hotelCityView gets no listener and only mirrors the arrival city text.
        changeView.setOnClickListener(this);
        startCityView.setOnClickListener(this);
        endCityView.setOnClickListener(this);
        personTypeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        transportView.setOnClickListener(this);
        goDateContainer.setOnClickListener(this);
        backDateContainer.setOnClickListener(this);
        hotelDateView.setOnClickListener(this);
    }


    /**
     * 更新入住和离店时间
     */
    public final void refreshHotelDates() {
        // Check-in and check-out are drawn as MM-dd with a weekday from the two hotel time fields.
        hotelStartDateView.setText(new SpanUtil()
                .append(DateUtil.formatTime("MM-dd", hotelStartTime))
                .append(String.format("(%s)",DateUtil.getWeekDayOfTime(hotelStartTime)))
                .setFontSize(12, true)
                .setForegroundColor(AppResources.getColor2(R.color.text_color))
                .create());

        hotelEndDateView.setText(new SpanUtil()
                .append(DateUtil.formatTime("MM-dd", hotelEndTime))
                .append(String.format("(%s)",DateUtil.getWeekDayOfTime(hotelEndTime)))
                .setFontSize(12, true)
                .setForegroundColor(AppResources.getColor2(R.color.text_color))
                .create());

        // The nights label is DateUtil.daysBetween of check-in and check-out followed by 晚.
        hotelEveningTotalView.setText(String.format("%s晚", String.valueOf(DateUtil.daysBetween(hotelStartTime, hotelEndTime))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_hotel_date:
                // Request 1003 opens a range calendar preselected with the current stay and
                // limited to goDate through goDate + 183 days, so check-in can't be picked before
                // departure there.
                CalendarActivity.startForResult(getActivity(), 1003, 10, hotelStartTime, hotelEndTime,
                        DateUtil.toTimeMillis(goDate), DateUtil.addDaysToTime(DateUtil.toTimeMillis(goDate), 183), CalendarPickerView.SelectionMode.RANGE);
                break;

            // Checks run in order: departure date, return date for round trips, start city, end
            // city, then hotel times; the first failure shows a message and leaves without
            // building an intent.
            case R.id.bv_confirm_find: {
                //出发的时间
                if (TextUtils.isEmpty(goDate)) {
                    getPresenter().showMessage(R.string.start_date_check);
                    return;
                }


                //返程的时间
                if (goBack) {
                    if (TextUtils.isEmpty(backDate)) {
                        getPresenter().showMessage(R.string.back_date_check);
                        return;
                    }
                }
                // The cities are found again by the names on screen, so the intent follows what
                // the user sees rather than only the stored fields.
                String startCityStr = startCityView.getText().toString().trim();
                String endCityStr = endCityView.getText().toString().trim();
                // 通过 startCityStr endCityStr 查出出发城市和到达城市
                CityItemBean startCity = TicketHelper.getInstance().findCityByCityName(startCityStr);
                CityItemBean endCity = TicketHelper.getInstance().findCityByCityName(endCityStr);

                // When a shown name can't be resolved, the stored goCity or backCity is used
                // instead.
                if (startCity == null) startCity = goCity;
                if (endCity == null) endCity = backCity;

                if (startCity == null) {
                    getPresenter().showMessage(R.string.start_city_check);
                    return;
                }
                if (endCity == null) {
                    getPresenter().showMessage(R.string.end_city_check);
                    return;
                }

                if (hotelMode) {
                    // Zero or negative hotel times are taken as unset.
                    if (hotelStartTime <= 0) {
                        getPresenter().showText("请选择入住时间");
                        return;
                    }

                    if (hotelEndTime <= 0) {
                        getPresenter().showText("请选择离店时间");
                        return;
                    }

                    // A check-in before the departure day is refused; with departure on day D, a
                    // check-in on D-1 stops the search here.
                    if (hotelStartTime < DateUtil.toTimeMillis(goDate)) {
                        getPresenter().showText("入住时间不能在航班出发日期之前");
                        return;
                    }

                }


                // 根据两个城市 判断国内还是国际
                updateCountryType(startCity, endCity);

                // 结束机票列表页面
                ActivityStack.getInstance().finishActivities(FlightListActivity.class);


                // Both modes send type "1", the cities' code3 values, goDate, countryType, a title
                // and the three passenger counts; updateCountryType has just set countryType from
                // the two cities.
                Intent intent = new Intent(getActivity(), FlightListActivity.class);
                String title;
                if (hotelMode) {
                    // The hotel title is just "start-end", and the hotel city sent is the arrival
                    // city's code3.
                    title = String.format("%s-%s", startCity.getCity(), endCity.getCity());
                    intent.putExtra("type", "1");
                    intent.putExtra("beginCity", startCity.getCode3());
                    intent.putExtra("endCity", endCity.getCode3());
                    intent.putExtra("beginDate", goDate);
                    // Hotel mode always sends an empty backDate, because its return is not a
                    // flight search.
                    intent.putExtra("backDate", "");
                    intent.putExtra("countryType", countryType);
                    intent.putExtra("title", title);
                    intent.putExtra("adt_num", adultCount);
                    intent.putExtra("cnn_num", childCount);
                    intent.putExtra("inf_num", infantCount);
                    intent.putExtra("searchTicketType", "hotel_flight");
                    intent.putExtra("hotelCityCode3", endCity.getCode3());
                    intent.putExtra("hotelStartTime", hotelStartTime);
                    intent.putExtra("hotelEndTime", hotelEndTime);
                    intent.putExtra("isShowFlightSearchEditView", showFlightSearchEditView);
                } else {
                    // Round trips prefix the title with 选去程 : , giving for example "选去程 : A-B".
                    title = String.format("%s%s-%s", goBack ? "选去程 : " : "", startCity.getCity(), endCity.getCity());
                    intent.putExtra("type", "1");
                    intent.putExtra("beginCity", startCity.getCode3());
                    intent.putExtra("endCity", endCity.getCode3());
                    intent.putExtra("beginDate", goDate);
                    intent.putExtra("countryType", countryType);
                    intent.putExtra("title", title);
                    intent.putExtra("adt_num", adultCount);
                    intent.putExtra("cnn_num", childCount);
                    intent.putExtra("inf_num", infantCount);
                    // One-way searches put null for both backDate and searchTicketType.
                    intent.putExtra("backDate", goBack ? backDate : null);
                    intent.putExtra("searchTicketType", goBack ? "go_back" : null);
                    intent.putExtra("umengEventLabel", goBack ? "往返机票查询" : "普通单程查询");
                }

                // The intent is not started here but handed to NewsPresenter.showRouteHint with
                // the two codes; hotel mode always passes false for the round-trip flag.
                NewsPresenter.showRouteHint(startCity.getCode3(), endCity.getCode3(), hotelMode ? false : goBack, intent, getContext());
                // The host activity is closed afterwards only when it is a
                // FlightSearchInputActivity.
                if (getActivity() instanceof FlightSearchInputActivity)
                    finishActivity();
                break;
            }
            case R.id.tv_choose_city_end: { // 选择目的地
                // 明确这次是选择的终点城市
                selectedCityView = endCityView;
                // 终点城市通过 出发城市 确定到达城市列表
                CityItemBean startCity = gson.fromJson(SpHelper.getString(true, "ad_go_city", null), CityItemBean.class);
                // In hotel mode the chooser gets the cached start city's code3 plus the "END",
                // "PN" and true arguments; in any other case, or when nothing is cached, it opens
                // with no filters.
                if (startCity != null && hotelMode)
                    ChooseCityActivity.start(getContext(), startCity.getCode3(), null, "END", "PN", true);
                else
                    ChooseCityActivity.start(getContext(), null, null);
                break;
            }
            case R.id.tv_choose_city_start: { // 选择出发地
                // 选择的是出发城市
                selectedCityView = startCityView;
                // 跳转到选择城市页面去选择城市
                ChooseCityActivity.start(getContext(), null, null);
                break;
            }
            case R.id.iv_change: { // 中间的转换图标
                // 主要执行一个箭头动画，城市互相交换
                swapCities(startCityView, endCityView);
                break;
            }
            case R.id.llt_persion_type:

                // Builds and shows a new popup each time, preselected with the current counts.
                showPersonPopup();
                break;
            case R.id.content_go_date: {
                // 出发日期选择
                CalendarActivity.startForResult(getActivity(), 1001, 1, DateUtil.toTimeMillis(goDate), null, null, CalendarPickerView.SelectionMode.SINGLE);
                break;
            }
            case R.id.content_back_date:

                // Request 1002 picks the return date, limited to goDate through goDate + 183 days.
                CalendarActivity.startForResult(getActivity(), 1002, 1, DateUtil.toTimeMillis(backDate), DateUtil.toTimeMillis(goDate), DateUtil.addDaysToTime(DateUtil.toTimeMillis(goDate), 183), CalendarPickerView.SelectionMode.SINGLE);
                break;
            case R.id.tv_yunshu:
                // Opens a list titled with the transportation string for the
                // "PARENT_COLUMN_FLIGHT_TERM" column.
                ParentListActivity.start(getContext(), getString(R.string.transportation), null, "PARENT_COLUMN_FLIGHT_TERM");
                break;


        }
    }


    /**
     * 更新 国家类型变量
     *
     * @param startCity
     * @param endCity
     */
    public final void updateCountryType(CityItemBean startCity, CityItemBean endCity) {
        // "0" means both cities are domestic by isHome; one foreign city gives "1"; a missing city
        // falls back to "0".
        if (startCity != null && endCity != null) {
            if (startCity.isHome() && endCity.isHome()) {
                countryType = "0";
            } else {
                countryType = "1";
            }
        } else {
            countryType = "0";
        }
    }

    @Override
    public void handleEvent(final EventBean bean) {
        //  事件回调操作

        if ("CITY_CHOOSE".equals(bean.getFlag()) && selectedCityView != null) { // 主要用于城市选择回调
            // 接收到的 Obj 就是选择出来的城市
            if (bean.getObj() instanceof CityItemBean) {
                CityItemBean item = (CityItemBean) bean.getObj();
                selectedCityView.setText(item.getCity());
                // The hotel city always mirrors the arrival city text.
                hotelCityView.setText(endCityView.getText().toString().trim());
                // 将城市缓存
                if (selectedCityView.equals(startCityView)) {
                    SpHelper.putValue(true, "ad_go_city", gson.toJson(item, CityItemBean.class));
                } else {
                    SpHelper.putValue(true, "ad_back_city", gson.toJson(item, CityItemBean.class));
                }
                // 选择了城市 判断是否国家线路
                CityItemBean startCity = TicketHelper.getInstance().findCityByCityName(startCityView.getText().toString());
                CityItemBean endCity = TicketHelper.getInstance().findCityByCityName(endCityView.getText().toString());
                updateCountryType(startCity, endCity);
            }
        } else if ("ISGO".equals(bean.getFlag())) {
            // ISGO, ISBACK and ISHOTEL are exclusive: each sets goBack and hotelMode to that
            // mode's values.
            goBack = false;
            hotelMode = false;
        } else if ("ISBACK".equals(bean.getFlag())) {
            goBack = true;
            hotelMode = false;

            // Redraws the kept return date when round trip is switched on.
            if (!TextUtils.isEmpty(backDate) && goBack)
                showBackDate(DateUtil.toTimeMillis(backDate));

        } else if ("ISHOTEL".equals(bean.getFlag())) {
            hotelMode = true;
            goBack = false;
        }

        // Runs after every event, matched or not, so hotel city text and row visibility always
        // follow the current mode flags.
        hotelCityView.setText(endCityView.getText().toString().trim());
        goBackView.setVisibility(hotelMode ? View.GONE : View.VISIBLE);
        hotelLayout.setVisibility(hotelMode ? View.VISIBLE : View.GONE);
        backDateContainer.setVisibility(goBack ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载默认选择的city
     */
    public final void loadDefaultCities() {
        // Each city is taken first from the arguments and then from the SpHelper JSON cache;
        // parsing a missing cache string leaves it null.
        goCity = goCity != null ? goCity : gson.fromJson(SpHelper.getString(true, "ad_go_city", null), CityItemBean.class);
        backCity = backCity != null ? backCity : gson.fromJson(SpHelper.getString(true, "ad_back_city", null), CityItemBean.class);

        if (goCity == null || backCity == null) {
            // If either city is still missing, the cached city list from SqlDao is parsed for its
            // recommended flight.
            String result = SqlDao.getInance().query(API.getCityList());
            CityContentBean bean = JsonUtils.parseObject(result, CityContentBean.class);
            RecomendFlightBean flight = null;


            // The assignments run left to right and stop at the first null, so a recommended
            // departure city replaces goCity even when goCity was already set.
            if (bean == null || (flight = bean.getRecomendFlight()) == null ||
                    (goCity = flight.getDepartureCity()) == null ||
                    (backCity = flight.getArrivedCity()) == null) {
                // Only a side that is still null takes its AppConfig default; with a departure
                // city but no arrival city, goCity comes from the recommendation and backCity from
                // the default.
                goCity = goCity == null ? AppConfig.getDefaultStartCity() : goCity;
                backCity = backCity == null ? AppConfig.getDefaultEndCity() : backCity;

                // The cache is written only on this fallback path; when the recommendation
                // supplies both cities nothing is stored.
                SpHelper.putValue(true, "ad_go_city", gson.toJson(goCity, CityItemBean.class));
                SpHelper.putValue(true, "ad_back_city", gson.toJson(backCity, CityItemBean.class));
            }
        }

        // Below, countryType can only be raised to "1" and is never reset to "0" in this method.
        if (goCity != null) {
            startCityView.setText(goCity.getCity());
        }

        if (backCity != null) {
            endCityView.setText(backCity.getCity());
        }

        // 通过城市判断国内还是国际
        if ((goCity != null && !goCity.isHome()) || (backCity != null && !backCity.isHome()))
            countryType = "1";


    }

    // 乘客类型选择弹窗
    public final void showPersonPopup() {
        // Inflates a new popup view on each call; the count labels and the three radio groups are
        // all found inside it.
        View detailPop = LayoutInflater.from(getActivity()).inflate(R.layout.popu_choose_persion_desc, null);
        TextView total = detailPop.findViewById(R.id.tv_total);
        TextView tvBigPerTitle = detailPop.findViewById(R.id.tv_bigper_title);
        TextView tvMiddPerTitle = detailPop.findViewById(R.id.tv_middper_title);
        TextView tvSmallPerTitle = detailPop.findViewById(R.id.tv_smallper_title);
        LinearLayout llSmallPerTitle = detailPop.findViewById(R.id.llt_small_per);

        // total 内容
        total.setText(buildPassengerText());

        // 成人
        setPersonTypeDesc("成人", ">=12岁", tvBigPerTitle);
        setPersonTypeDesc("儿童", "2岁(含)-12岁", tvMiddPerTitle);
        setPersonTypeDesc("婴儿", "14天(含)-2岁", tvSmallPerTitle);


        final RadioGroup rgSmallPer = detailPop.findViewById(R.id.rg_small);
        final RadioGroup rgMiddPer = detailPop.findViewById(R.id.rg_midd);
        final RadioGroup rgBigPer = detailPop.findViewById(R.id.rg_big);

        // The handlers are attached before the check calls below, so preselecting a different
        // button runs them too, recoloring buttons and refreshing the total.
        rgSmallPer.setOnCheckedChangeListener((group, checkedId) -> onInfantSelected(rgSmallPer, total, group, checkedId));
        rgMiddPer.setOnCheckedChangeListener((group, checkedId) -> onChildSelected(rgMiddPer, total, group, checkedId));
        rgBigPer.setOnCheckedChangeListener((group, checkedId) -> onAdultSelected(rgBigPer, total, group, checkedId));

        // 默认选中成人
        RadioButton rbBig = (RadioButton) rgBigPer.getChildAt(adultCount - 1);
        rbBig.setTextColor(this.getResources().getColor(R.color.whitrColor));
        rgBigPer.check(rbBig.getId());

        // 默认选中当前婴儿数量
        RadioButton rbSmall = (RadioButton) rgSmallPer.getChildAt(infantCount);
        rbSmall.setTextColor(this.getResources().getColor(R.color.whitrColor));
        rgSmallPer.check(rbSmall.getId());

        // 默认选中当前儿童数量
        RadioButton rbMiddle = (RadioButton) rgMiddPer.getChildAt(childCount);
        rbMiddle.setTextColor(this.getResources().getColor(R.color.whitrColor));
        rgMiddPer.check(rbMiddle.getId());

        //将要显示的布局放入PopupWindow中
        personPopupWindow = new PopupWindow(detailPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景图片
        personPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置点击空白处其他地方可以消失POP
        personPopupWindow.setFocusable(true);
        personPopupWindow.setOutsideTouchable(true);
        personPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Dismissal puts the window alpha back to 1.0, undoing the dimming done below.
        personPopupWindow.setOnDismissListener(() -> OneWayOrGoBackHotelFlightSearchFragment.this.resetWindowAlpha());

        // Dims the whole host window while the popup is open.
        setWindowAlpha(0.7f);
        //设置动画
        personPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //在底部显示
        personPopupWindow.showAtLocation(this.getView(), Gravity.BOTTOM, 0, 0);
    }

    // 处理选择成人数量
    private void onAdultSelected(RadioGroup group, TextView total, RadioGroup rgMiddPer, int checkedId) {
        // Finds the checked button by id, counts from one (the third button gives adultCount 3),
        // colours it white and the rest black, then refreshes the total.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (checkedId == group.getChildAt(i).getId()) {
                adultCount = i + 1;
                rb.setTextColor(this.getResources().getColor(R.color.whitrColor));
            } else {
                rb.setTextColor(this.getResources().getColor(R.color.blackColor));
            }
        }
        total.setText(buildPassengerText());
    }

    // 处理选择儿童数量
    private void onChildSelected(RadioGroup group, TextView total, RadioGroup rgMiddPer, int checkedId) {
        // Children count from zero, so the first button sets childCount to 0.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (checkedId == group.getChildAt(i).getId()) {
                childCount = i;
                rb.setTextColor(this.getResources().getColor(R.color.whitrColor));
            } else {
                rb.setTextColor(this.getResources().getColor(R.color.blackColor));
            }
        }
        total.setText(buildPassengerText());
    }

    // 处理选择婴儿数量
    private void onInfantSelected(RadioGroup group, TextView total, RadioGroup rgSmallPer, int checkedId) {
        // Infants count from zero like children; the index of the checked button is the count.
        for (int i = 0; i < group.getChildCount(); i++) {

            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (checkedId == group.getChildAt(i).getId()) {
                infantCount = i;
                rb.setTextColor(this.getResources().getColor(R.color.whitrColor));
            } else {
                rb.setTextColor(this.getResources().getColor(R.color.blackColor));
            }
        }
        total.setText(buildPassengerText());
    }

    // 构造乘客文字描述
    public final String buildPassengerText() {
        // Adults are always listed, while children and infants appear only when nonzero and their
        // views are cleared at zero; 2, 1, 0 gives "2成人 1儿童".
        StringBuilder sb = new StringBuilder();
        String desc;
        desc = adultCount + "成人";
        sb.append(desc);
        bigPeopleView.setText(desc);

        if (childCount != 0) {
            desc = childCount + "儿童";
            sb.append(" ").append(desc);
            middlePeopleView.setText(desc);
        } else {
            middlePeopleView.setText("");
        }
        if (infantCount != 0) {
            desc = infantCount + "婴儿";
            sb.append(" ").append(desc);
            smallPeopleView.setText(desc);
        } else {
            smallPeopleView.setText("");
        }

        return sb.toString();
    }

    // 成人 .. 文字描述
    public final void setPersonTypeDesc(String pre, String desc, TextView target) {
        // The prefix is drawn black at 14dp and the rest grey at 10dp; for "成人" the first span
        // covers characters 0 to 2.
        SpannableStringBuilder builder = new SpannableStringBuilder(pre + desc);
        builder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, pre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(14, true), 0, pre.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小 true表示前面的数字为dp

        builder.setSpan(new ForegroundColorSpan(0xff929292), pre.length(), (pre + desc).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(10, true), pre.length(), (pre + desc).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        target.setText(builder);
    }

    // 设置背景透明度
    public final void setWindowAlpha(float alpha) {

        // Changes the alpha of the host activity's whole window, not just this fragment's view.
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    private void resetWindowAlpha() {
        setWindowAlpha(1.0f);
    }

    /**
     * Moves the start view right and the end view left by the same animated value so they slide
     * across each other.
     */
    public static void applySwapOffset(TextView start, TextView end, ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        start.setTranslationX(progress);
        end.setTranslationX(-progress);
    }


    /**
     * 交换城市代码
     *
     * @param start
     * @param end
     */
    public final void swapCities(final TextView start, final TextView end) {
        // Taps during a running swap are ignored, so one swap can't start on top of another.
        if (swapAnimator != null && swapAnimator.isRunning()) return;
        // Travel distance is the screen width minus the start view's measured width and 30dp.
        float diff = DeviceUtil.getScreenWidth() - start.getMeasuredWidth() - DensityUtil.dip2px(30);
        // Runs 0 to diff normally, and diff to 0 after an odd number of swaps.
        swapAnimator = ValueAnimator.ofFloat(swapped ? diff : 0, swapped ? 0 : diff);
        swapAnimator.addUpdateListener(animation -> applySwapOffset(start, end, animation));
        swapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Texts are read before they are overwritten and then exchanged.
                String se = startCityView.getText().toString().trim();
                String ee = endCityView.getText().toString().trim();

                swapped = !swapped;

                startCityView.setText(ee);
                endCityView.setText(se);

                // Offsets are cleared and gravity reset, so the exchanged text shows in place
                // without any translation.
                start.setTranslationX(0);
                end.setTranslationX(0);
                start.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                end.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                // The start JSON is held so that both cache entries and both city fields swap
                // together, keeping them matched with the screen.
                String tempGoJson = SpHelper.getString(true, "ad_go_city", null);
                CityItemBean tempGoCity = goCity;
                goCity = backCity;
                backCity = tempGoCity;
                SpHelper.putValue(true, "ad_go_city", SpHelper.getString(true, "ad_back_city", null));
                SpHelper.putValue(true, "ad_back_city", tempGoJson);
                hotelCityView.setText(endCityView.getText().toString().trim());
                // Strips the listeners from the finished animator; each swap builds a new animator
                // with its own listeners.
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Aligns each view toward the side it is moving to during the slide.
                start.setGravity(swapped ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.CENTER_VERTICAL);
                end.setGravity(swapped ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.START | Gravity.CENTER_VERTICAL);
            }
        });
        swapAnimator.setDuration(300);
        swapAnimator.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored, so the current dates stay.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;

        switch (requestCode) {
            case 1001: {
                // 单程 时间选择
                long date = data.getLongExtra("SELETE_SINGLE_TIME", 0L);
                goDate = DateUtil.formatDate("yyyy-MM-dd", new Date(date));
                String dayDesc = DateUtil.getWeekDayOfDate(goDate);

                if (goDate.equals(DateUtil.getToday("yyyy-MM-dd")))
                    dayDesc = "今天";
                else if (goDate.equals(DateUtil.addDaysToDate(DateUtil.getToday("yyyy-MM-dd"), 1)))
                    dayDesc = "明天";
                goDateView.setText(new SpanUtil()
                        .append(goDate).append(String.format("(%s)",dayDesc))
                        .setFontSize(12, true)
                        .setForegroundColor(AppResources.getColor2(R.color.text_color))
                        .create());
                // A new departure date also resets the hotel stay to one night starting that day.
                hotelStartTime = date;
                hotelEndTime = DateUtil.addDaysToTime(date, 1);
                refreshHotelDates();

                // Keeps the return date after departure: moving departure to D+5 while return is
                // D+3 pushes return to D+6.
                if (DateUtil.toTimeMillis(backDate) < date)
                    showBackDate(DateUtil.addDaysToTime(date, 1));

                break;
            }
            case 1002: { // 返回时间
                // 往返时间选择
                long date = data.getLongExtra("SELETE_SINGLE_TIME", 0L);
                showBackDate(date);
                break;
            }
            case 1003:
                // With no extras, check-in falls back to now and check-out to one day later.
                hotelStartTime = data.getLongExtra("SELECT_START_TIME", new Date().getTime());
                hotelEndTime = data.getLongExtra("SELECT_END_TIME", DateUtil.addDaysToTime(new Date().getTime(), 1));
                refreshHotelDates();
                break;
        }
    }
}
