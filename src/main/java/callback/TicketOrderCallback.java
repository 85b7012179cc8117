/*
 * Two-method callback: one receives the created OrderDataBean with a cabin id and name, the other
 * an InsuranceBean with an order number and user name.
 */
package callback;

import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.ticket.InsuranceBean;

public interface TicketOrderCallback {
    void onCreateTicketOrderSuccess(OrderDataBean orderData, String cabinID, String cabinName);
    void insuranceConfirm(InsuranceBean insuranceBean, String orderNo, String userName);
}
