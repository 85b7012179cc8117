/*
 * Checks that a passenger name and a ticket number were entered. If both are present, it asks the
 * server to validate the ticket and passes the check result to the listener; otherwise it only
 * shows a hint.
 */
package ticket;

import android.text.TextUtils;

import cn.belletra.belletraStore.R;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.ItineraryCheckResBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;

import ticket.order.callback.ItineraryValidateListener;

public class ItineraryValidatePresenter extends BaseRequest<ItineraryValidateListener> {

    public ItineraryValidatePresenter(Object tag, ViewCallback presenter, ItineraryValidateListener view) {
        super(tag, presenter, view);
    }

    /**
     * The name is checked before the ticket number, so with both empty only the name hint is
     * given. For example, ("", "x") passes the name check, fails on the ticket, shows the ticket
     * hint and returns false. Each hint goes to setProgress as a string resource id.
     */
    public final boolean isValidInput(String ticketNum, String userName) {
        if (TextUtils.isEmpty(userName)) {
            this.presenter.setProgress(R.string.itinerart_passenger_name_hint);
            return false;
        } else if (!TextUtils.isEmpty(ticketNum)) {
            return true;
        } else {
            this.presenter.setProgress(R.string.itinerart_ticket_hint);
            return false;
        }
    }

    public void validateTicket(String ticketNum, String userName) {
        // Invalid input sends no request and shows no loading state; the hint from isValidInput is
        // the only feedback.
        if (isValidInput(ticketNum, userName)) {
            this.presenter.showInfo((String) null);
            RequestParams params = new RequestParams();
            params.put("ticketNum", ticketNum);
            params.put("userName", userName);
            this.postJson().url(API.validateTicketNoValid()).params(params).build().execute(new ResponseCallback<ResponseObject<ItineraryCheckResBean>>() {
                @Override
                public void onSuccess(ResponseObject<ItineraryCheckResBean> data) {
                    // As in order creation, success ends the loading state with showFailure(null)
                    // before the listener gets the content.
                    ItineraryValidatePresenter.this.presenter.showFailure((String) null);
                    ItineraryValidatePresenter.this.body.resultValidateTripOrderPrint(data.getContent());
                }

                @Override
                public void onError(String responseStr, String message, String code) {
                    ItineraryValidatePresenter.this.presenter.showFailure(message);
                }

                @Override
                public void onForceLogout() {
                    // For code 00005 this follows onError, so the failure message is shown before
                    // hideLoading.
                    ItineraryValidatePresenter.this.presenter.hideLoading();
                }
            });
        }
    }

}
