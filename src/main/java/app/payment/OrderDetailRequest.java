/*
 * Loads a ticket order's detail and, before handing it to resultOrderDetail, copies each
 * passenger's display name into that passenger's goods entries. The caller's list position and
 * OrderListItemBean are passed to the callback unchanged, alongside the detail. The showLoading
 * flag, set with setShowLoading before loading, decides whether a loading state is shown and later
 * cleared with showFailure(null). Error detail is shown as a toast whatever the flag.
 */
package app.payment;

import android.text.TextUtils;

import callback.OrderDetailCallback;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.order.OrderDescDataBean;
import com.belletra.ticket.model.response.order.OrderDescGoodsInfo;
import com.belletra.ticket.model.response.order.OrderDescList2Bean;
import com.belletra.ticket.model.response.order.OrderListItemBean;
import com.belletra.ticket.util.ValueUtils;
import http.ResponseCallback;
import http.ViewCallback;

public class OrderDetailRequest extends
		BaseRequest<OrderDetailCallback> {

	/**
	 * Read again inside the callbacks, so it must not change before the response arrives, or the
	 * loading state will be shown without being cleared, or cleared without being shown.
	 */
	public boolean showLoading;

	public OrderDetailRequest(Object lifeSender,
							  ViewCallback uiHandler,
							  OrderDetailCallback target) {
		super(lifeSender, uiHandler, target);
	}



	public void loadOrderDetail(String orderId, String orderType,String orderTypeCode, int position, OrderListItemBean orderItem) {
		if(showLoading){
			presenter.showLoading(null);
		}

		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// orderType arrives as a string and is sent as an int through ValueUtils.toIntSafe.
		params.put("orderType", ValueUtils.toIntSafe(orderType));
		params.put("orderTypeCode",orderTypeCode);
		postJson().url(API.ticketOrderDetail())
				.params(params)
				.build()
				.execute(new ResponseCallback<ResponseObject<OrderDescDataBean>>() {

          @Override
          public void onError(String code, String detail, String errorMsg) {
            if(showLoading){
              presenter.showFailure(null);
            }
            presenter.showToast(detail);
          }

          @Override
					public void onForceLogout() {
						presenter.hideLoading();
					}

					@Override
					public void onSuccess(
							ResponseObject<OrderDescDataBean> response) {
						if(showLoading){
							presenter.showFailure(null);
						}

						OrderDescDataBean orderDescDataBean = response
								.getContent();
						body.resultOrderDetail(fillPassengerNames(orderDescDataBean), position, orderItem);
					}
				});
	}

	/**增加旅客姓名*/
	public final OrderDescDataBean fillPassengerNames(OrderDescDataBean orderData) {
		// A null bean or an empty passenger list returns the input unchanged.
		if(orderData != null && !ValueUtils.isEmptyCollection(orderData.getList2())) {
			for (OrderDescList2Bean passengers : orderData.getList2()){
				// The last name comes before the first name with no separator: Lname Li and Fname
				// Wei give LiWei. If both are empty, the passenger's ready-made piName is used
				// instead.
				String piName = "";
				String piLastName = passengers.getPiLname();
				String piFirstName = passengers.getPiFname();
				if(!TextUtils.isEmpty(piLastName)){
					piName += piLastName;
				}

				if(!TextUtils.isEmpty(piFirstName)){
					piName += piFirstName;
				}

				if(TextUtils.isEmpty(piName)){
					piName = passengers.getPiName();
				}

				// Each passenger's goods list and its extensionParameters orders object are
				// dereferenced without null checks. The name is written into them, so orderData is
				// modified in place and the same object is returned.
				for(OrderDescGoodsInfo good : passengers.getGoodsList()) {
					good.extensionParameters.getOrders().setPiName(piName);
				}
			}
		}
		return orderData;
	}
	
	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

}
