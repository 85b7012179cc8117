/*
 * Posts one JSON request for the flight+hotel deals of a departure city and gives the result to
 * the AircraftHotelView: the deal bean on success, or null after a toast on error.
 */
package businesspresenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.AircraftHotelPreferentialBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import businessview.AircraftHotelView;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Loads the flight+hotel deals that leave from one city.
 */
public class DiscountPresenter extends BaseRequest<AircraftHotelView> {

    /**
     * The tag, the loading/toast callback and the view go straight to BaseRequest, which supplies
     * the presenter and body fields that the callbacks below use.
     */
    public DiscountPresenter(Object tag, ViewCallback presenter, AircraftHotelView view) {
        super(tag, presenter, view);
    }

    public void loadAircraftHotelPreferentialMore(String beginCity) {
        RequestParams params = new RequestParams();
        params.put("beginCity", beginCity);
        postJson().url(API.planeTicketDiscountMoreList()).params(params).build().execute(new ResponseCallback<ResponseObject<AircraftHotelPreferentialBean>>() {
            @Override
            public void onSuccess(ResponseObject<AircraftHotelPreferentialBean> data) {
                body.resultAircraftHotelPreferentialMore(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                presenter.showToast(message);
                // The view is still answered with null, so it hears back on every error. On a
                // forced logout it gets no call at all, and only the loading indicator is hidden.
                body.resultAircraftHotelPreferentialMore(null);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }
}
