/*
 * Drives a combined flight-plus-hotel search form. It reads optional cities, departure date and
 * passenger counts from the fragment arguments, fills any gaps from saved choices, the cached
 * recommended route or app defaults, and shows them. Clicks open city, calendar and passenger
 * pickers, and the results come back through onEvent for cities and onActivityResult for dates,
 * both writing into the shared fields. The swapped flag tracks whether the two city labels have
 * been exchanged, so a label can be mapped back to startCity or endCity. On confirm the form is
 * checked and a one-way flight list intent is built with the hotel city and stay range attached.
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
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.SpHelper;
import com.belletra.ticket.util.TicketHelper;
import com.squareup.timessquare.CalendarPickerView;

import java.io.Serializable;
import java.util.Date;

import org.xutils.common.util.DensityUtil;

/**
 * Views are bound in initView and must exist before initData runs, because initData writes into
 * them. The form state (cities, dates, counts and countryType) is shared by the click handlers,
 * the popup listeners and the result callbacks.
 */
public class HotelFlightSearchFragment extends BaseFragment implements View.OnClickListener {
    public View ivChange;
    public TextView tvStartCity;
    public TextView tvEndCity;
    public View passengerTypeView;
    public TextView tvAdultCount;
    public TextView tvChildCount;
    public TextView tvInfantCount;
    public TextView tvStartDate;
    public View dateView;
    public View transportView;
    public TextView tvHotelCity;
    public View hotelDateView;
    public TextView tvHotelStartDate;
    public TextView tvHotelNights;
    public TextView tvHotelEndDate;
    public View confirmButton;
    /**
     * Holds "1" when either city's isHome() is false and "0" otherwise, and is sent to the flight
     * list as countryType. Only updateCountryType sets it back to "0"; loadDefaultCities can only
     * raise it.
     */
    public String countryType = "0";
    public PopupWindow passengerPopup;
    /**
     * Records which city label the next CITY_CHOOSE event writes into. It is set by the start and
     * end city click cases.
     */
    public TextView selectedCityView;
    public ValueAnimator swapAnimator;
    /**
     * Flips at the end of each swap animation. While it is true, tvStartCity shows endCity's name
     * and tvEndCity shows startCity's, so fallbacks pick the opposite bean.
     */
    public boolean swapped;
    /**
     * Check-in and check-out as millisecond times from DateUtil. initData defaults them to the
     * departure day and the day after, and a value of zero or less blocks the search.
     */
    public long hotelStartTime;
    public long hotelEndTime;
    public CityItemBean startCity;
    public CityItemBean endCity;
    /**
     * Kept as a "yyyy-MM-dd" string; it is compared as text against today's and tomorrow's
     * formatted dates.
     */
    public String departureDate;
    public int adultCount = 1;//成人
    public int childCount = 0;//儿童
    public int infantCount = 0;//婴儿
    /**
     * Never read by this form; it is only passed through to FlightListActivity.
     */
    public boolean showFlightSearchEditView;
    public Gson gson = null;

    /**
     * initData reads these argument keys: currentStartCity and currentEndCity as Serializable
     * CityItemBean, departureDate, adt_num, cnn_num, inf_num and isShowFlightSearchEditView.
     */
    public static HotelFlightSearchFragment newInstance(Bundle bundle) {
        HotelFlightSearchFragment fragment = new HotelFlightSearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListener() {
        // Each of the eight views routes to onClick, which dispatches by view id. Those views must
        // already be bound by initView, or these calls throw NullPointerException.
        this.ivChange.setOnClickListener(this);
        this.tvStartCity.setOnClickListener(this);
        this.tvEndCity.setOnClickListener(this);
        this.passengerTypeView.setOnClickListener(this);
        this.dateView.setOnClickListener(this);
        this.transportView.setOnClickListener(this);
        this.hotelDateView.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        this.ivChange = findView(R.id.iv_change);
        this.tvStartCity = (TextView) findView(R.id.tv_choose_city_start);
        this.tvEndCity = (TextView) findView(R.id.tv_choose_city_end);
        this.passengerTypeView = findView(R.id.llt_persion_type);
        this.tvAdultCount = (TextView) findView(R.id.tv_big_people);
        this.tvChildCount = (TextView) findView(R.id.tv_midd_people);
        this.tvInfantCount = (TextView) findView(R.id.tv_small_people);
        this.tvStartDate = (TextView) findView(R.id.tv_startDate);
        this.dateView = findView(R.id.llt_date);
        this.transportView = findView(R.id.tv_yunshu);
        this.tvHotelCity = (TextView) findView(R.id.tv_hotel_city);

        this.hotelDateView = findView(R.id.ll_hotel_date);
        this.tvHotelStartDate = (TextView) findView(R.id.tv_hotel_start_date);
        this.tvHotelNights = (TextView) findView(R.id.tv_hotel_evening_total);
        this.tvHotelEndDate = (TextView) findView(R.id.tv_hotel_end_date);

        this.confirmButton = findView(R.id.bv_confirm_find);
    }

    @Override
    public void initLayout() {
        setLayoutId(R.layout.fragment_hotel_flight_search);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            Serializable startCityArg = args.getSerializable("currentStartCity");
            Serializable endCityArg = args.getSerializable("currentEndCity");
            // Missing city arguments stay null; loadDefaultCities later fills in whichever is
            // missing.
            startCity = null == startCityArg ? null : (CityItemBean) startCityArg;
            endCity = null == endCityArg ? null : (CityItemBean) endCityArg;
            departureDate = args.getString("departureDate");
            adultCount = args.getInt("adt_num", 1);
            childCount = args.getInt("cnn_num", 0);
            infantCount = args.getInt("inf_num", 0);
            showFlightSearchEditView = args.getBoolean("isShowFlightSearchEditView", false);
        }
        if (gson == null) {
            gson = new Gson();
        }
        // With no date argument the departure defaults to tomorrow: if today formats as D, the
        // value becomes D plus one day.
        departureDate = TextUtils.isEmpty(departureDate) ? DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1) : departureDate;
        // The suffix is 今天 when the date equals today's string, 明天 when it equals tomorrow's, and
        // otherwise DateUtil's weekday name. The text comparison works because all three strings
        // share the yyyy-MM-dd pattern.
        String dayLabel = departureDate.equals(DateUtil.getCurrentTime("yyyy-MM-dd")) ? "今天" : departureDate.equals(DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1)) ? "明天" : DateUtil.getWeekDayName(departureDate);
        tvStartDate.setText(new SpanUtil().append(departureDate)
                .append(String.format("(%s)", dayLabel))
                .setSize(12, true)
                .setColor(AppResources.getColor2(R.color.text_color))
                .create());
        // The default stay is one night, from the parsed departure day to one day later.
        hotelStartTime = DateUtil.parseDateMillis(departureDate);
        hotelEndTime = DateUtil.addDays(DateUtil.parseDateMillis(departureDate), 1);
        // The hotel times must be set before refreshDateViews reads them. loadDefaultCities needs
        // the gson created above.
        refreshDateViews();
        loadDefaultCities();
        // Called only to fill the three passenger count labels; the returned summary string is
        // discarded.
        buildPassengerSummary();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bv_confirm_find://开始查询
                if (TextUtils.isEmpty(departureDate)) {
                    getPresenter().showToast(R.string.start_date_check);
                    return;
                }
                // Each city is first looked up by the text of its label. If a lookup returns null,
                // the bean comes from startCity or endCity, and swapped undoes the label exchange.
                // For example, after one swap a failed lookup for the departure label yields
                // endCity.
                CityItemBean departureCity = TicketHelper.getInstance().findCityByCityName(tvStartCity.getText().toString().trim());
                CityItemBean arrivedCity = TicketHelper.getInstance().findCityByCityName(tvEndCity.getText().toString().trim());
                departureCity = departureCity != null ? departureCity : swapped ? endCity : startCity;
                arrivedCity = arrivedCity != null ? arrivedCity : swapped ? startCity : endCity;

                String screenTitle;
                // Checks run in this order: departure city, arrival city, check-in, check-out,
                // then check-in not before the departure day. The first failure shows a message
                // and stops the search.
                if (departureCity == null) {
                    getPresenter().showToast(R.string.start_city_check);
                    return;
                } else if (arrivedCity == null) {
                    getPresenter().showToast(R.string.end_city_check);
                    return;
                } else if (hotelStartTime <= 0) {
                    getPresenter().showMessage("请选择入住时间");
                    return;
                } else if (hotelEndTime <= 0) {
                    getPresenter().showMessage("请选择离店时间");
                    return;
                } else if (hotelStartTime < DateUtil.parseDateMillis(departureDate)) {
                    getPresenter().showMessage("入住时间不能在航班出发日期之前");
                    return;
                }
                // Recomputed from the resolved cities so the flag sent matches the cities actually
                // searched. This overrides whatever loadDefaultCities or onEvent left in
                // countryType.
                updateCountryType(departureCity, arrivedCity);
                // Any FlightListActivity already tracked by ActivityStack is finished first, so
                // the new list is not stacked on an old one.
                ActivityStack.getInstance().finishActivities(FlightListActivity.class);
                Intent intent = new Intent(getActivity(), FlightListActivity.class);
                screenTitle = String.format("%s-%s", departureCity.getCity(), arrivedCity.getCity());
                // Sent as a one-way search with an empty backDate. Cities go as code3 values, and
                // the hotel city is always the arrival city's code.
                intent.putExtra("type", "1");//单程
                intent.putExtra("beginCity", departureCity.getCode3());
                intent.putExtra("endCity", arrivedCity.getCode3());
                intent.putExtra("beginDate", departureDate);
                intent.putExtra("backDate", "");
                intent.putExtra("countryType", countryType);
                intent.putExtra("title", screenTitle);
                intent.putExtra("adt_num", adultCount);
                intent.putExtra("cnn_num", childCount);
                intent.putExtra("inf_num", infantCount);
                intent.putExtra("searchTicketType", "hotel_flight");
                intent.putExtra("hotelCityCode3", arrivedCity.getCode3());
                intent.putExtra("hotelStartTime", hotelStartTime);
                intent.putExtra("hotelEndTime", hotelEndTime);
                intent.putExtra("isShowFlightSearchEditView", showFlightSearchEditView);
                // No startActivity call is made here; the built intent is handed to
                // NewsPresenter.showRouteHint together with both city codes.
                NewsPresenter.showRouteHint(departureCity.getCode3(), arrivedCity.getCode3(), false, intent, getContext());
                // When this form is hosted by FlightSearchInputActivity, the host is closed once
                // the search has been handed off.
                if (getActivity() instanceof FlightSearchInputActivity) {
                    finishActivity();
                }
                break;
            case R.id.iv_change://city change
                swapCities(tvStartCity, tvEndCity);
                break;
            case R.id.tv_choose_city_start:
                // Remembered so that onEvent writes the picked city into the start label.
                selectedCityView = tvStartCity;
                ChooseCityActivity.start(getContext(), null, null);
                break;
            case R.id.tv_choose_city_end:
                selectedCityView = tvEndCity;
                // The end picker is given the current departure's code3, found the same way as in
                // the confirm case: name lookup first, then startCity or endCity depending on
                // swapped.
                CityItemBean city = TicketHelper.getInstance().findCityByCityName(tvStartCity.getText().toString().trim());
                city = city == null ? swapped ? endCity : startCity : city;
                ChooseCityActivity.start(getContext(), city.getCode3(), null, "END", "PN", true);
                break;
            case R.id.llt_date:
                // Request 1001 opens a single-date calendar on the current departure date.
                // onActivityResult handles it only when resultCode is 2001.
                CalendarActivity.startForResult(getActivity(), 1001, 1, DateUtil.parseDateMillis(departureDate), null, null, CalendarPickerView.SelectionMode.SINGLE);
                break;
            case R.id.tv_yunshu:
                ParentListActivity.start(getContext(), getString(R.string.transportation), null, "PARENT_COLUMN_FLIGHT_TERM");
                break;
            case R.id.llt_persion_type:
                showPassengerPopup();
                break;
            case R.id.ll_hotel_date:
                // Request 1003 opens a range calendar preselected with the current stay. Selection
                // is bounded from the departure day to 183 days after it.
                CalendarActivity.startForResult(getActivity(), 1003, 10, hotelStartTime, hotelEndTime, DateUtil.parseDateMillis(departureDate), DateUtil.addDays(DateUtil.parseDateMillis(departureDate), 183), CalendarPickerView.SelectionMode.RANGE);
                break;
            default:
                break;
        }
    }

    public final void showPassengerPopup() {
        // The layout is inflated again on every open, and a new PopupWindow replaces the previous
        // passengerPopup.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.popu_choose_persion_desc, null);
        TextView tv_total = popupView.findViewById(R.id.tv_total);
        TextView tv_bigPer = popupView.findViewById(R.id.tv_bigper_title);
        TextView tv_middPer = popupView.findViewById(R.id.tv_middper_title);
        TextView tv_smallPer = popupView.findViewById(R.id.tv_smallper_title);
        LinearLayout ll_smallPer = popupView.findViewById(R.id.llt_small_per);

        tv_total.setText(buildPassengerSummary());
        setTwoToneText("成人", ">=12岁", tv_bigPer);
        setTwoToneText("儿童", "2岁(含)-12岁", tv_middPer);
        setTwoToneText("婴儿", "14天(含)-2岁", tv_smallPer);
        RadioGroup smallPerRadioGroup = popupView.findViewById(R.id.rg_small);
        RadioGroup middPerRadioGroup = popupView.findViewById(R.id.rg_midd);
        RadioGroup bigPerRadioGroup = popupView.findViewById(R.id.rg_big);
        // The listeners are attached before the initial check() calls below, so those calls fire
        // them and sync the counts, text colours and total.
        smallPerRadioGroup.setOnCheckedChangeListener((group, checkedId) -> updateInfantCount(smallPerRadioGroup, tv_total, group, checkedId));
        middPerRadioGroup.setOnCheckedChangeListener((group, checkedId) -> updateChildCount(middPerRadioGroup, tv_total, group, checkedId));
        bigPerRadioGroup.setOnCheckedChangeListener((group, checkedId) -> updateAdultCount(bigPerRadioGroup, tv_total, group, checkedId));

        //勾选指定的数
        RadioButton adultView = (RadioButton) bigPerRadioGroup.getChildAt(adultCount - 1);
        adultView.setTextColor(getResources().getColor(R.color.whitrColor));
        bigPerRadioGroup.check(adultView.getId());
        RadioButton infantView = (RadioButton) smallPerRadioGroup.getChildAt(infantCount);
        infantView.setTextColor(getResources().getColor(R.color.whitrColor));
        smallPerRadioGroup.check(infantView.getId());
        RadioButton childView = (RadioButton) middPerRadioGroup.getChildAt(childCount);
        childView.setTextColor(getResources().getColor(R.color.whitrColor));
        middPerRadioGroup.check(childView.getId());

        passengerPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow needs a background drawable before an outside
        // touch will dismiss it. Focusable and outside-touchable are set together for the same
        // reason.
        passengerPopup.setBackgroundDrawable(new BitmapDrawable());
        passengerPopup.setFocusable(true);
        passengerPopup.setOutsideTouchable(true);
        //防止虚拟软键盘被弹出菜单遮住
        passengerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        passengerPopup.setOnDismissListener(() -> restoreWindowAlpha());

        // Dims the host window to 70% while the popup is shown. The dismiss listener set above
        // restores full opacity.
        setWindowAlpha(0.7f);
        passengerPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
        passengerPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Scans every button in the group. The one whose id matches checkedId sets the count to its
     * index plus one and turns white, and all others turn black. The total is then rebuilt, which
     * also refreshes the form's labels.
     */
    private void updateAdultCount(RadioGroup radioGroupBPer, TextView tvTotal, RadioGroup group, int checkedId) {
        for (int i = 0; i < radioGroupBPer.getChildCount(); i++) {
            RadioButton radioBtn = (RadioButton) radioGroupBPer.getChildAt(i);
            if (checkedId == radioGroupBPer.getChildAt(i).getId()) {
                adultCount = i + 1;
                radioBtn.setTextColor(getResources().getColor(R.color.whitrColor));
            } else {
                radioBtn.setTextColor(getResources().getColor(R.color.blackColor));
            }
        }
        tvTotal.setText(buildPassengerSummary());
    }

    /**
     * Same scan as for adults, but the count is the index itself, so the first button means zero
     * children.
     */
    private void updateChildCount(RadioGroup radioGroupMPer, TextView tvTotal, RadioGroup group, int checkedId) {
        for (int i = 0; i < radioGroupMPer.getChildCount(); i++) {
            RadioButton radioBtn = (RadioButton) radioGroupMPer.getChildAt(i);
            if (checkedId == radioGroupMPer.getChildAt(i).getId()) {
                childCount = i;
                radioBtn.setTextColor(getResources().getColor(R.color.whitrColor));
            } else {
                radioBtn.setTextColor(getResources().getColor(R.color.blackColor));
            }
        }
        tvTotal.setText(buildPassengerSummary());
    }

    /**
     * Same scan as for children: the index is the infant count, starting at zero.
     */
    private void updateInfantCount(RadioGroup radioGroupSPer, TextView tvTotal, RadioGroup group, int checkedId) {
        for (int i = 0; i < radioGroupSPer.getChildCount(); i++) {
            RadioButton radioBtn = (RadioButton) radioGroupSPer.getChildAt(i);
            if (checkedId == radioGroupSPer.getChildAt(i).getId()) {
                infantCount = i;
                radioBtn.setTextColor(getResources().getColor(R.color.whitrColor));
            } else {
                radioBtn.setTextColor(getResources().getColor(R.color.blackColor));
            }
        }
        tvTotal.setText(buildPassengerSummary());
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1.0f);
    }

    public final void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, so the fragment must still be attached
        // when this runs.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    public final void swapCities(final TextView etStart, final TextView etEnd) {

        if (swapAnimator != null && swapAnimator.isRunning()) {
            return; // prevent stacking animations
        }

        // Each label travels this distance: screen width minus the start label's measured width
        // minus 30dp. For example, on a 1080px screen with a 300px label and 30dp equal to 90px,
        // deltaX is 690px.
        final float deltaX = DeviceUtil.getScreenWidth() - etStart.getMeasuredWidth() - DensityUtil.dip2px(30);
        // Runs 0 to deltaX when not swapped and deltaX to 0 when swapped. Either way, the end
        // listener resets both translations to zero.
        swapAnimator = ValueAnimator.ofFloat(swapped ? deltaX : 0, swapped ? 0 : deltaX);
        swapAnimator.addUpdateListener(animation -> applySwapTranslation(etStart, etEnd, animation));

        swapAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Gravity is flipped at the start so each text aligns with the side it is moving
                // toward.
                etStart.setGravity(swapped ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.CENTER_VERTICAL);
                etEnd.setGravity(swapped ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.START | Gravity.CENTER_VERTICAL);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the texts themselves are exchanged and the translations and gravities
                // reset, so the views return home carrying each other's city. swapped flips to
                // keep the fallbacks correct, and the hotel city follows the new arrival label.
                String sti = tvStartCity.getText().toString().trim();
                String endi = tvEndCity.getText().toString().trim();
                swapped = !swapped;
                tvStartCity.setText(endi);
                tvEndCity.setText(sti);
                etStart.setTranslationX(0);
                etEnd.setTranslationX(0);
                etStart.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                etEnd.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                tvHotelCity.setText(tvEndCity.getText().toString().trim());
                animation.removeAllListeners();
            }
        });

        swapAnimator.setDuration(300);
        swapAnimator.start();
    }

    /**
     * The start label moves by the animated value and the end label by its negative, so the two
     * cross each other.
     */
    public static void applySwapTranslation(final TextView etStart, final TextView etEnd, ValueAnimator animation) {
        float translation = (float) animation.getAnimatedValue();
        etStart.setTranslationX(translation);
        etEnd.setTranslationX(-translation);
    }

    /**
     * The first part spans [0, len1) in black at 14dp; the second spans the rest in grey at 10dp.
     * For "成人" plus ">=12岁", the first two characters are black and large and the rest grey and
     * small.
     */
    public final void setTwoToneText(String str1, String str2, TextView textView) {
        String str = str1 + str2;
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        //迭代式设置
        style.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(14, true), 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ForegroundColorSpan(0xff929292), str1.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(10, true), str1.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置给TextView
        textView.setText(style);
    }

    /**
     * Builds "N成人", then appends " M儿童" and " K婴儿" only for non-zero counts. Labels for zero
     * counts are cleared. For example, 2 adults, 0 children and 1 infant gives "2成人 1婴儿".
     */
    public final String buildPassengerSummary() {
        String result = adultCount + "成人";
        tvAdultCount.setText(result);
        if (childCount != 0) {
            int i = childCount;
            String childNum = i + "儿童";
            tvChildCount.setText(childNum);
            result += " " + childNum;
        } else {
            tvChildCount.setText("");
        }
        if (infantCount != 0) {
            int i = infantCount;
            String infantNum = i + "婴儿";
            tvInfantCount.setText(infantNum);
            result += " " + infantNum;
        } else {
            tvInfantCount.setText("");
        }
        return result;
    }

    public final void loadDefaultCities() {
        // Cities passed in as arguments win, then cities saved from earlier choices. If either one
        // is missing, the recommended route in the cached city list is tried next, then the
        // built-in defaults.
        if (startCity == null) startCity = gson.fromJson(SpHelper.getString(true, "ad_go_city", null), CityItemBean.class);
        if (endCity == null) endCity = gson.fromJson(SpHelper.getString(true, "ad_back_city", null), CityItemBean.class);
        if (startCity == null || endCity == null) {
            // The city list JSON is read from the SqlDao cache under the API.getCityList() key.
            CityContentBean cityContentBean = JsonUtils.parseObject(SqlDao.getInance().query(API.getCityList()), CityContentBean.class);
            RecomendFlightBean recomendFlight;
            // fall back to the built-in defaults when no recommended route is cached
            if (cityContentBean == null || (recomendFlight = cityContentBean.getRecomendFlight()) == null
                    || (startCity = recomendFlight.getDepartureCity()) == null
                    || (endCity = recomendFlight.getArrivedCity()) == null) {
                // The assignments inside the condition replace startCity with the recommended
                // departure even if a saved one was loaded. Only cities still null after that fall
                // back to AppConfig's defaults.
                if (startCity == null) startCity = AppConfig.getDefaultStartCity();
                if (endCity == null) endCity = AppConfig.getDefaultEndCity();
            }
        }
        if (null != startCity) tvStartCity.setText(startCity.getCity());
        if (null != endCity) {
            tvEndCity.setText(endCity.getCity());
            tvHotelCity.setText(tvEndCity.getText().toString().trim());
        }
        // Only raises countryType to "1" here; it never sets "0".
        if ((startCity != null && !startCity.isHome()) || (endCity != null && !endCity.isHome())) {
            countryType = "1";
        }
    }

    /**
     * Returns "0" when either city is null, as well as when both are home cities.
     */
    public final void updateCountryType(CityItemBean departureCity, CityItemBean arrivedCity) {
        if (departureCity != null && arrivedCity != null && (!departureCity.isHome() || !arrivedCity.isHome())) {
            countryType = "1";
        } else {
            countryType = "0";
        }
    }

    /**
     * Both labels show "MM-dd(weekday)", and the night count comes from DateUtil.daysBetween. This
     * must run after any change to the hotel times.
     */
    public final void refreshDateViews() {
        tvHotelStartDate.setText(new SpanUtil().append(DateUtil.formatMillis("MM-dd", hotelStartTime))
                .append(String.format("(%s)", DateUtil.getWeekDayOf(hotelStartTime)))
                .setSize(12, true).setColor(AppResources.getColor2(R.color.text_color)).create());
        tvHotelEndDate.setText(new SpanUtil().append(DateUtil.formatMillis("MM-dd", hotelEndTime))
                .append(String.format("(%s)", DateUtil.getWeekDayOf(hotelEndTime)))
                .setSize(12, true).setColor(AppResources.getColor2(R.color.text_color)).create());
        tvHotelNights.setText(String.format("%s晚", String.valueOf(DateUtil.daysBetween(hotelStartTime, hotelEndTime))));
    }

    @Override
    public void onEvent(EventBean eventBean) {
        // The event is handled only when its flag is CITY_CHOOSE, a label was selected first, and
        // its payload is a CityItemBean.
        if ("CITY_CHOOSE".equals(eventBean.getFlag()) && selectedCityView != null && eventBean.getObj() instanceof CityItemBean) {
            CityItemBean v = (CityItemBean) eventBean.getObj();
            selectedCityView.setText(v.getCity());
            tvHotelCity.setText(tvEndCity.getText().toString().trim());
            // The picked city is saved under the key for the label it filled. The other label is
            // then looked up by name and saved under its key, so both stored keys follow what the
            // labels show.
            if (selectedCityView.equals(tvStartCity)) {
                SpHelper.putValue(true, "ad_go_city", gson.toJson(v, CityItemBean.class));
            } else {
                SpHelper.putValue(true, "ad_back_city", gson.toJson(v, CityItemBean.class));
            }
            CityItemBean cityGo = TicketHelper.getInstance().findCityByCityName(tvStartCity.getText().toString());
            CityItemBean cityBack = TicketHelper.getInstance().findCityByCityName(tvEndCity.getText().toString());
            if (cityGo != null && selectedCityView.equals(tvEndCity)) SpHelper.putValue(true, "ad_go_city", gson.toJson(cityGo, CityItemBean.class));
            if (cityBack != null && selectedCityView.equals(tvStartCity)) SpHelper.putValue(true, "ad_back_city", gson.toJson(cityBack, CityItemBean.class));
            // Uses the two name lookups. If either one fails, countryType becomes "0".
            updateCountryType(cityGo, cityBack);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new departure date resets the stay to one night starting at the picked time. It also
        // refreshes the departure label with 今天, 明天 or a weekday suffix.
        if (requestCode == 1001 && resultCode == 2001) {
            long time = data.getLongExtra("SELETE_SINGLE_TIME", 0);
            Date date = new Date(time);
            departureDate = DateUtil.formatDate("yyyy-MM-dd", date);
            String week = DateUtil.getWeekDayName(departureDate);
            if (departureDate.equals(DateUtil.getCurrentTime("yyyy-MM-dd"))) {
                week = "今天";
            } else if (departureDate.equals(DateUtil.addDaysToString(DateUtil.getCurrentTime("yyyy-MM-dd"), 1))) {
                week = "明天";
            }
            tvStartDate.setText(new SpanUtil().append(departureDate)
                    .append(String.format("(%s)", week))
                    .setSize(12, true)
                    .setColor(AppResources.getColor2(R.color.text_color))
                    .create());
            // Check-in takes the raw picked millis rather than the parsed date string. The confirm
            // check compares it against DateUtil.parseDateMillis(departureDate).
            hotelStartTime = time;
            hotelEndTime = DateUtil.addDays(hotelStartTime, 1);
            refreshDateViews();
        } else if (requestCode == 1003 && resultCode == 2001) {
            // If the calendar omits either extra, check-in falls back to now and check-out to one
            // day after now.
            hotelStartTime = data.getLongExtra("SELECT_START_TIME", new Date().getTime());
            hotelEndTime = data.getLongExtra("SELECT_END_TIME", DateUtil.addDays(new Date().getTime(), 1));
            refreshDateViews();
        }
    }

}
