/*
 * Sends a request to delete one saved passenger by id and reports the outcome through two
 * callbacks. On success a fixed message is shown through presenter and then body is notified. On
 * error the server's message goes to showFailure. On forced logout only hideLoading is called.
 * body hears only about success.
 */
package app.passenger;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;

import callback.CrewDeleteCallback;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Deletes one saved passenger by id.
 */
public class CrewDeletePresenter extends BaseRequest<CrewDeleteCallback> {

    public CrewDeletePresenter(Object tag, ViewCallback presenter, CrewDeleteCallback view) {
        super(tag, presenter, view);
    }

    public void deleteCrew(String id) {
        // Called before the request is posted, ahead of any response callback.
        presenter.showInfo(null);
        RequestParams params = new RequestParams();
        params.put("id", id);
        postJson().url(API.INSTANCE.deleteCrew()).params(params).build().execute(new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                presenter.showMessage("删除成功", true, true);
                // Called after showMessage. On error and on forced logout body is never called, so
                // no result reaches it in those cases.
                body.onDeleteCrewSuccess();
            }

            @Override
            public void onError(String data, String message, String code) {
                presenter.showFailure(message);
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }
}
