/*
 * Drives the one-way or round-trip flight search form: it keeps the two cities, the departure and
 * return dates and the passenger counts, and turns them into an intent for FlightListActivity.
 * initView must run before initListener and initData, which use the views it looks up, and
 * initData must run before initCities and handleEvent, which use the Gson it creates. Dates come
 * back through onActivityResult under request codes 1001 and 1002. City choices and
 * one-way/round-trip switches arrive as events in handleEvent. The city swap only slides the two
 * views past each other, so isReversed decides which text the search reads as the departure city.
 */
package com.belletra.ticket.module.index.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

import app.common.JsonUtils;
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
import com.belletra.ticket.util.DimenUtil;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.TicketHelper;
import com.belletra.ticket.util.ValueUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Date;

/**
 * 单程或往返
 */
public class OneWayOrGoBackFlightSearchFragment extends BaseFragment
        implements View.OnClickListener{

    /**
     * Public view references assigned by initView; each is null until it runs.
     */
    public TextView tvChooseCityStart;
    public TextView tvChooseCityEnd;
    /**
     * Field that the next CITY_CHOOSE event writes into, set when a city field is tapped; while
     * null, city events are ignored.
     */
    private TextView pendingCityView;
    public View ivChange;
    public TextView tvGoDate;
    public View lltPersionType;
    public TextView tvBigPeople;
    public TextView tvMiddPeople;
    public TextView tvSmallPeople;
    public View bvConfirmFind;
    public TextView tvYunshu;
    public View contentGoDate;
    public View contentBackDate;
    public TextView tvBackDate;

    /**
     * Fallback beans used at search time when a displayed city name is not found by TicketHelper;
     * they are set in initData and initCities, and handleEvent does not update them.
     */
    private CityItemBean startCity;
    private CityItemBean endCity;
    /**
     * True while the two city views sit swapped by translation; their texts stay where they were,
     * so the end field then holds the departure city.
     */
    private boolean isReversed = false;
    /**
     * Dates are kept as "yyyy-MM-dd" strings; initData fills in defaults when none are passed.
     */
    private String departureDate;
    private String backDate;

    /**
     * "0" when both cities are home cities, "1" when either one is not; it is sent to the list
     * screen as countryType.
     */
    private String countryType = "0";

    /**
     * adultNum is the checked adult button index plus one, so it is at least 1; the child and
     * infant counts equal their button index.
     */
    private int adultNum = 1;
    private int childNum = 0;
    private int infantNum = 0;

    /**
     * A new popup is built on every showPassengerPopup call.
     */
    private PopupWindow personPopup;

    private Gson gson = null;

    /**
     * Round-trip mode, toggled by ISGO/ISBACK events; it controls the return-date row and the
     * round-trip extras.
     */
    private boolean isGoBack;
    /**
     * Kept so that a swap tap while the animation runs can be ignored.
     */
    private ValueAnimator swapAnimator ;

    /**
     * The bundle may carry cities, passenger counts, dates and isGoBack, which initData reads.
     */
    public static OneWayOrGoBackFlightSearchFragment newInstance(Bundle bundle){
        OneWayOrGoBackFlightSearchFragment fragment = new OneWayOrGoBackFlightSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListener() {
        // Every listed view routes to onClick, which dispatches on the view id.
        ivChange.setOnClickListener(this);
        tvChooseCityStart.setOnClickListener(this);
        tvChooseCityEnd.setOnClickListener(this);
        lltPersionType.setOnClickListener(this);
        bvConfirmFind.setOnClickListener(this);
        tvYunshu.setOnClickListener(this);
        contentGoDate.setOnClickListener(this);
        contentBackDate.setOnClickListener(this);
    }

    @Override
    public void initView() {
        tvChooseCityStart = (TextView) findView(R.id.tv_choose_city_start);
        tvChooseCityEnd = (TextView) findView(R.id.tv_choose_city_end);
        ivChange = findView(R.id.iv_change);
        tvGoDate = (TextView) findView(R.id.tv_go_date);
        lltPersionType = findView(R.id.llt_persion_type);
        tvBigPeople = (TextView) findView(R.id.tv_big_people);
        tvMiddPeople = (TextView) findView(R.id.tv_midd_people);
        tvSmallPeople = (TextView) findView(R.id.tv_small_people);
        bvConfirmFind = findView(R.id.bv_confirm_find);
        tvYunshu = (TextView) findView(R.id.tv_yunshu);
        contentGoDate = findView(R.id.content_go_date);
        contentBackDate = findView(R.id.content_back_date);
        tvBackDate = (TextView) findView(R.id.tv_back_date);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only an absent data intent leaves the state unchanged.
        if(data == null) {
            return;
        }

        switch (requestCode) {
            case 1001: {
                // Departure pick from the calendar; a missing extra yields 0.
                long singleTime = data.getLongExtra("SELETE_SINGLE_TIME", 0);
                departureDate = DateUtil.formatDate("yyyy-MM-dd", new Date(singleTime));

                /** 日期后面跟上星期几，今天和明天单独显示 */
                String flightDate = DateUtil.getWeekDayName(departureDate);
                // Today and tomorrow get a word label instead of the weekday; for example, picking
                // the day after today shows "明天".
                if (departureDate.equals(DateUtil.getCurrentTime("yyyy-MM-dd"))) {
                    flightDate = "今天";
                } else if (departureDate.equals(DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1))) {
                    flightDate = "明天";
                }

                SpannableStringBuilder spannableStringBuilder = new SpanUtil().append(departureDate)
                        .append(String.format("(%s)", flightDate)).setFontSize(12, true).setForegroundColor(AppResources.getColor2(R.color.text_color)).create();
                tvGoDate.setText(spannableStringBuilder);

                // Keeps the return after the departure. For example, moving the departure past the
                // current return date resets the return to the day after the new departure.
                if(DateUtil.parseDateMillis(backDate) < singleTime) {
                    //如果返回日期小于出发日期,则返回日期默认为后一天
                    showBackDate(DateUtil.addDays(singleTime, 1));
                }
                return;
            }

            // Return-date pick; showBackDate both stores and displays it.
            case 1002: {
                long singleTime = data.getLongExtra("SELETE_SINGLE_TIME", 0);
                showBackDate(singleTime);
                return;
            }

            // Other request codes are ignored.
            default:
        }
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.iv_change: {
                animateSwap(tvChooseCityStart, tvChooseCityEnd);
            } break;

            case R.id.tv_choose_city_start:
                // The chosen city does not come back through onActivityResult; it arrives as a
                // CITY_CHOOSE event that handleEvent writes into this view.
                pendingCityView = tvChooseCityStart;
                ChooseCityActivity.start(getContext(), null, null);
                break;

            case R.id.tv_choose_city_end:
                pendingCityView = tvChooseCityEnd;
                ChooseCityActivity.start(getContext(), null, null);
                break;

            case R.id.content_go_date:
                // Request 1001 preselects the current departure date and passes no date bounds.
                CalendarActivity.startForResult(getActivity(), 1001, 1, DateUtil.parseDateMillis(departureDate), null, null, CalendarPickerView.SelectionMode.SINGLE);
                break;

            case R.id.content_back_date:
                // Request 1002 limits the return to a window from the departure date to 183 days
                // after it.
                CalendarActivity.startForResult(getActivity(), 1002, 1, DateUtil.parseDateMillis(backDate),
                        DateUtil.parseDateMillis(departureDate), DateUtil.addDays(DateUtil.parseDateMillis(departureDate), 183), CalendarPickerView.SelectionMode.SINGLE);
                break;

            case R.id.llt_persion_type:{
                showPassengerPopup();
            }break;

            case R.id.bv_confirm_find:{
                // Dates are validated before cities, so only the first missing item is reported.
                if(TextUtils.isEmpty(departureDate)){
                    getPresenter().showToast(R.string.start_date_check);
                    return;
                }else if(isGoBack && TextUtils.isEmpty(backDate)){
                    getPresenter().showToast(R.string.back_date_check);
                    return;
                }
                // When swapped, the visual order is read back: the end view's text becomes the
                // departure city.
                String cityText1 = isReversed ? tvChooseCityEnd.getText().toString().trim() : tvChooseCityStart.getText().toString().trim();
                String cityText2 = isReversed ? tvChooseCityStart.getText().toString().trim() : tvChooseCityEnd.getText().toString().trim();

                // Displayed names are resolved first. If a name is not found, the stored bean for
                // that visual position is used, picked according to isReversed.
                CityItemBean city1 = TicketHelper.getInstance().findCityByCityName(cityText1);
                CityItemBean city2 = TicketHelper.getInstance().findCityByCityName(cityText2);

                city1 = city1 == null ? (isReversed ? endCity : startCity) : city1;
                city2 = city2 == null ? (isReversed ? startCity : endCity) : city2;

                if(city1 == null) {
                    getPresenter().showToast(R.string.start_city_check);
                    return;
                }else if(city2 == null) {
                    getPresenter().showToast(R.string.end_city_check);
                    return;
                }

                // Recomputed from the final pair, because the value from initCities or handleEvent
                // may be stale.
                updateCountryType(city1, city2);

                // Asks ActivityStack to finish open FlightListActivity instances before a new one
                // is built.
                ActivityStack.getInstance().finishActivities(FlightListActivity.class);
                Intent intent = new Intent(getActivity(), FlightListActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("beginCity", city1.getCode3());
                intent.putExtra("endCity", city2.getCode3());
                intent.putExtra("beginDate", departureDate);
                intent.putExtra("countryType", countryType);
                // For example, a round trip from A to B gets the title "选去程 : A-B", and a one-way
                // search gets "A-B".
                intent.putExtra("title", String.format("%s%s-%s", (isGoBack ? "选去程 : " : ""), city1.getCity(), city2.getCity()));
                intent.putExtra("adt_num", adultNum);
                intent.putExtra("cnn_num", childNum);
                intent.putExtra("inf_num", infantNum);
                //如果是往返，则填入额外参数
                intent.putExtra("backDate", isGoBack ? backDate : null);
                intent.putExtra("searchTicketType", isGoBack ? "go_back" : null);
                intent.putExtra("umengEventLabel", isGoBack ? "往返机票查询" : "普通单程查询");

                // This method does not start the intent itself; it passes the intent to
                // NewsPresenter.showRouteHint.
                NewsPresenter.showRouteHint(city1.getCode3(), city2.getCode3(), isGoBack, intent, getContext());

                // When hosted by the search input screen, that host is closed after the hand-off.
                if (getActivity() instanceof FlightSearchInputActivity) {
                    finishActivity();
                }
            }
            break;

            case R.id.tv_yunshu: {
                //运输条款
                ParentListActivity.start(getContext(), getString(R.string.transportation), null, "PARENT_COLUMN_FLIGHT_TERM");
            }
            break;
        }
    }

    @Override
    public void initBeforeInflate() {
        // Sets the layout before inflation, which the views in initView depend on.
        setLayoutId(R.layout.fragment_one_way_or_go_back_flight_search);
    }

    @Override
    public void initData() {
        // Arguments are optional; without them, the field defaults and the fallbacks below apply.
        Bundle arguments = getArguments();
        if(arguments != null){
            startCity = (CityItemBean) ValueUtils.castOrNull(arguments.getSerializable("currentStartCity"));
            endCity = (CityItemBean) ValueUtils.castOrNull(arguments.getSerializable("currentEndCity"));
            adultNum = arguments.getInt("adt_num", 1);
            childNum = arguments.getInt("cnn_num",0);
            infantNum = arguments.getInt("inf_num", 0);
            departureDate = arguments.getString("departureDate");
            backDate = arguments.getString("backDate");
            isGoBack = arguments.getBoolean("isGoBack",false);
        }

        if(gson == null){
            gson = new Gson();
        }
        // Defaults: the departure is tomorrow, and the return is the day after the departure.
        departureDate = TextUtils.isEmpty(departureDate) ? DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1) : departureDate;
        backDate = TextUtils.isEmpty(backDate) ? DateUtil.addDaysToString(departureDate,1): backDate;
        String goDateLabel = DateUtil.getWeekDayName(departureDate);
        if (departureDate.equals(DateUtil.getCurrentTime("yyyy-MM-dd"))) {
            goDateLabel = "今天";
        } else if (departureDate.equals(DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1))) {
            goDateLabel = "明天";
        }
        SpannableStringBuilder spannableStringBuilder = new SpanUtil().append(departureDate)
                .append(String.format("(%s)", goDateLabel)).setFontSize(12, true).setForegroundColor(AppResources.getColor2(R.color.text_color)).create();
        tvGoDate.setText(spannableStringBuilder);

        // The return-date row is shown only in round-trip mode.
        contentBackDate.setVisibility(isGoBack? View.VISIBLE : View.GONE);
        if(!TextUtils.isEmpty(backDate) && isGoBack){
            // Reformats the return date through showBackDate so its label matches the departure
            // label style.
            showBackDate(DateUtil.parseDateMillis(backDate));
        }
        initCities();
        // Fills the three summary fields; the returned string is not needed here.
        updatePassengerText();

    }

    /**
     * Stores the time as a "yyyy-MM-dd" string in backDate and shows it with the same
     * today/tomorrow/weekday label used for the departure.
     */
    private void showBackDate(long backTime){
        backDate = DateUtil.formatDate("yyyy-MM-dd", new Date(backTime));
        /** 日期后面跟上星期几，今天和明天单独显示 */
        String flightDate = DateUtil.getWeekDayName(backDate);
        if (backDate.equals(DateUtil.getCurrentTime("yyyy-MM-dd"))) {
            flightDate = "今天";
        } else if (backDate.equals(DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1))) {
            flightDate = "明天";
        }
        SpannableStringBuilder backDateSpan = new SpanUtil().append(backDate)
                .append(String.format("(%s)",flightDate))
                .setFontSize(12, true).setForegroundColor(AppResources.getColor2(R.color.text_color)).create();
        tvBackDate.setText(backDateSpan);
    }

    private void initCities() {

        // Cities taken from the arguments win over the stored ones. Gson returns null for a null
        // stored string, which leads into the fallback below.
        if (startCity == null) startCity = gson.fromJson(SpHelper.getString(true, "ad_go_city", null), CityItemBean.class);
        if (endCity == null) endCity = gson.fromJson(SpHelper.getString(true, "ad_back_city", null), CityItemBean.class);
        // Once either city is missing, both can be replaced: startCity always takes the
        // recommended departure, even if it is null, and endCity takes the recommended arrival
        // only when that departure is non-null.
        if (endCity == null || startCity == null) {
            CityContentBean cityContentBean = JsonUtils.parseObject(SqlDao.getInance().query(API.getCityList()), CityContentBean.class);
            if (cityContentBean != null) {
                RecomendFlightBean recomendFlightBean = cityContentBean.getRecomendFlight();
                if (recomendFlightBean != null) {
                    startCity = recomendFlightBean.getDepartureCity();
                    if (startCity != null) {
                        endCity = recomendFlightBean.getArrivedCity();
                    }
                }
            }
            // App defaults are the last fallback for whichever city is still null.
            startCity = startCity == null ? AppConfig.getDefaultStartCity() : startCity;
            endCity = endCity == null ? AppConfig.getDefaultEndCity() : endCity;
        }
        if (startCity != null) {
            tvChooseCityStart.setText(startCity.getCity());
        }
        if (endCity != null) {
            tvChooseCityEnd.setText(endCity.getCity());
        }
        // Only raises countryType to "1"; it is never reset to "0" here, so it keeps its initial
        // "0" when both cities are home cities.
        if ((startCity != null && !startCity.isHome()) || (endCity != null && !endCity.isHome())) {
            countryType = "1";
        }
    }


    /**
     * A null city on either side gives "0". For example, a home city paired with a foreign city
     * gives "1".
     */
    private void updateCountryType(CityItemBean city1, CityItemBean city2) {
        if (city1 != null && city2 != null && (!city1.isHome() || !city2.isHome())) {
            countryType = "1";
        } else {
            countryType = "0";
        }
    }

    /**
     * @method: setTwoColorText
     * @description: 根据类型设置各乘客类型信息
     */
    private void setTwoColorText(String str1, String str2, TextView textView1) {
        // The first part is black at 14dp and the rest is grey at 10dp. For "成人" + ">=12岁", the
        // spans cover characters 0–2 and 2–6.
        String html = str1 + str2;
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder(html);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(Color.BLACK);
        mSpannableStringBuilder.setSpan(blackSpan, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSizeSpanParent = new AbsoluteSizeSpan(14, true);
        mSpannableStringBuilder.setSpan(textSizeSpanParent, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan greySpan = new ForegroundColorSpan(0xFF929292);
        mSpannableStringBuilder.setSpan(greySpan, str1.length(), html.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan textSizeSpanChild = new AbsoluteSizeSpan(10, true);
        mSpannableStringBuilder.setSpan(textSizeSpanChild, str1.length(), html.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView1.setText(mSpannableStringBuilder);
    }

    /**
     * @method: showPassengerPopup
     * @description:乘客人数选择popupwindow
     */

    private void showPassengerPopup() {

        // The view is inflated fresh each time, so no radio state carries over between openings.
        View passengerPopup = LayoutInflater.from(getActivity()).inflate(R.layout.popu_choose_persion_desc, null);
        final TextView textView = passengerPopup.findViewById(R.id.tv_total);
        final TextView tvPersonBigTitle = passengerPopup.findViewById(R.id.tv_bigper_title);
        final TextView tvPersonMiddTitle = passengerPopup.findViewById(R.id.tv_middper_title);
        final TextView tvPersonSmallTitle = passengerPopup.findViewById(R.id.tv_smallper_title);
        LinearLayout lltSmallPerson = passengerPopup.findViewById(R.id.llt_small_per);
        // Calling updatePassengerText also refreshes the three summary fields on the form.
        textView.setText(updatePassengerText());

        setTwoColorText("成人", ">=12岁", tvPersonBigTitle);
        setTwoColorText("儿童", "2岁(含)-12岁", tvPersonMiddTitle);
        setTwoColorText("婴儿", "14天(含)-2岁", tvPersonSmallTitle);

        final RadioGroup mSmallRg = passengerPopup.findViewById(R.id.rg_small);
        final RadioGroup mMiddRg = passengerPopup.findViewById(R.id.rg_midd);
        final RadioGroup mBigRg = passengerPopup.findViewById(R.id.rg_big);
        // Listeners are attached before the initial check() calls below, so those calls also run
        // the handlers, which recolor the buttons and apply the cross-hiding rules.
        mSmallRg.setOnCheckedChangeListener((group, checkedId) -> onInfantChecked(mSmallRg, mMiddRg, textView, group, checkedId));

        mMiddRg.setOnCheckedChangeListener((mRadioGroup, i) -> onChildChecked(mMiddRg, mSmallRg, textView, mRadioGroup, i));

        mBigRg.setOnCheckedChangeListener((group, checkedId) -> onAdultChecked(mBigRg, textView, group, checkedId));

        // adultNum must lie between 1 and the adult button count; the child and infant counts must
        // be valid indexes into their groups. Otherwise getChildAt returns null.
        RadioButton adultRadioButton = (RadioButton) mBigRg.getChildAt(adultNum -1);
        adultRadioButton.setTextColor(getResources().getColor(R.color.whitrColor));
        mBigRg.check(adultRadioButton.getId());

        // The infant group is checked before the child group, so when one infant is already set,
        // the child group's fourth button is hidden before childNum is restored.
        RadioButton infantRadioButton = (RadioButton) mSmallRg.getChildAt(infantNum);
        infantRadioButton.setTextColor(getResources().getColor(R.color.whitrColor));
        mSmallRg.check(infantRadioButton.getId());

        RadioButton childRadioButton = (RadioButton) mMiddRg.getChildAt(childNum);
        childRadioButton.setTextColor(getResources().getColor(R.color.whitrColor));
        mMiddRg.check(childRadioButton.getId());

        personPopup = new PopupWindow(passengerPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable, so a touch outside the
        // popup dismisses it.
        personPopup.setBackgroundDrawable(new BitmapDrawable());

        personPopup.setFocusable(true);
        personPopup.setOutsideTouchable(true);
        personPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        personPopup.setOnDismissListener(this::onPopupDismissed);

        // Dims the activity window while the popup is shown; onPopupDismissed restores full
        // opacity.
        setWindowAlpha(0.7f);
        personPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        personPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    private void setWindowAlpha(float alpha) {
        // Changes the activity window attributes, so it needs the fragment to be attached to an
        // activity.
        WindowManager.LayoutParams window = getActivity().getWindow().getAttributes();
        window.alpha = alpha;
        getActivity().getWindow().setAttributes(window);
    }

    private void onPopupDismissed() {
        setWindowAlpha(1f);
    }

    /**
     * The checked button at index i gives i + 1 adults; for example, the third button means 3
     * adults. Only that button is shown in white.
     */
    private void onAdultChecked(RadioGroup mBigRg, TextView textView, RadioGroup group, int checkedId) {
        for (int i = 0; i < mBigRg.getChildCount(); i++) {
            RadioButton childAt = (RadioButton) mBigRg.getChildAt(i);
            if (checkedId == mBigRg.getChildAt(i).getId()) {
                adultNum = (i + 1);
                childAt.setTextColor(getResources().getColor(R.color.whitrColor));
            } else {
                childAt.setTextColor(getResources().getColor(R.color.blackColor));
            }
        }
        textView.setText(updatePassengerText());

    }

    /**
     * The checked button index is the child count. The infant visibility rule runs on every pass
     * of the loop, so its final state follows childNum after the loop.
     */
    private void onChildChecked(RadioGroup mMiddRg, RadioGroup mSmallRg, TextView textView, RadioGroup mRadioGroup, int i) {
        for (int j = 0; j < mMiddRg.getChildCount(); j++) {
            RadioButton childAt = (RadioButton) mMiddRg.getChildAt(j);
            if (i == mMiddRg.getChildAt(j).getId()) {
                childNum = j;
                childAt.setTextColor(getResources().getColor(R.color.whitrColor));
            } else {
                childAt.setTextColor(getResources().getColor(R.color.blackColor));
            }
            // Three children, at index 3, hide the one-infant button. Together with
            // onInfantChecked, this prevents picking three children and one infant together.
            if (childNum == 3) {
                //选了3名儿童时隐藏婴儿的第二个选项
                RadioButton rb_year = (RadioButton) mSmallRg.getChildAt(1);
                rb_year.setVisibility(View.GONE);
            } else {
                RadioButton rb_year = (RadioButton) mSmallRg.getChildAt(1);
                rb_year.setVisibility(View.VISIBLE);
            }
        }
        textView.setText(updatePassengerText());

    }

    /**
     * The checked button index is the infant count. Choosing one infant hides the child group's
     * fourth button.
     */
    private void onInfantChecked(RadioGroup mSmallRg, RadioGroup mMiddRg, TextView textView, RadioGroup group, int checkedId) {

        for (int j = 0; j < mSmallRg.getChildCount(); j++) {
            //按位置取出button
            RadioButton childAt = (RadioButton) mSmallRg.getChildAt(j);
            //只有当前选中的Button的Id与View循环中的Id相同时，才修改Button的字体颜色
            if (checkedId == mSmallRg.getChildAt(j).getId()) {
                infantNum = j;
                childAt.setTextColor(getResources().getColor(R.color.whitrColor));
            } else {
                //其余没选中的字体颜色置为黑色
                childAt.setTextColor(getResources().getColor(R.color.blackColor));
            }
        }

        //选了1名婴儿时隐藏儿童的第四个选项
        if (infantNum == 1) {
            RadioButton rb_year = (RadioButton) mMiddRg.getChildAt(3);
            rb_year.setVisibility(View.GONE);
        } else {
            RadioButton rb_year = (RadioButton) mMiddRg.getChildAt(3);
            rb_year.setVisibility(View.VISIBLE);
        }
        textView.setText(updatePassengerText());

    }

    /**
     * Zero child or infant counts blank their field and are left out of the result; for example, 2
     * adults, 0 children and 1 infant give "2成人 1婴儿".
     */
    private String updatePassengerText() {
        String people1 = adultNum + "成人";
        String people2 = childNum + "儿童";
        String people3 = infantNum + "婴儿";
        String pernetstr1 = "";
        String pernetstr2 = "";
        String pernetstr3 = "";
        tvBigPeople.setText(people1);
        pernetstr1 = people1;
        if (childNum != 0) {
            tvMiddPeople.setText(people2);
            pernetstr2 = " " + people2;
        } else {
            tvMiddPeople.setText("");
        }
        if (infantNum != 0) {
            tvSmallPeople.setText(people3);
            pernetstr3 = " " + people3;
        } else {
            tvSmallPeople.setText("");
        }

        return pernetstr1 + pernetstr2 + pernetstr3;
    }

    @Override
    public void handleEvent(EventBean eventBean) {
        // The name goes into whichever view was tapped, even after a swap. The start view's bean
        // is always saved under ad_go_city, and pendingCityView is not cleared, so later city
        // events also go to it.
        if ("CITY_CHOOSE".equals(eventBean.getFlag()) && pendingCityView != null) {
            if (eventBean.getObj() instanceof CityItemBean) {
                CityItemBean cityItemBean = (CityItemBean) eventBean.getObj();
                pendingCityView.setText(cityItemBean.getCity());
                if (pendingCityView.equals(tvChooseCityStart)) {
                    SpHelper.putValue(true, "ad_go_city", gson.toJson(cityItemBean, CityItemBean.class));
                } else {
                    SpHelper.putValue(true, "ad_back_city", gson.toJson(cityItemBean, CityItemBean.class));
                }
                // Uses the names now shown in both fields; if either name is not found,
                // countryType becomes "0" until the search recomputes it.
                updateCountryType(TicketHelper.getInstance().findCityByCityName(tvChooseCityStart.getText().toString()),
                        TicketHelper.getInstance().findCityByCityName(tvChooseCityEnd.getText().toString()));
            }
        }else if ("ISGO".equals(eventBean.getFlag())) {
            // Switching to one-way keeps backDate, so switching back restores it.
            isGoBack = false;
        } else if ("ISBACK".equals(eventBean.getFlag())) {
            isGoBack = true;
            if(!TextUtils.isEmpty(backDate) && isGoBack){
                showBackDate(DateUtil.parseDateMillis(backDate));
            }
        }

        // Runs for every event, so the row's visibility always follows isGoBack.
        contentBackDate.setVisibility(isGoBack? View.VISIBLE : View.GONE);
    }

    /**
     * The travel distance is the screen width minus the start view's width minus 30dp. For
     * example, with a 1080px screen, a 300px view and 30dp at 90px, the views slide 690px past
     * each other, and the next tap runs from 690 back to 0.
     */
    private void animateSwap(TextView mStartCity, TextView mEndCity) {

        // isReversed flips only when the animation ends, so a restart mid-run would compute the
        // direction from the old state.
        if(swapAnimator != null && swapAnimator.isRunning()){
            return;
        }

        float childRange = DeviceUtil.getScreenWidth() - mStartCity.getMeasuredWidth() - DimenUtil.dpToPx(30.0F);
        // 依据当前状态创建目标数值
        float start = isReversed ? childRange : 0, end = isReversed ? 0 : childRange;
        swapAnimator = ValueAnimator.ofFloat(start, end);
        // 不断通过ValueAnimator获取新的偏移值，更新view.translationX
        swapAnimator.addUpdateListener(valueAnimator -> slideViews(mStartCity, mEndCity, valueAnimator));
        // 记录状态,更新变量用于下次动画
        swapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Gravity is flipped when the animation starts, so each text hugs the edge it is
                // sliding toward.
                mStartCity.setGravity(isReversed ? Gravity.LEFT|Gravity.CENTER_VERTICAL : Gravity.RIGHT|Gravity.CENTER_VERTICAL);
                mEndCity.setGravity(isReversed ? Gravity.RIGHT|Gravity.CENTER_VERTICAL : Gravity.LEFT|Gravity.CENTER_VERTICAL);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isReversed = !isReversed;
                // Removing the listeners after the end prevents this run's callbacks from acting
                // again on the finished animator.
                animation.removeAllListeners();
            }
        });
        swapAnimator.setDuration(300);
        swapAnimator.start();
    }

    /**
     * The start view moves by the animated value and the end view moves by its negative, so the
     * two cross each other.
     */
    private static void slideViews(TextView startView, TextView endView, ValueAnimator valueAnimator) {
        float curTranslationX = (float) valueAnimator.getAnimatedValue();
        startView.setTranslationX(curTranslationX);
        endView.setTranslationX(-curTranslationX);
    }
}
