/*
 * Posts the airline code, the passengers' ticket info, the refund type and the order number to the
 * refund-cost endpoint. showInfo(null) opens the call. Success closes it with showFailure(null)
 * and hands the content to the view. An error closes it with showFailure carrying the message and
 * never reaches the view. A forced logout only hides loading.
 */
package presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.RefundCalculateRes;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.dto.RefundTicketPaxInfoDTO;

import java.util.List;

import contract.RefundCalculateView;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Asks the server what a refund of the chosen tickets costs; refundType is VOLUNTARY or
 * INVOLUNTARY.
 */
public class RefundCalculatePresenter extends BaseRequest<RefundCalculateView> {

    public RefundCalculatePresenter(Object tag, ViewCallback presenter, RefundCalculateView view) {
        super(tag, presenter, view);
    }

    public void calculateRefund(String iata, List<RefundTicketPaxInfoDTO> paxIdsInfos, String refundType, String orderNo) {
        presenter.showInfo(null);
        RequestParams params = new RequestParams();
        params.put("iata", iata);
        params.put("paxIdsInfos", paxIdsInfos);
        params.put("refundType", refundType);
        params.put("orderNo", orderNo);
        postJson().url(API.calculateRefundTicketCost()).params(params).build().execute(new ResponseCallback<ResponseObject<RefundCalculateRes>>() {
            @Override
            public void onSuccess(ResponseObject<RefundCalculateRes> data) {
                presenter.showFailure(null);
                // The view is told only on success, so after a failure it gets no
                // resultRefundTicketCalculate and must not wait for one.
                body.resultRefundTicketCalculate(data.getContent());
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
