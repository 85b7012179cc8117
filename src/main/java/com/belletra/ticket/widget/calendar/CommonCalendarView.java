/*
 * Builds a vertical stack of month grids from minDate to maxDate each time setCallback is called:
 * every month gets a title and rows of day cells, and each day cell carries a CalendarViewHolder
 * tag. Each of the month's entries from getDateGroups is offered to bindDay for every day. A
 * cell's click reaches onDayClick and onDateChanged only if bindDay enabled that cell. setMinDate
 * and setMaxDate do not redraw, so both must be set before setCallback.
 */
package com.belletra.ticket.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Month grids from the min date's month to the max date's month, one below the other. Every day
 * starts disabled; the callback's bindDay enables the days it has data for (the day entries come
 * from getDateGroups, keyed by "yyyy-MM"). Months are 1-based in every callback.
 */
public class CommonCalendarView extends ScrollView {

    public interface CalendarCallback {
        Map<String, List> getDateGroups();

        void bindDay(Object dataModel, View contentView, int year, int month, int day);

        void onDayClick(int year, int month, int day, List dataModeList);

        void onDateChanged(int year, int month, int day);

        int getYear();
    }

    /** Stored as the tag of each day cell. */
    public static class CalendarViewHolder {
        public TextView dayView;
        public TextView priceView;
    }

    private final LinearLayout monthsLayout;
    private Date minDate;
    private Date maxDate;
    private CalendarCallback callback;

    public CommonCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        monthsLayout = new LinearLayout(context);
        monthsLayout.setOrientation(LinearLayout.VERTICAL);
        addView(monthsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setCallback(CalendarCallback callback) {
        this.callback = callback;
        render();
    }

    private void render() {
        monthsLayout.removeAllViews();
        // Without a callback or either bound, the view stays empty.
        if (callback == null || minDate == null || maxDate == null) {
            return;
        }
        Map<String, List> groups = callback.getDateGroups();
        Calendar month = Calendar.getInstance();
        month.setTime(minDate);
        // Day 1 gives the first day's weekday for the grid offset and keeps the monthly steps from
        // clamping the day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        Calendar last = Calendar.getInstance();
        last.setTime(maxDate);
        // Months are compared as year * 12 + zero-based month, ignoring days. With min in November
        // and max in the next January the keys differ by 2, so three months are drawn; if max
        // precedes min, nothing is drawn.
        while (month.get(Calendar.YEAR) * 12 + month.get(Calendar.MONTH) <= last.get(Calendar.YEAR) * 12 + last.get(Calendar.MONTH)) {
            int year = month.get(Calendar.YEAR);
            int monthOfYear = month.get(Calendar.MONTH) + 1;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            // The year is shown only for months outside the callback's year, so the title reads
            // month+月 or year+年+month+月.
            title.setText(year == callback.getYear() ? monthOfYear + "月" : year + "年" + monthOfYear + "月");
            monthsLayout.addView(title);
            // DAY_OF_WEEK counts from 1 for Sunday, so a month that starts on a Wednesday (4) gets
            // 3 empty cells.
            addMonth(year, monthOfYear, month.get(Calendar.DAY_OF_WEEK) - 1, month.getActualMaximum(Calendar.DAY_OF_MONTH),
                    groups == null ? null : groups.get(String.format(Locale.US, "%d-%02d", year, monthOfYear)));
            month.add(Calendar.MONTH, 1);
        }
    }

    /** Rows of seven cells; the first row starts with offset empty cells (Sunday first). */
    private void addMonth(int year, int month, int offset, int days, List entries) {
        LinearLayout row = null;
        // The grid has offset + days cells split into rows of seven: an offset of 3 and 31 days
        // give 34 cells in five rows, the last row holding six.
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                row = new LinearLayout(getContext());
                monthsLayout.addView(row);
            }
            LinearLayout dayCell = new LinearLayout(getContext());
            dayCell.setOrientation(LinearLayout.VERTICAL);
            dayCell.setGravity(Gravity.CENTER);
            // Zero width with equal weight shares each row evenly among its cells.
            row.addView(dayCell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Leading blank cells take a layout slot but get no tag, text or listener.
            if (cell < offset) {
                continue;
            }
            final int day = cell - offset + 1;
            CalendarViewHolder holder = new CalendarViewHolder();
            holder.dayView = new TextView(getContext());
            holder.dayView.setText(String.valueOf(day));
            // Both the cell and its day text start disabled, and bindDay enables the days it has
            // data for.
            holder.dayView.setEnabled(false);
            holder.priceView = new TextView(getContext());
            dayCell.addView(holder.dayView);
            dayCell.addView(holder.priceView);
            dayCell.setTag(holder);
            dayCell.setEnabled(false);
            if (entries != null) {
                // Every entry of the month goes to bindDay for every day, so bindDay has to match
                // each entry to the day itself.
                for (Object entry : entries) {
                    callback.bindDay(entry, dayCell, year, month, day);
                }
            }
            dayCell.setOnClickListener(v -> {
                // The check runs at click time, so the enabled state set by bindDay decides.
                if (!v.isEnabled()) {
                    return;
                }
                // onDayClick gets the whole month's entry list, not only the entries for that day.
                callback.onDayClick(year, month, day, entries);
                callback.onDateChanged(year, month, day);
            });
        }
    }
}
