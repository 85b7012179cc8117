/*
 * Single-method callback that hands an InterestVIPOrderBean to its listener.
 */
package callback;

import com.belletra.ticket.model.InterestVIPOrderBean;

public interface InterestVipCallback {
    void resultInterestVIPOrderDetail(InterestVIPOrderBean bean);
}
