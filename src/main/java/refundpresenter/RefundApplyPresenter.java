/*
 * Holds two flows. applyRefund posts a ticket refund, opened by showInfo(null) and closed by
 * showFailure, and reaches the view only on success. applyRefundGoods and queryRefundResult share
 * requestRefundGoods on one endpoint; they differ only in the reason sent and in how an error is
 * reported.
 */
package refundpresenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.RefundGoodsApplyRes;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.dto.RefundTicketPaxInfoDTO;

import java.util.List;

import http.ResponseCallback;
import http.ViewCallback;
import refundview.RefundApplyView;

/**
 * Applies a ticket refund, or a refund of value-add goods, and reports the server's answer.
 */
public class RefundApplyPresenter extends BaseRequest<RefundApplyView> {

    public RefundApplyPresenter(Object tag, ViewCallback presenter, RefundApplyView view) {
        super(tag, presenter, view);
    }

    public void applyRefund(String iata, List<RefundTicketPaxInfoDTO> paxIdsInfos, String refundType, String reason, String orderNo) {
        // Opens the call. Success closes it with showFailure(null), an error with
        // showFailure(message).
        presenter.showInfo(null);
        RequestParams params = new RequestParams();
        params.put("iata", iata);
        params.put("paxIdsInfos", paxIdsInfos);
        params.put("refundType", refundType);
        params.put("reason", reason);
        params.put("orderNo", orderNo);
        postJson().url(API.applyRefundTicket()).params(params).build().execute(new ResponseCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                presenter.showFailure(null);
                // The answer is typed as BaseData, so the view gets the whole response object
                // rather than a content field.
                body.onRefundTicketApplySuccess(data);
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

    public void applyRefundGoods(String orderId, List<String> refundIds, String reason) {
        requestRefundGoods(orderId, refundIds, reason, false);
    }

    /**
     * There is no separate query endpoint: the refund endpoint answers with the refund result of
     * the given goods.
     */
    public void queryRefundResult(String orderId, List<String> refundIds) {
        // A query sends null as the reason; otherwise its request matches an apply.
        requestRefundGoods(orderId, refundIds, null, true);
    }

    private void requestRefundGoods(String orderId, List<String> refundIds, String reason, boolean query) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        params.put("refundIds", refundIds);
        params.put("reason", reason);
        postJson().url(API.applyRefundSingleValueAdd()).params(params).build().execute(new ResponseCallback<ResponseObject<RefundGoodsApplyRes>>() {
            @Override
            public void onSuccess(ResponseObject<RefundGoodsApplyRes> data) {
                // Answers to both apply and query reach onRefundGoodsApplySuccess, so the callback
                // alone does not tell the view which one it was.
                body.onRefundGoodsApplySuccess(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                // The message is shown for apply and query alike; only a query also reaches the
                // view.
                presenter.showFailure(message);
                // The result screen waits on an answer, so a failed query reaches it as a failed
                // result carrying the message.
                if (query) {
                    // A new result with only msg set. For example, the message "timeout" gives a
                    // res whose other fields keep their constructor values.
                    RefundGoodsApplyRes res = new RefundGoodsApplyRes();
                    res.setMsg(message);
                    body.onRefundGoodsApplySuccess(res);
                }
            }

            @Override
            public void onForceLogout() {
                // A forced logout reaches the view in neither flow.
                presenter.hideLoading();
            }
        });
    }
}
