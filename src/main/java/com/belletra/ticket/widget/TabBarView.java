package com.belletra.ticket.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of text tabs, one checked at a time. The tabs are the child TextViews, either declared in
 * the layout or made by setData. Checking a tab, by a tap or by setCurrentTab, tells the listener
 * the tab's text and position; checking the tab already checked does nothing.
 */
public class TabBarView extends LinearLayout {

    public interface OnTabBarCheckedChangeListener {
        void onCheckedChanged(String text, int position);
    }

    private OnTabBarCheckedChangeListener listener;
    private int checkedPosition = -1;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            bindTab(getChildAt(i), i);
        }
    }

    /** Replaces the tabs with one per text; none is checked until setCurrentTab or a tap. */
    public void setData(List<String> items) {
        removeAllViews();
        checkedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(items.get(i));
            tab.setGravity(Gravity.CENTER);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            bindTab(tab, i);
        }
    }

    private void bindTab(View tab, final int position) {
        tab.setOnClickListener(v -> setCurrentTab(position));
    }

    public void setOnTabBarCheckedChangeListener(OnTabBarCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int position) {
        if (position == checkedPosition || position < 0 || position >= getChildCount()) {
            return;
        }
        checkedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            View tab = getChildAt(position);
            listener.onCheckedChanged(tab instanceof TextView ? ((TextView) tab).getText().toString() : "", position);
        }
    }

    public int getCheckedItemPosition() {
        return checkedPosition;
    }
}
