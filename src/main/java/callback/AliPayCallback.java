/*
 * Single-method callback through which a caller passes an AliPayInfoBean to its listener.
 */
package callback;

import com.belletra.ticket.model.response.pay.AliPayInfoBean;

/**
 * 支付宝支付回调接口类
 */

public interface AliPayCallback {
    void resultAliPayOrderPay(AliPayInfoBean aliPayInfo);
}
