/*
 * Fetches trip-order print parameters and passes the unwrapped content to the listener. On error,
 * the message appears as a toast.
 */
package ticket;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.TripOrderPrintParamBean;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;

import ticket.order.callback.TripOrderPrintParamsListener;

public class TripOrderPrintParamsPresenter extends BaseRequest<TripOrderPrintParamsListener> {

    public TripOrderPrintParamsPresenter(Object tag, ViewCallback presenter, TripOrderPrintParamsListener view) {
        super(tag, presenter, view);
    }

    public void loadPrintParams() {
        // No params() call is made, so this presenter adds no parameters to the request.
        this.postJson().url(API.tripOrderPrintParams()).build().execute(new ResponseCallback<ResponseObject<TripOrderPrintParamBean>>() {
            @Override
            public void onSuccess(ResponseObject<TripOrderPrintParamBean> data) {
                // Only the content of the parsed ResponseObject reaches the listener, not the
                // wrapper.
                TripOrderPrintParamsPresenter.this.body.resultTripOrderPrintParams(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                TripOrderPrintParamsPresenter.this.presenter.showToast(message);
            }

            @Override
            public void onForceLogout() {
                TripOrderPrintParamsPresenter.this.presenter.hideLoading();
            }
        });
    }

}
