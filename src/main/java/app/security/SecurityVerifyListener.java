package app.security;

import com.belletra.ticket.module.flight.FlightListActivity;
import com.belletra.ticket.widget.dialog.SecurityVerifyDialog;

/**
 * The flight list's listener on the security check dialog. The dialog's VerifyListener declares
 * no callbacks (the captcha itself is not part of the app), so this only ties the dialog to the
 * list screen that opened it.
 */
public class SecurityVerifyListener implements SecurityVerifyDialog.VerifyListener {

    public final FlightListActivity activity;

    public SecurityVerifyListener(FlightListActivity activity) {
        this.activity = activity;
    }
}
