/*
 * Lists the going and return legs as tappable rows in a white, padded column. The column is
 * created by the base constructor's inflateLayout call, and bindData fills it. Tapping a row
 * dismisses the dialog and opens SingleValueAddActivity for that leg, passing the passenger and
 * ticket data.
 */
package com.belletra.ticket.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belletra.ticket.model.response.valueadd.TicketSelectGoBean;
import com.belletra.ticket.module.order.SingleValueAddActivity;
import com.belletra.ticket.util.DimenUtil;

import cn.belletra.belletraStore.R;

/**
 * Both legs of the ticket have goods for sale: the user picks the going or the return flight, and
 * that leg's purchase page opens.
 */
public class FlightGoodsDialog extends BaseDialog {

    /**
     * Set during the super constructor; there is no field initializer to reset it afterwards.
     */
    public LinearLayout root;

    public FlightGoodsDialog(Context context) {
        super(context);
    }

    @Override
    public void inflateLayout() {
        root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.white);
        int padding = DimenUtil.dpToPx(16f);
        root.setPadding(padding, padding, padding, padding);
        setContentView(root);
    }

    public FlightGoodsDialog bindData(TicketSelectGoBean go, TicketSelectGoBean back, String passengerName,
                                      String piNumber, String piType, String ticketNum, String pEventID) {
        // Clears earlier rows, so calling bindData again replaces both legs.
        root.removeAllViews();
        // The type passed on is "1" for the going leg and "2" for the return leg.
        addLeg("去程", "1", go, passengerName, piNumber, piType, ticketNum, pEventID);
        addLeg("返程", "2", back, passengerName, piNumber, piType, ticketNum, pEventID);
        return this;
    }

    private void addLeg(String label, String type, TicketSelectGoBean leg, String passengerName, String piNumber,
                        String piType, String ticketNum, String pEventID) {
        TextView row = new TextView(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(DimenUtil.dpToPx(48f));
        row.setText(label + "  " + leg.getFlightNo() + "  " + leg.getBeginCityName() + " - " + leg.getEndCityName());
        row.setOnClickListener(v -> {
            // The dialog is dismissed first, then the activity is started from the dialog's
            // context.
            dismiss();
            SingleValueAddActivity.start(getContext(), type, leg, passengerName, piNumber, piType, ticketNum, pEventID);
        });
        root.addView(row);
    }
}
