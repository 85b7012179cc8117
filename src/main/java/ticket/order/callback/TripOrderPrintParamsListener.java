/*
 * Single-method callback that hands a TripOrderPrintParamBean to the implementer.
 */
package ticket.order.callback;

import com.belletra.ticket.model.TripOrderPrintParamBean;

public interface TripOrderPrintParamsListener {

    void resultTripOrderPrintParams(TripOrderPrintParamBean tripOrderPrintParamBean);

}
