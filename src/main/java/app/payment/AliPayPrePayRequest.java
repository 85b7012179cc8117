/*
 * Requests Alipay prepayment data for an order from one of three endpoints and hands the returned
 * AliPayInfoBean to the callback's resultAliPayOrderPay. requestAliPayInfo does the dispatching:
 * orderTypeCode INTEREST goes to requestAliPayInfoWip; otherwise giveUpFeature picks the original
 * endpoint (true) or requestAliPayInfoV2 (false). Every variant posts the same orderNo and
 * orderTypeCode body. On error each variant shows the detail as a toast and records it under the
 * flight pay-order analytics event, and on a forced logout it hides loading.
 */
package app.payment;

import callback.AliPayCallback;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.pay.AliPayInfoBean;
import com.belletra.ticket.util.Analytics;
import http.ResponseCallback;
import http.ViewCallback;

public class AliPayPrePayRequest extends BaseRequest<AliPayCallback> {

	public AliPayPrePayRequest(Object lifeSender, ViewCallback uiHandler,
			AliPayCallback target) {
		super(lifeSender, uiHandler, target);
	}

	public void requestAliPayInfo(String orderNo,String orderTypeCode, boolean giveUpFeature) {
		// The INTEREST check comes first, so it wins over giveUpFeature: for example ("A1",
		// "INTEREST", true) still goes to the Wip endpoint. The null test keeps a null code from
		// throwing and sends it down the giveUpFeature branches.
		if(orderTypeCode!=null&&orderTypeCode.equals("INTEREST")){
			requestAliPayInfoWip(orderNo, orderTypeCode);
		} else
		if(!giveUpFeature){
			requestAliPayInfoV2(orderNo,orderTypeCode);
		}else{
			RequestParams params = new RequestParams();
			params.put("orderNo", orderNo);
			params.put("orderTypeCode", orderTypeCode);
			postJson().url(API.aliPayPrePayInfo())
					.params(params)
					.build()
					.execute(new ResponseCallback<ResponseObject<AliPayInfoBean>>() {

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
								ResponseObject<AliPayInfoBean> response) {
							// Only getContent() is forwarded; the response's code and message are
							// not passed on.
							body.resultAliPayOrderPay(response.getContent());
						}

					});
		}

	}

	public void requestAliPayInfoV2(String orderNo,String orderTypeCode) {
		// Repeats the INTEREST diversion, so code that calls this method directly still reaches
		// the Wip endpoint for that order type.
		if(orderTypeCode!=null&&orderTypeCode.equals("INTEREST")){
			requestAliPayInfoWip(orderNo, orderTypeCode);
		} else {
			RequestParams params = new RequestParams();
			params.put("orderNo", orderNo);
			params.put("orderTypeCode", orderTypeCode);
			postJson().url(API.aliPayPrePayInfoV2())
					.params(params)
					.build()
					.execute(new ResponseCallback<ResponseObject<AliPayInfoBean>>() {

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
								ResponseObject<AliPayInfoBean> response) {
							body.resultAliPayOrderPay(response.getContent());
						}

					});
		}

	}

	/**
	 * Reached for INTEREST orders from both other methods; it does no branching of its own.
	 */
	public void requestAliPayInfoWip(String orderNo,String orderTypeCode) {

		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("orderTypeCode", orderTypeCode);
		postJson().url(API.aliPayPrePayInfoWipV2())
				.params(params)
				.build()
				.execute(new ResponseCallback<ResponseObject<AliPayInfoBean>>() {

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
							ResponseObject<AliPayInfoBean> response) {
						body.resultAliPayOrderPay(response.getContent());
					}

				});
	}

}
