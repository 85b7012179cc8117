/*
 * Loads one trip order's details by appOrderId and passes the unwrapped order to the listener.
 * Errors appear as a toast.
 */
package ticket;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.TripOrderBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;

import ticket.order.callback.TripOrderDetailListener;

public class TripOrderDetailPresenter extends BaseRequest<TripOrderDetailListener> {

    public TripOrderDetailPresenter(Object tag, ViewCallback presenter, TripOrderDetailListener view) {
        super(tag, presenter, view);
    }

    /**
     * Unlike the cancel and create presenters, this one calls no showInfo before the request.
     */
    public void loadTripOrderDetail(String appOrderId) {
        RequestParams params = new RequestParams();
        params.put("appOrderId", appOrderId);
        // ResponseObject<TripOrderBean> is parsed with its generic form, so getContent() below
        // returns the order itself.
        this.postJson().url(API.tripOrderPrintDetail()).params(params).build().execute(new ResponseCallback<ResponseObject<TripOrderBean>>() {
            @Override
            public void onSuccess(ResponseObject<TripOrderBean> data) {
                TripOrderDetailPresenter.this.body.resultTripOrderDetail(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                TripOrderDetailPresenter.this.presenter.showToast(message);
            }

            @Override
            public void onForceLogout() {
                // For code 00005 this runs after the toast from onError.
                TripOrderDetailPresenter.this.presenter.hideLoading();
            }
        });
    }

}
