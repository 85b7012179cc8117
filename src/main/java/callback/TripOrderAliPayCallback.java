/*
 * Single-method callback that passes an XCDPayContentBean to its listener.
 */
package callback;

import com.belletra.ticket.model.response.pay.XCDPayContentBean;

public interface TripOrderAliPayCallback {
    void resultTripOrderAliPay(XCDPayContentBean contentBean);
}
