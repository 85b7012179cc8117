/*
 * Posts the combined cashier prepay request and passes the returned CashierPayInfoBean to
 * resultCashierPayOrderPay. The caller's payType is sent under the key assignPayType, alongside
 * orderNo and orderTypeCode. Errors are shown as a toast and logged under the same flight
 * pay-order analytics event the other prepay requests use. A forced logout only hides loading,
 * although this method never shows loading itself.
 */
package app.payment;

import callback.CashierPayCallback;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.pay.CashierPayInfoBean;
import com.belletra.ticket.util.Analytics;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * 综合支付下单接口
 */
public class CashierPayPrePayRequest extends BaseRequest<CashierPayCallback> {

	public CashierPayPrePayRequest(Object lifeSender, ViewCallback uiHandler,
			CashierPayCallback target) {
		super(lifeSender, uiHandler, target);
	}

	public void requestCashierPayInfo(String orderNo,String orderTypeCode,String payType) {

		RequestParams params = new RequestParams();
		params.put("orderNo", orderNo);
		params.put("orderTypeCode", orderTypeCode);
		// The key is assignPayType, not payType, so renaming the parameter does not change the
		// body.
		params.put("assignPayType",payType);
		postJson().url(API.cashierPayPrePayInfo())
				.params(params)
				.build()
				.execute(new ResponseCallback<ResponseObject<CashierPayInfoBean>>() {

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
							ResponseObject<CashierPayInfoBean> response) {
						body.resultCashierPayOrderPay(response.getContent());
					}

				});
	}




}
