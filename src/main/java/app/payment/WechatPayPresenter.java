/*
 * Fetches WeChat Pay prepayment data for an order and passes the server content to the inherited
 * body callback. requestWechatPrePay is the entry point. For non-single orders it delegates to
 * requestWechatPrePayV2 and returns; otherwise it posts to the first-version endpoint. Both paths
 * send the same two parameters and handle responses identically, so they differ only in URL.
 */
package app.payment;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.pay.WechatPayInfoBean;
import com.belletra.ticket.util.Analytics;
import callback.WechatPayCallback;
import http.ResponseCallback;
import http.ViewCallback;

public class WechatPayPresenter extends BaseRequest<WechatPayCallback> {

    public WechatPayPresenter(Object activity, ViewCallback viewCallback, WechatPayCallback callback) {
        super(activity, viewCallback, callback);
    }

    /**
     * 微信预支付
     */
    public void requestWechatPrePay(String orderNo, String orderTypeCode, boolean isSingleOrder) {

        // The early return keeps a non-single order from also hitting the first endpoint; without
        // it both requests would fire and body would receive two results.
        if (! isSingleOrder) {
            requestWechatPrePayV2(orderNo, orderTypeCode);
            return;
        }

        RequestParams params = new RequestParams();
        // orderNo and orderTypeCode are sent as given, with no check for null or empty values.
        params.put("orderNo", orderNo);
        params.put("orderTypeCode", orderTypeCode);

        postJson()
                .url(API.wechatPrePayInfo())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<WechatPayInfoBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<WechatPayInfoBean> result) {
                        body.resultWechatOrderPay(result.getContent());

                    }

                    @Override
                    public void onError(String errorCode, String msg, String nickName) {
                        presenter.showToast(msg);

                        // Analytics records only failures here, under the flight pay-order event;
                        // success is reported to body alone.
                        Analytics.trackFailure("Flight_PayOrder_EventID", msg);
                    }

                    @Override
                    public void onForceLogout() {
                        // A forced logout only hides loading and body is not told, so the caller
                        // gets neither a result nor an error.
                        presenter.hideLoading();
                    }
                });
    }

    public void requestWechatPrePayV2(String orderId, String orderTypeCode) {

        RequestParams params = new RequestParams();
        params.put("orderNo", orderId);
        params.put("orderTypeCode", orderTypeCode);

        postJson()
                .url(API.wechatPrePayInfoV2())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<WechatPayInfoBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<WechatPayInfoBean> result) {
                        body.resultWechatOrderPay(result.getContent());

                    }

                    @Override
                    public void onError(String errorCode, String msg, String nickName) {
                        presenter.showToast(msg);

                        Analytics.trackFailure("Flight_PayOrder_EventID", msg);
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }
                });
    }
}
