/*
 * Loads pages of order list data from two endpoints, a Double11 list by user and a searchable V2
 * list, through the shared requestOrderList. Each loader fixes the page size at 40 rows and tells
 * requestOrderList whether the result is the Double11 list and which search bean, if any, to hand
 * back. On success fillAirCompany attaches the matching AirCompany to each list item before
 * onOrderListLoaded runs; errors only show a toast.
 */
package app.payment;

import callback.OrderListCallback;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.order.AirCompany;
import com.belletra.ticket.model.response.order.OrderListDataBean;
import com.belletra.ticket.model.response.order.OrderListItemBean;
import com.belletra.ticket.util.ValueUtils;
import http.ResponseCallback;
import http.ViewCallback;

public class OrderListRequest extends BaseRequest<OrderListCallback> {

	public OrderListRequest(Object lifeSender, ViewCallback uiHandler,
							OrderListCallback target) {
		super(lifeSender, uiHandler, target);
	}

	public void loadDouble11OrderList(String userId, String type, Integer page) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("type", type);
		params.put("page",page);
		params.put("rows",40);
		// Double11 results carry isDouble11 true and no search bean.
		requestOrderList(API.double11OrderList(), params, true,null);
	}

	public void loadSearchOrderList(String searchType,Integer type, Integer page, OrderListItemBean search) {
		RequestParams params = new RequestParams();
		params.put("searchType", searchType);
		params.put("rows",40);
		params.put("type",type);
		params.put("page",page);
		// The search bean is not sent to the server; it is only handed back with the result.
		requestOrderList(API.ticketOrderListV2(), params, false, search);
	}

	public final void requestOrderList(String url,RequestParams params,
								  final boolean isDouble11,final OrderListItemBean search) {
		postJson().url(url)
				.params(params)
				.build()
				.execute(new ResponseCallback<ResponseObject<OrderListDataBean>>() {

					@Override
					public void onError(String code, String detail, String errorMsg) {
						presenter.showToast(detail);
					}

					@Override
					public void onForceLogout() {
						presenter.hideLoading();
					}

					@Override
					public void onSuccess(
							ResponseObject<OrderListDataBean> response) {
						body.onOrderListLoaded(fillAirCompany(response.getContent()), isDouble11, search);
					}
				});
	}

	//给orderList的数据补上AirCompany字段
	public final OrderListDataBean fillAirCompany(OrderListDataBean orderData) {
		// Nothing is filled when the data is null, the airline map is empty or the list is empty;
		// the bean is returned as it is.
		if( orderData != null
				&& !ValueUtils.isEmptyMap(orderData.getAirCompanyMap())
				&& !ValueUtils.isEmptyCollection(orderData.getList())) {
			for(OrderListItemBean item : orderData.getList()) {
				// Each item's airline is looked up by its airCompanyId and cast to AirCompany; an
				// id absent from the map sets null.
				item.setAirCompany((AirCompany) orderData.getAirCompanyMap().get(item.getAirCompanyId()));
			}
		}

		return orderData;
	}
}
