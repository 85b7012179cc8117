/*
 * Single-method callback delivering a YeePayInfoBean to whoever implements it.
 */
package callback;

import com.belletra.ticket.model.response.pay.YeePayInfoBean;

public interface YeePayCallback {
    void resultYeePayOrderPay(YeePayInfoBean yeePayInfoBean);
}
