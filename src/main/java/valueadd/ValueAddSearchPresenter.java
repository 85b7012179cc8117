/*
 * Looks up value-added services by ID card, code and name with one JSON POST request. The loading
 * view is updated at the start and on each outcome, a successful response's content is passed to
 * resultView, and both outcomes are tracked in Analytics. Errors reach only the loading view.
 */
package valueadd;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseArray;
import com.belletra.ticket.model.response.valueadd.ValueAddSelectDataBean;
import com.belletra.ticket.util.Analytics;

import valueaddview.ValueAddListCallback;
import http.ResponseCallback;
import http.ViewCallback;

public class ValueAddSearchPresenter extends BaseRequest<ValueAddListCallback> {

    public ValueAddSearchPresenter(Object tag, ViewCallback loadingView, ValueAddListCallback resultView) {
        super(tag, loadingView, resultView);
    }

    public void searchByIdCard(String iata, String idCard, String code, String name) {
        // loadingView is used here and in every callback without a null check, so it must be
        // non-null.
        loadingView.showInfo(null);

        RequestParams params = new RequestParams();
        params.put("iata", iata);
        params.put("idCardNum", idCard);
        params.put("identifierCode", code);
        params.put("userName", name);

        postJson().url(API.findValueAddByParams()).params(params).build().execute(new ResponseCallback<ResponseArray<ValueAddSelectDataBean>>() {
            @Override
            public void onSuccess(ResponseArray<ValueAddSelectDataBean> object) {
                loadingView.showFailure(null);
                // The content list is passed on as returned, with no check for null or empty.
                resultView.resultValueAddList(object.getContent());

                Analytics.trackSuccess("AddService_SearchByID_EventID");
            }

            @Override
            public void onError(String code, String info, String tag) {
                // The error code and tag are dropped; resultView is never told of the failure.
                loadingView.showFailure(info);

                Analytics.trackFailure("AddService_SearchByID_EventID", info);
            }

            @Override
            public void onForceLogout() {
                // Forced logout hides loading without calling resultView or tracking an event.
                loadingView.hideLoading();
            }
        });
    }
}
