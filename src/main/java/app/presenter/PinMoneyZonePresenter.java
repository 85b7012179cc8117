/*
 * Posts the begin city, end city and user group to the pin-money flight list endpoint and passes
 * the response content to the callback. Both success and error end in resultPocketLineByAddress;
 * on error the value is null. On forced logout only hideLoading is called, and the callback is
 * never invoked.
 */
package app.presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.pocket.PocketStartEndContentBean;

import app.callback.PocketLineByAddressCallback;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Loads the pin-money flights between two cities for a user group.
 */
public class PinMoneyZonePresenter extends BaseRequest<PocketLineByAddressCallback> {

    public PinMoneyZonePresenter(Object tag, ViewCallback presenter, PocketLineByAddressCallback view) {
        super(tag, presenter, view);
    }

    public void queryPocketLineByAddress(String beginCity, String endCity, String userGroup) {
        RequestParams params = new RequestParams();
        params.put("beginCity", beginCity);
        params.put("endCity", endCity);
        params.put("userGroup", userGroup);
        // All three parameters are put in as given, with no check for null or empty values before
        // the request is built.
        postJson().url(API.pinMoneyFlightListBettween()).params(params).build().execute(new ResponseCallback<ResponseObject<PocketStartEndContentBean>>() {
            @Override
            public void onSuccess(ResponseObject<PocketStartEndContentBean> data) {
                // getContent() is passed on as is and may be null, so the callback has to handle
                // null on success just as on error.
                body.resultPocketLineByAddress(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                presenter.showToast(message);
                // Called after the toast so the callback still gets a result. The null passed here
                // is the same value a success with no content delivers, so the callback cannot
                // tell the two apart by value alone.
                body.resultPocketLineByAddress(null);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }
}
