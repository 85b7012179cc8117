/*
 * Requests Alipay prepayment data for a trip order and hands the server's content to the inherited
 * body callback. One call builds a JSON POST and routes each of the three response outcomes: the
 * content goes to body, an error message becomes a toast through presenter, and a forced logout
 * only hides loading.
 */
package app.payment;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.pay.XCDPayContentBean;
import callback.TripOrderAliPayCallback;
import http.ResponseCallback;
import http.ViewCallback;

public class AliPayPresenter extends BaseRequest<TripOrderAliPayCallback> {

    public AliPayPresenter(Object activity, ViewCallback viewCallback, TripOrderAliPayCallback callback) {
        super(activity, viewCallback, callback);
    }

    /**
     * 请求暂时支付宝预支付
     */
    public void requestAliPayInfo(String mainOrderNo) {

        RequestParams params = new RequestParams();
        // The main order number is sent under the key appOrderId, and it is the only parameter
        // this endpoint receives.
        params.put("appOrderId", mainOrderNo);

        postJson()
                .url(API.aliPayTripOrderPrePayInfo())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<XCDPayContentBean>>() {

                    @Override
                    public void onSuccess(ResponseObject<XCDPayContentBean> resultObj) {

                        body.resultTripOrderAliPay(resultObj.getContent());
                    }

                    @Override
                    public void onError(String errorCode, String msg, String nickName) {

                        presenter.showToast(msg);
                    }

                    @Override
                    public void onForceLogout() {

                        // This method never calls showLoading itself, so this hideLoading is the
                        // only loading call it makes.
                        presenter.hideLoading();
                    }
                });
    }

}
