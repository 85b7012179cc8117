package com.belletra.ticket.module.order;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Opens the goods chooser of one add-on type (baggage, meal, ...) of SingleValueAddActivity;
 * the chosen goods update the row's total and plan texts.
 */
public class ChooserClickListener implements View.OnClickListener {
    private final SingleValueAddActivity activity;
    private final TextView totalPriceView;
    private final TextView planView;
    private final String type;
    private final ArrayList contentList;

    public ChooserClickListener(SingleValueAddActivity activity, TextView totalPriceView, TextView planView, String type,
                                ArrayList contentList) {
        this.activity = activity;
        this.totalPriceView = totalPriceView;
        this.planView = planView;
        this.type = type;
        this.contentList = contentList;
    }

    @Override
    public void onClick(View v) {
        SingleValueAddActivity.openChooserStatic(activity, totalPriceView, planView, type, contentList, v);
    }
}
