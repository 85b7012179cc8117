/*
 * Sends a cancel request for one trip order by its appOrderId and reports the outcome both to the
 * shared view and to the cancel listener.
 */
package ticket;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;

import http.ResponseCallback;
import http.ViewCallback;

import ticket.order.callback.TripOrderCancelListener;

public class CancelTripOrderPresenter extends BaseRequest<TripOrderCancelListener> {

    public CancelTripOrderPresenter(Object tag, ViewCallback presenter, TripOrderCancelListener view) {
        super(tag, presenter, view);
    }

    public void cancelTripOrder(String appOrderId) {
        // The message passed to showInfo is replaced by either showMessage or showFailure,
        // depending on the outcome.
        this.presenter.showInfo("正在取消");
        RequestParams params = new RequestParams();
        params.put("appOrderId", appOrderId);
        // The type argument is BaseData, so ResponseCallback parses the body directly as BaseData
        // and calls onSuccess only for code 00000.
        this.postJson().url(API.tripOrderPrintCancel()).params(params).build().execute(new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                // The view is updated first and the listener second.
                CancelTripOrderPresenter.this.presenter.showMessage("取消成功", true, true);
                CancelTripOrderPresenter.this.body.onTripOrderCancelSuccess();
            }

            @Override
            public void onError(String data, String message, String code) {
                CancelTripOrderPresenter.this.presenter.showFailure(message);
            }

            // For code 00005 this runs after onError, so showFailure(message) is followed by
            // hideLoading.
            @Override
            public void onForceLogout() {
                CancelTripOrderPresenter.this.presenter.hideLoading();
            }
        });
    }

}
