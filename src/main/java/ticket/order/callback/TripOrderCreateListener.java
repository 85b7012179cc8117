/*
 * Single-method callback that hands a TripOrderBean to the implementer.
 */
package ticket.order.callback;

import com.belletra.ticket.model.TripOrderBean;

public interface TripOrderCreateListener {

    void onCreateTripOrderSuccess(TripOrderBean tripOrderBean);

}
