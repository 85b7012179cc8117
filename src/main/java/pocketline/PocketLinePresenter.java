/*
 * Posts the user group to the pin-money flight list endpoint and passes the content to
 * PocketLineCallback. On error the message is toasted and the callback gets null, so it must
 * handle a null bean. A forced logout only hides loading and leaves the callback unanswered.
 */
package pocketline;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.pocket.PocketLineContentBean;

import app.callback.PocketLineCallback;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Loads the pin-money routes offered to a user group.
 */
public class PocketLinePresenter extends BaseRequest<PocketLineCallback> {

    public PocketLinePresenter(Object tag, ViewCallback presenter, PocketLineCallback view) {
        super(tag, presenter, view);
    }

    public void loadByUserGroup(String userGroup) {
        RequestParams params = new RequestParams();
        params.put("userGroup", userGroup);
        postJson().url(API.pinMoneyFlightList()).params(params).build().execute(new ResponseCallback<ResponseObject<PocketLineContentBean>>() {
            @Override
            public void onSuccess(ResponseObject<PocketLineContentBean> data) {
                // getContent() is passed on unchecked, so success can also deliver null.
                body.resultPocketLine(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                presenter.showToast(message);
                body.resultPocketLine(null);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }
}
