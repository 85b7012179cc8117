/*
 * STAND-IN for the pickerview date picker dialog (com.bigkoo.pickerview.TimePickerDialog), not
 * served here. Written from the app's callers (UserInfoActivity.showBirthdayPicker,
 * AddCrewActivity.showDatePicker): Builder(context).setType(Type.YEAR_MONTH_DAY)
 * .setLabels(6 labels).setOnDateSetListener(l)[.setCyclic(b).setRange(start, end)].build(),
 * then setDate(Calendar) and show(). It is a plain Dialog with year/month/day NumberPickers and
 * 取消/确定 buttons; 确定 calls back the chosen date (at 00:00:00.000) and dismisses.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerDialog extends Dialog {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnDateSetListener {
        void onDateSet(Date date);
    }

    public static class Builder {
        private final Context context;
        private Type type = Type.YEAR_MONTH_DAY;
        private String[] labels = {"", "", "", "", "", ""};
        private OnDateSetListener listener;
        private boolean cyclic = true;
        private Calendar start;
        private Calendar end;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        /** Labels shown after the year, month, day, hour, minute and second columns. */
        public Builder setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
            this.labels = new String[]{year, month, day, hours, minutes, seconds};
            return this;
        }

        public Builder setOnDateSetListener(OnDateSetListener listener) {
            this.listener = listener;
            return this;
        }

        /** Whether the columns wrap around from last to first value. Default true. */
        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** Earliest and latest selectable day, both included. Default 1900-01-01 to 2100-12-31. */
        public Builder setRange(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }
    }

    private final OnDateSetListener listener;
    private final boolean cyclic;
    private final int startY, startM, startD, endY, endM, endD;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;

    protected TimePickerDialog(Builder b) {
        super(b.context);
        this.listener = b.listener;
        this.cyclic = b.cyclic;
        Calendar s = b.start;
        if (s == null) {
            s = Calendar.getInstance();
            s.set(1900, Calendar.JANUARY, 1);
        }
        Calendar e = b.end;
        if (e == null) {
            e = Calendar.getInstance();
            e.set(2100, Calendar.DECEMBER, 31);
        }
        if (e.before(s)) {
            Calendar t = s;
            s = e;
            e = t;
        }
        startY = s.get(Calendar.YEAR);
        startM = s.get(Calendar.MONTH) + 1;
        startD = s.get(Calendar.DAY_OF_MONTH);
        endY = e.get(Calendar.YEAR);
        endM = e.get(Calendar.MONTH) + 1;
        endD = e.get(Calendar.DAY_OF_MONTH);

        Context c = getContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(c);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button(c, "取消");
        cancel.setOnClickListener(v -> dismiss());
        View gap = new View(c);
        TextView confirm = button(c, "确定");
        confirm.setOnClickListener(v -> confirm());
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout columns = new LinearLayout(c);
        columns.setOrientation(LinearLayout.HORIZONTAL);
        columns.setGravity(Gravity.CENTER);
        yearPicker = column(c, columns, b.labels[0]);
        monthPicker = column(c, columns, b.labels[1]);
        dayPicker = column(c, columns, b.labels[2]);
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        yearPicker.setMinValue(startY);
        yearPicker.setMaxValue(endY);
        yearPicker.setWrapSelectorWheel(cyclic);
        yearPicker.setOnValueChangedListener((p, o, n) -> refresh());
        monthPicker.setOnValueChangedListener((p, o, n) -> refresh());
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        setDate(Calendar.getInstance());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Selects the given day, moved into the range if it lies outside. */
    public void setDate(Calendar calendar) {
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        long key = key(y, m, d);
        if (key < key(startY, startM, startD)) {
            y = startY; m = startM; d = startD;
        } else if (key > key(endY, endM, endD)) {
            y = endY; m = endM; d = endD;
        }
        yearPicker.setValue(y);
        refresh();
        monthPicker.setValue(m);
        refresh();
        dayPicker.setValue(d);
    }

    /** The day now selected in the columns, at 00:00:00.000 local time. */
    public Date getSelectedDate() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        return cal.getTime();
    }

    private void confirm() {
        Date date = getSelectedDate();
        dismiss();
        if (listener != null) {
            listener.onDateSet(date);
        }
    }

    /** Narrows the month and day columns to what the chosen year and month allow. */
    private void refresh() {
        int y = yearPicker.getValue();
        bounds(monthPicker, y == startY ? startM : 1, y == endY ? endM : 12);
        int m = monthPicker.getValue();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(y, m - 1, 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int dMin = (y == startY && m == startM) ? startD : 1;
        int dMax = (y == endY && m == endM) ? Math.min(endD, days) : days;
        bounds(dayPicker, dMin, dMax);
    }

    private void bounds(NumberPicker picker, int min, int max) {
        int value = Math.max(min, Math.min(max, picker.getValue()));
        picker.setMinValue(Math.min(picker.getMinValue(), min));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(value);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static long key(int y, int m, int d) {
        return y * 10000L + m * 100L + d;
    }

    private static TextView button(Context c, String text) {
        TextView t = new TextView(c);
        t.setText(text);
        t.setTextSize(16);
        int pad = (int) (12 * c.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setClickable(true);
        return t;
    }

    private static NumberPicker column(Context c, LinearLayout parent, String label) {
        NumberPicker picker = new NumberPicker(c);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        if (label != null && !label.isEmpty()) {
            TextView t = new TextView(c);
            t.setText(label);
            parent.addView(t);
        }
        return picker;
    }
}
