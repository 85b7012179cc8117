/*
 * Posts an order cancellation with the order id, type and type code, showing a loading message
 * while it runs. On failure the server's detail text goes to presenter.showFailure. On success
 * showFailure(null) is called and then onCancelOrderSuccess on the callback, so the callback is
 * reached only when the request succeeds.
 */
package app.payment;

import callback.CancelOrderCallback;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.BaseData;
import com.belletra.ticket.model.common.RequestParams;
import http.ResponseCallback;
import http.ViewCallback;

public class CancelTicketOrderRequest extends BaseRequest<CancelOrderCallback> {

	public CancelTicketOrderRequest(Object lifeSender, ViewCallback uiHandler,
			CancelOrderCallback target) {
		super(lifeSender, uiHandler, target);
	}

	public void cancelOrder(String orderId,String orderType,String orderTypeCode) {
		presenter.showLoading("正在取消");
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("orderType", orderType);
		params.put("orderTypeCode", orderTypeCode);
		postJson().url(API.cancelTicketOrder())
				.params(params)
				.build()
				.execute(new ResponseCallback<BaseData>(){

          @Override
          public void onError(String code, String detail, String errorMsg) {
            presenter.showFailure(detail);
          }

					@Override
					public void onForceLogout() {
						presenter.hideLoading();
					}

					@Override
					public void onSuccess(BaseData response) {
						// Called with null before the callback; this is the same presenter call
						// the error path makes with the detail text.
						presenter.showFailure(null);
						body.onCancelOrderSuccess();
					}
				});
	}
}
