/*
 * Single-method callback that hands an ItineraryCheckResBean to the implementer.
 */
package ticket.order.callback;

import com.belletra.ticket.model.ItineraryCheckResBean;

public interface ItineraryValidateListener {

    void resultValidateTripOrderPrint(ItineraryCheckResBean itineraryCheckResBean);

}
