/*
 * Single-method callback that hands a TripOrderListBean to the implementer.
 */
package ticket.order.callback;

import com.belletra.ticket.model.TripOrderListBean;

public interface TripOrderListListener {

    void resultTripOrderList(TripOrderListBean tripOrderListBean);

}
