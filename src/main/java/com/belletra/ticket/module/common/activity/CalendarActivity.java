/*
 * Date picker screen that returns chosen dates as millisecond timestamps, always with result code
 * 2001. One launcher overload preselects a single date and the other preselects a start and end.
 * In SINGLE mode a tap returns the date at once. In RANGE mode a confirm button runs onConfirm,
 * which checks the stay length against maxDays before returning. If no mode name is given, the
 * picker uses MULTIPLE mode.
 */
package com.belletra.ticket.module.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseActivity;
import com.belletra.ticket.util.DateUtil;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日历界面
 */
public class CalendarActivity extends BaseActivity {
    /**
     * The longest allowed stay in nights. Zero, the default when the extra is missing, turns the
     * check off.
     */
    public int maxDays;
    public CalendarPickerView.SelectionMode selectionMode;
    /**
     * These two keys hold the same strings that onConfirm writes as literals.
     */
    public static final String KEY_SELECT_START_TIME = "SELECT_START_TIME";//开始日期
    public static final String KEY_SELECT_END_TIME = "SELECT_END_TIME";//结束日期
    /**
     * Holds the tapped date for SINGLE mode, filled in the date-selected listener.
     */
    public static final String KEY_SELETE_SINGLE_TIME = "SELETE_SINGLE_TIME";//单选日期
    /**
     * 日历
     */
    public CalendarPickerView calendarView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_calendar);
    }

    @Override
    public void initListener() {
        navigationBar.setTitle(getString(R.string.calendar_name));
        navigationBar.setTitleTextViewShow(true);

        maxDays = getIntent().getIntExtra("selectMaxDay", 0);

        // If the extra is missing, today is used as the preselected date.
        long selectStart = getIntent().getLongExtra("selectTimestamp", System.currentTimeMillis());
        //canPick未传递时，默认最小可选为今天，最大为一年后
        long canPickMinDate = getIntent().getLongExtra("canPickMinDate", 0);
        long canPickMaxDate = getIntent().getLongExtra("canPickMaxDate", 0);

        long selectStartTimestamp = getIntent().getLongExtra("selectStartTimestamp", 0);
        long selectEndTimestamp = getIntent().getLongExtra("selectEndTimestamp", 0);
        String selectModeStr = getIntent().getStringExtra("selectionModeName");
        // An empty name means MULTIPLE. An unknown name makes valueOf throw
        // IllegalArgumentException.
        selectionMode = TextUtils.isEmpty(selectModeStr) ? CalendarPickerView.SelectionMode.MULTIPLE :
                CalendarPickerView.SelectionMode.valueOf(selectModeStr);
        // The confirm button is shown only in RANGE mode.
        if (CalendarPickerView.SelectionMode.RANGE == selectionMode) {
            navigationBar.setRightText("确定");
            navigationBar.setRightTextViewShow(true);
        }

        // If either bound is missing or not positive, both are replaced, so a valid min passed
        // alone is dropped. The window becomes today through 365 days later.
        if (canPickMinDate <= 0 || canPickMaxDate <= 0) {
            canPickMinDate = new Date().getTime();
            canPickMaxDate = DateUtil.addDays(canPickMinDate, 365);
        }
        calendarView.setDecorators(Collections.emptyList());
        // Both range ends must be positive. Only the first and last entries of the expanded list
        // are selected, which relies on that list being non-empty.
        if (selectStartTimestamp > 0 && selectEndTimestamp > 0) {
            //多入住的日期，默认选中
            List<Date> select = DateUtil.getDatesBetween(selectStartTimestamp, selectEndTimestamp);
            calendarView.init(new Date(canPickMinDate), new Date(canPickMaxDate))
                    .inMode(selectionMode)
                    .withSelectedDates(Arrays.asList(select.get(0), select.get(select.size() - 1)));
        } else {
            // selectStart already defaults to now, so this fallback only covers zero or negative
            // values that were passed explicitly.
            long selectDate = selectStart > 0 ? selectStart : System.currentTimeMillis();
            calendarView.init(new Date(canPickMinDate), new Date(canPickMaxDate))
                    .inMode(selectionMode)
                    .withSelectedDate(new Date(selectDate));

        }
    }

    @Override
    public void loadData() {
        // The handler is set in every mode, but the button is visible only in RANGE mode.
        navigationBar.setRightTextViewClickListener(this::onConfirm);

        calendarView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(Date date) {
                // Only SINGLE mode finishes on a tap; the other modes wait for confirm.
                if (selectionMode == CalendarPickerView.SelectionMode.SINGLE) {
                    Intent intent = new Intent();
                    intent.putExtra(KEY_SELETE_SINGLE_TIME, calendarView.getSelectedDate().getTime());
                    setResult(2001, intent);
                    finish();
                }
            }

            @Override
            public void onDateUnselected(Date date) {

            }
        });
    }

    @Override
    public void bindViewModel() {
        this.calendarView = findViewById(R.id.calendar_view);
    }

    private void onConfirm(View view) {
        Intent intent = new Intent();
        List<Date> selectedDates = calendarView.getSelectedDates();
        // An empty selection shows a toast and leaves the screen open.
        if (selectedDates == null || selectedDates.isEmpty()) {
            getUIView().showToast("请先选择日期");
            return;
        }
        long start;
        long end;
        // A single pick becomes a one-night stay, for example day D gives start D and end D plus 1
        // day.
        if (selectedDates.size() <= 1) {
            start = selectedDates.get(0).getTime();
            end = DateUtil.addDays(selectedDates.get(0).getTime(), 1);
            intent.putExtra("SELECT_START_TIME", start);
            intent.putExtra("SELECT_END_TIME", end);
        } else {
            // The first and last selected dates become the start and end.
            start = selectedDates.get(0).getTime();
            end = selectedDates.get(selectedDates.size() - 1).getTime();
            intent.putExtra("SELECT_START_TIME", start);
            intent.putExtra("SELECT_END_TIME", end);
        }
        // 校验日期范围
        if (maxDays > 0 && DateUtil.daysBetween(start, end) > maxDays) {
            getUIView().showToast(String.format("酒店入住时间最多%s晚", String.valueOf(maxDays)));
            return;
        }
        // Uses the same result code as the SINGLE-mode tap, so callers tell the two apart by the
        // extra keys.
        setResult(2001, intent);
        finish();
    }

    /**
     * 日期选择器
     *
     * @param selectTimestamp 已经选择的的日期
     * @param canPickMinDate  最小可选择日期
     * @param canPickMaxDate  最大可选日期
     */
    public static void startForResult(Activity activity,
                                      int requestCode,
                                      Integer maxDays,
                                      Long selectTimestamp,
                                      Long canPickMinDate,
                                      Long canPickMaxDate,
                                      CalendarPickerView.SelectionMode selectionMode) {
        // Single-date launcher: no start or end extras are set, so initListener takes the
        // single-date branch.
        Intent intent = new Intent(activity, CalendarActivity.class);
        intent.putExtra("selectMaxDay", maxDays);
        intent.putExtra("selectTimestamp", selectTimestamp);
        intent.putExtra("canPickMinDate", canPickMinDate);
        intent.putExtra("canPickMaxDate", canPickMaxDate);
        intent.putExtra("selectionModeName", selectionMode.name());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity,
                                      int requestCode,
                                      Integer maxDays,
                                      Long selectStartTimestamp,
                                      Long selectEndTimestamp,
                                      Long canPickMinDate,
                                      Long canPickMaxDate,
                                      CalendarPickerView.SelectionMode selectionMode) {
        // Range launcher: setting both ends makes initListener preselect this range instead of
        // selectTimestamp.
        Intent intent = new Intent(activity, CalendarActivity.class);
        intent.putExtra("selectMaxDay", maxDays);
        intent.putExtra("selectStartTimestamp", selectStartTimestamp);
        intent.putExtra("selectEndTimestamp", selectEndTimestamp);
        intent.putExtra("canPickMinDate", canPickMinDate);
        intent.putExtra("canPickMaxDate", canPickMaxDate);
        intent.putExtra("selectionModeName", selectionMode.name());
        activity.startActivityForResult(intent, requestCode);
    }
}
