/*
 * Single-method callback; implementers receive one WechatPayInfoBean per call.
 */
package callback;

import com.belletra.ticket.model.response.pay.WechatPayInfoBean;

public interface WechatPayCallback {
    /**
     * 返回构建订单结果
     * @param info 支付参数，转化为支付需要的对象
     */
    void resultWechatOrderPay(WechatPayInfoBean info);
}
