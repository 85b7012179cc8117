package app.view;

import com.belletra.ticket.model.response.InterestBean;

/**
 * Receives the interest products of the user.
 */
public interface ActivityCallback {

    void getInterestProductList(InterestBean bean);
}
