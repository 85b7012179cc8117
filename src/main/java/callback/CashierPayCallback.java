/*
 * Single-method callback delivering a CashierPayInfoBean to whoever implements it.
 */
package callback;

import com.belletra.ticket.model.response.pay.CashierPayInfoBean;

public interface CashierPayCallback {
    void resultCashierPayOrderPay(CashierPayInfoBean cashierPayInfoBean);
}
