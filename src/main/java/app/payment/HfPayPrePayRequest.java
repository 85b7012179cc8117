/*
 * Requests Hf prepayment data for an order and passes the untyped response content to
 * resultHfPayOrderPay on the callback. requestHfPayInfo either posts the request itself
 * (giveUpFeature true) or delegates to requestHfPayInfoDirect (false). Both paths post orderNo and
 * the integer orderTypeCode to API.hfPayPrePayInfo() and handle responses identically, so the flag
 * does not change the request sent. Errors become a toast plus a flight pay-order failure
 * analytics event, and a forced logout hides loading.
 */
package app.payment;

import callback.HfPayCallback;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.util.Analytics;
import http.ResponseCallback;
import http.ViewCallback;

public class HfPayPrePayRequest extends BaseRequest<HfPayCallback> {

	public HfPayPrePayRequest(Object lifeSender, ViewCallback uiHandler,
			HfPayCallback target) {
		super(lifeSender, uiHandler, target);
	}

	public void requestHfPayInfo(String orderNo,int orderTypeCode, boolean giveUpFeature) {
		if(!giveUpFeature){
			requestHfPayInfoDirect(orderNo, orderTypeCode);
		}else{
			RequestParams params = new RequestParams();
			params.put("orderNo", orderNo);
			// orderTypeCode is an int here, unlike the string code the Alipay and cashier requests
			// send.
			params.put("orderTypeCode", orderTypeCode);
			postJson().url(API.hfPayPrePayInfo())
					.params(params)
					.build()
					.execute(new ResponseCallback<ResponseObject<Object>>() {

						@Override
						public void onError(String code, String detail, String errorMsg) {
							presenter.showToast(detail);
							Analytics.trackFailure("Flight_PayOrder_EventID",detail);
						}

						@Override
						public void onForceLogout() {
							presenter.hideLoading();
						}

						@Override
						public void onSuccess(
                            ResponseObject<Object> response) {
							// The content is typed only as Object, so the callback has to
							// interpret its shape.
							body.resultHfPayOrderPay(response.getContent());
						}

					});
		}

	}

	/**
	 * Can be called directly; it has no giveUpFeature branch.
	 */
	public void requestHfPayInfoDirect(String orderNo, int orderTypeCode) {
		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("orderTypeCode",orderTypeCode);
		postJson().url(API.hfPayPrePayInfo())
				.params(params)
				.build()
				.execute(new ResponseCallback<ResponseObject<Object>>() {

					@Override
					public void onError(String code, String detail, String errorMsg) {
						presenter.showToast(detail);
						Analytics.trackFailure("Flight_PayOrder_EventID",detail);
					}

					@Override
					public void onForceLogout() {
						presenter.hideLoading();
					}

					@Override
					public void onSuccess(
							ResponseObject<Object> response) {
						body.resultHfPayOrderPay(response.getContent());
					}

				});
	}

}
