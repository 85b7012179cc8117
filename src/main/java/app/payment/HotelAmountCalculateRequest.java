/*
 * Asks the server to recalculate the hotel price for a stay and returns the result to
 * resultCaculateHotelAmount. The stay is given as millisecond start and end times, which are
 * formatted to yyyy-MM-dd dates before posting, together with the hotel, room, room count and
 * shopping cart ids. A loading message is shown first. On failure the server's detail is shown; on
 * success showFailure(null) is called and then the callback.
 */
package app.payment;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.HotelAmountCaculateResultBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.util.DateUtil;
import callback.HotelAmountCallback;
import http.ResponseCallback;
import http.ViewCallback;

public class HotelAmountCalculateRequest extends
		BaseRequest<HotelAmountCallback> {

	public HotelAmountCalculateRequest(Object lifeSender, ViewCallback uiHandler,
			HotelAmountCallback target) {
		super(lifeSender, uiHandler, target);
	}

	public void calculateHotelAmount(
							   long startTime,
							   long endTime,
							   String hotelId,
							   String sceneId,
							   String roomAmount,
							   String siteShoppingCartId) {
		presenter.showLoading("重新计算价格中");
		RequestParams params = new RequestParams();
		// A time of zero or less is sent as a null date: startTime 0 gives a null beginDay, while
		// a positive millisecond value becomes its formatted day.
		params.put("beginDay", startTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", startTime));
		params.put("endDay", endTime <= 0 ? null : DateUtil.formatMillis("yyyy-MM-dd", endTime));
		params.put("hotelId", hotelId);
		// sceneId travels as roomId, and roomAmount as roomNum.
		params.put("roomId", sceneId);
		params.put("roomNum", roomAmount);
		params.put("shoppingCartId", siteShoppingCartId);

		postJson().url(API.calculateHotelAmount())
				.params(params)
				.build()
				.execute(new ResponseCallback<ResponseObject<HotelAmountCaculateResultBean>>(){

					@Override
					public void onError(String code, String detail, String errorMsg) {
						presenter.showFailure(detail);
					}

					@Override
					public void onForceLogout() {
						presenter.hideLoading();
					}

					@Override
					public void onSuccess(ResponseObject<HotelAmountCaculateResultBean> response) {
						presenter.showFailure(null);
						// The original time, hotel, room and count arguments are handed back
						// alongside the result, so the callback receives the query that produced
						// it.
						body.resultCaculateHotelAmount(response.getContent(),  startTime, endTime, hotelId, sceneId,roomAmount);
					}
				});
	}
}
