/*
 * Single-method callback with no arguments, invoked on a cancel success.
 */
package ticket.order.callback;

public interface TripOrderCancelListener {

    void onTripOrderCancelSuccess();

}
