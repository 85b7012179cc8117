/*
 * Looks up value-added services by ticket details through one JSON POST request. searchByTicket
 * shows a loading message, then the response callback clears it and passes the content, code and
 * message to resultView, tracking success in Analytics. On error, a reserved tag is passed to
 * resultView with null content, and any other error is only shown on the loading view. loadingView
 * is null-checked on every use, but resultView is not.
 */
package valueadd;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.valueadd.TicketSelectContentBean;
import com.belletra.ticket.util.ErrorCodeUtil;
import com.belletra.ticket.util.Analytics;

import valueaddview.ValueAddTicketCallback;
import http.ResponseCallback;
import http.ViewCallback;

public class TicketValueAddPresenter extends BaseRequest<ValueAddTicketCallback> {
    public TicketValueAddPresenter(Object tag, ViewCallback loadingView, ValueAddTicketCallback resultView) {
        super(tag, loadingView, resultView);
    }

    public void searchByTicket(String iata, String ticketNo, String passengerName, String passportNo, String flightDepartureDate) {
        if (loadingView != null) {
            loadingView.showInfo("正在查询");
        }
        RequestParams params = new RequestParams();
        params.put("iata", iata);
        params.put("ticketNO", ticketNo);
        params.put("passengerName", passengerName);
        // This value is constant for every call of this method.
        params.put("type", "1");
        params.put("idNo", passportNo);
        params.put("filghtDate", flightDepartureDate);

        postJson().url(API.valueAddServiceByTicketNo()).params(params).build().execute(new ResponseCallback<ResponseObject<TicketSelectContentBean>>() {
            @Override
            public void onSuccess(ResponseObject<TicketSelectContentBean> responseObject) {
                if (loadingView != null) {
                    // Called with null before delivering the result, the same way the reserved-tag
                    // error path does.
                    loadingView.showFailure(null);
                }
                resultView.resultValueAddTicket(responseObject.getContent(), responseObject.code, responseObject.message);

                Analytics.trackSuccess("AddService_SearchByTicket_EventID");
            }

            @Override
            public void onError(String code, String info, String tag) {
                // The branch depends on the tag argument, not on code; the tag is then passed to
                // resultView in the code position.
                if (ErrorCodeUtil.isReservedCode(tag)) {
                    if (loadingView != null) {
                        loadingView.showFailure(null);
                    }
                    resultView.resultValueAddTicket(null, tag, info);
                } else if (loadingView != null) {
                    loadingView.showFailure(info);
                }

                // Failure is tracked in both branches, with the error info as detail.
                Analytics.trackFailure("AddService_SearchByTicket_EventID", info);
            }

            @Override
            public void onForceLogout() {
                // On forced logout no result is delivered; only the loading indicator is hidden.
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
            }
        });
    }
}
