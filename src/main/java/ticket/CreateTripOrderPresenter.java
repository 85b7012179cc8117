/*
 * Submits contact details and a list of ticket entries to create a trip order. The created order
 * goes to the listener; an error message goes to the view.
 */
package ticket;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.TicketInfoBean;
import com.belletra.ticket.model.TripOrderBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;

import ticket.order.callback.TripOrderCreateListener;

import java.util.List;

public class CreateTripOrderPresenter extends BaseRequest<TripOrderCreateListener> {

    public CreateTripOrderPresenter(Object tag, ViewCallback presenter, TripOrderCreateListener view) {
        super(tag, presenter, view);
    }

    public void createOrder(String address, String linkName, String phone, String checkCode,
                            List<TicketInfoBean> ticketInfos) {
        // The showInfo call here is ended by showFailure on both success and error.
        this.presenter.showInfo((String) null);
        RequestParams params = new RequestParams();
        params.put("address", address);
        params.put("linkName", linkName);
        params.put("checkCode", checkCode);
        params.put("phone", phone);
        // The whole ticketInfos list is stored as a single parameter value.
        params.put("ticketInfos", ticketInfos);
        // This nested type argument makes ResponseCallback load ResponseObject and TripOrderBean
        // by name and parse with the generic form; onSuccess then unwraps the order with
        // getContent().
        this.postJson().url(API.createPreenOrder()).params(params).build().execute(new ResponseCallback<ResponseObject<TripOrderBean>>() {
            @Override
            public void onSuccess(ResponseObject<TripOrderBean> data) {
                // Success also calls showFailure, passing null instead of a message.
                CreateTripOrderPresenter.this.presenter.showFailure((String) null);
                CreateTripOrderPresenter.this.body.onCreateTripOrderSuccess(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                CreateTripOrderPresenter.this.presenter.showFailure(message);
            }

            @Override
            public void onForceLogout() {
                // For code 00005 this runs after onError has already called showFailure(message).
                CreateTripOrderPresenter.this.presenter.hideLoading();
            }
        });
    }

}
