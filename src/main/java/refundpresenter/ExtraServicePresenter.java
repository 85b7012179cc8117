/*
 * Posts the order id to the single value-add endpoint and passes the goods, with their refundable
 * state, to RefundGoodsView. Success hides loading before the view is told. An error shows the
 * message through showFailure and leaves the view uncalled. A forced logout only hides loading.
 */
package refundpresenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.RefundGoodsRes;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;
import refundview.RefundGoodsView;

/**
 * Queries the value-add goods of an order and whether they can be refunded.
 */
public class ExtraServicePresenter extends BaseRequest<RefundGoodsView> {

    public ExtraServicePresenter(Object tag, ViewCallback presenter, RefundGoodsView view) {
        super(tag, presenter, view);
    }

    public void queryRefundGoods(String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        postJson().url(API.getSingleValueAdd()).params(params).build().execute(new ResponseCallback<ResponseObject<RefundGoodsRes>>() {
            @Override
            public void onSuccess(ResponseObject<RefundGoodsRes> data) {
                presenter.hideLoading();
                // getContent() is passed on unchecked, so the view can receive null content.
                body.resultRefundGoodsQuery(data.getContent());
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
