/*
 * Fetches YeePay prepayment data for an order and passes the server content to the inherited body
 * callback. requestYeePayPrePay chooses the endpoint from isSingleOrder and delegates non-single
 * orders to requestYeePayPrePayV2. The two request methods build the same orderNo and
 * orderTypeCode parameters and share identical response handling.
 */
package app.payment;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.pay.YeePayInfoBean;
import com.belletra.ticket.util.Analytics;
import callback.YeePayCallback;
import http.ResponseCallback;
import http.ViewCallback;

public class YeePayPresenter extends BaseRequest<YeePayCallback> {

    public YeePayPresenter(Object activity, ViewCallback viewCallback, YeePayCallback callback) {
        super(activity, viewCallback, callback);
    }

    /**
     * 易宝预支付
     */
    public void requestYeePayPrePay(String orderNo, String orderTypeCode, boolean isSingleOrder) {

        // Returning right after delegation matters: falling through would also post to the
        // first-version endpoint and deliver a second result to body.
        if ( ! isSingleOrder) {
            requestYeePayPrePayV2(orderNo, orderTypeCode);
            return;
        }
        RequestParams params = new RequestParams();

        params.put("orderNo", orderNo);
        params.put("orderTypeCode", orderTypeCode);

        postJson()
                .url(API.yeePayPrePayInfo())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<YeePayInfoBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<YeePayInfoBean> result) {
                        // The response content is forwarded without checks, so handling an absent
                        // payload is left to body.
                        body.resultYeePayOrderPay(result.getContent());
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }

                    @Override
                    public void onError(String errorCode, String msg, String nickName) {
                        presenter.showToast(msg);

                        // Errors produce a toast with the server message and a failure record
                        // under the flight pay-order event, which WeChat prepayment also uses. No
                        // success event is tracked.
                        Analytics.trackFailure("Flight_PayOrder_EventID", msg);
                    }
                });
    }

    public void requestYeePayPrePayV2(String orderId, String orderTypeCode) {
        RequestParams params = new RequestParams();

        // The V2 parameter is named orderId but is sent under the same orderNo key as the
        // first-version request.
        params.put("orderNo", orderId);
        params.put("orderTypeCode", orderTypeCode);

        postJson()
                .url(API.yeePayPrePayInfoV2())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<YeePayInfoBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<YeePayInfoBean> result) {
                        body.resultYeePayOrderPay(result.getContent());
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }

                    @Override
                    public void onError(String errorCode, String msg, String nickName) {
                        presenter.showToast(msg);

                        Analytics.trackFailure("Flight_PayOrder_EventID", msg);
                    }
                });
    }
}
