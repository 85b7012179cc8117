package com.belletra.ticket.module.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.CalendarActivity2;
import com.belletra.ticket.base.BaseFragment;
import com.belletra.ticket.model.CalendarPriceBean;
import com.belletra.ticket.module.common.presenter.CalendarPricePresenter;
import com.belletra.ticket.util.DateUtil;
import com.belletra.ticket.util.SpanUtil;
import com.belletra.ticket.util.ValueUtils;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Collections;
import java.util.Date;

import contract.CalendarPriceView;

import androidx.collection.ArrayMap;

/**
 * Single-date picker that adds a price line under each day when both city codes are given.
 */
public class CalendarFragment extends BaseFragment implements CalendarPriceView {
    public CalendarPickerView calendarView;
    public long selectTimestamp;
    public long minDate;
    public long maxDate;
    public String beginCityCode;
    public String endCityCode;
    public boolean isBack;
    public CalendarPricePresenter presenter2;
    public CalendarActivity2.CalendarChooseCallback callback;

    /**
     * Prices are keyed by "yyyy-MM-dd". A day with no entry is left as is; one with amount "680"
     * turns "15" into "15" over "￥680", and an empty amount shows "查看".
     */
    public static void decorateDayPrice(ArrayMap<String, CalendarPriceBean.Item> priceMap,CalendarCellView container,Date date){
        String formatedDate = DateUtil.formatDate("yyyy-MM-dd", date);
        CalendarPriceBean.Item item = priceMap.get(formatedDate);
        if (item == null){
            return;
        }
        container.getDayOfMonthTextView().setText(new SpanUtil()
                .append(container.getDayOfMonthTextView().getText())
                .append("\n")
                .append(TextUtils.isEmpty(item.getAmount()) ? "查看" : String.format("￥%s", item.getAmount()))
                .setFontSize(10,true)
                .create());
    }

    @Override
    public void initView() {
        calendarView = (CalendarPickerView) findView(R.id.calendar_view);
    }

    @Override
    public void initBeforeInflate() {
        setLayoutId(R.layout.fragment_calendar);
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (ValueUtils.isNotEmptyValue(args)){
            // With no arguments, selectTimestamp, minDate and maxDate stay 0, so initCalendar
            // falls back to today, today plus 365 days, and a selection of today.
            selectTimestamp = args.getLong("selectTimestamp", System.currentTimeMillis());
            minDate = args.getLong("canPickMinDate", 0L);
            maxDate = args.getLong("canPickMaxDate", 0L);
            beginCityCode = args.getString("beginCityCode");
            endCityCode = args.getString("endCityCode");
            isBack = args.getBoolean("isBack",false);
            callback = (CalendarActivity2.CalendarChooseCallback) ValueUtils.castOrNull(args.getSerializable("callback"));
            // The callback holds its activity, which can't be saved with the arguments.
            args.remove("callback");
        }
        presenter2 = new CalendarPricePresenter(this, getPresenter(), this);

        initCalendar(minDate,selectTimestamp);
    }

    @Override
    public void initListener() {
        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                if (callback!=null){
                    // Reports the picker's selected date rather than the date argument, together
                    // with isBack.
                    callback.onChooseCallback(calendarView.getSelectedDate().getTime(),isBack);
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });

    }

    public Date getSelectedDate2(){
        return calendarView==null?null:calendarView.getSelectedDate();
    }

    public void initCalendar(long minDate,final long selectTimestamp){
        this.minDate=minDate;
        this.selectTimestamp = selectTimestamp;

        // Only the local minDate is replaced, so the field keeps 0. maxDate is stored in the
        // field, so a later call keeps the first derived end date.
        if (minDate<=0){
            minDate=new Date().getTime();
        }
        if (maxDate<=0){
            maxDate = DateUtil.addDays(minDate, 365);
        }
        calendarView.init(new Date(minDate), new Date(maxDate))
                .inMode(CalendarPickerView.SelectionMode.SINGLE)
                .withSelectedDate((selectTimestamp>0)?new Date(selectTimestamp):new Date());

        //需要显示价格的时候
        if (!TextUtils.isEmpty(beginCityCode) && !TextUtils.isEmpty(endCityCode)){
            // The price range matches the pickable range, both bounds as "yyyy-MM-dd".
            presenter2.loadCalendarPrice(null,beginCityCode, endCityCode, DateUtil.formatMillis("yyyy-MM-dd", minDate), DateUtil.formatMillis("yyyy-MM-dd", maxDate));
        }

    }

    @Override
    public void resultCalendarPrice(ArrayMap<String, CalendarPriceBean.Item> priceMap) {
        // Replaces any earlier decorators, so only the latest price map is drawn.
        calendarView.setDecorators(Collections.singletonList((container, date) -> {
            decorateDayPrice(priceMap,container, date);
        }));
    }

}
