/*
 * Submits a ticket order, optionally bundled with ancillaries, a hotel room and interest use, and
 * confirms insurance choices for a shopping cart. In both methods the giveUpFeature flag chooses
 * between the original endpoints (true) and the V2 endpoints (false). For order creation the flag
 * also chooses the traveler payload and whether the response is converted with new2old before
 * delivery. Results reach the TicketOrderCallback. A successful order also refreshes the user's
 * info through UserInfoManager and records a success analytics event.
 */
package app.payment;

import callback.TicketOrderCallback;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.TravelerModel;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.dto.CreateOrderAuxiliarybackDTO;
import com.belletra.ticket.model.response.submitorder.response.OrderDataBean;
import com.belletra.ticket.model.response.ticket.InsuranceBean;
import com.belletra.ticket.util.Analytics;
import app.userinfo.UserInfoManager;
import http.ResponseCallback;
import http.ViewCallback;

import java.util.ArrayList;
import java.util.List;

public class CreateOrderRequest extends BaseRequest<TicketOrderCallback> {

	public CreateOrderRequest(Object lifeSender, ViewCallback uiHandler,
			TicketOrderCallback target) {
		super(lifeSender, uiHandler, target);
	}

	public void createOrder(String shoppingCartId,
						   String isMailTrip,
						   String ancillaryId,
						   List<CreateOrderAuxiliarybackDTO> auxiliarygo,
						   List<CreateOrderAuxiliarybackDTO> auxiliaryback,
							List<CreateOrderAuxiliarybackDTO> auxiliarygoOfEAir,
							List<CreateOrderAuxiliarybackDTO> auxiliarybackOfEAir,
						   String beginDay,
						   String endDay,
						   String hotelId,
						   String roomId,
						   String roomNum,
						   String roomTotalPrice,
						   List<String> traveler,
						   ArrayList<TravelerModel> travelerModels,
						   String useInterest,
						   String userLinkEmail,
						   String userLinkPhone,
						   String userLinkMan,
						   boolean giveUpFeature) {
		RequestParams params = new RequestParams();
		params.put("shoppingCartId", shoppingCartId);
		// This wire key starts with a capital I, unlike the other keys.
		params.put("IsMailTrip", isMailTrip);
		params.put("ancillaryId", ancillaryId);
		params.put("auxiliarygo", auxiliarygo);
		params.put("auxiliaryback", auxiliaryback);
		params.put("beginDay",beginDay);
		params.put("endDay", endDay);
		params.put("hotelId", hotelId);
		params.put("roomId", roomId);
		params.put("roomNum", roomNum);
		params.put("roomTotalPrice", roomTotalPrice);
		// With giveUpFeature the plain traveler strings are sent; otherwise the TravelerModel list
		// goes under the same key.
		params.put("traveler", giveUpFeature ? traveler : travelerModels);
		params.put("useInterest", useInterest);
		params.put("userLinkEmail",userLinkEmail);
		params.put("userLinkPhone",userLinkPhone);
		params.put("userLinkMan",userLinkMan);
		// Both EAir lists are dereferenced without a null check, so callers must pass non-null
		// lists. An empty list leaves its key out of the body entirely.
		if(auxiliarygoOfEAir.size()>0){
            params.put("auxiliarygoOfEAir", auxiliarygoOfEAir);
        }
        if(auxiliarybackOfEAir.size()>0) {
            params.put("auxiliarybackOfEAir", auxiliarybackOfEAir);
        }

		postJson()
				.url(giveUpFeature ? API.createOrder() : API.createOrderV2())
				.params(params)
				.build()
				.execute(new ResponseCallback<ResponseObject<OrderDataBean>>(){

					@Override
					public void onError(String code, String detail, String errorMsg) {
						presenter.showFailure(null);
						// Failure uses the same callback as success, with null data. The second
						// and third arguments are errorMsg and detail here, but code and message
						// on success.
						body.onCreateTicketOrderSuccess(null,errorMsg,detail);
						Analytics.trackFailure("Flight_CreatOrder_EventID",detail);
					}

					@Override
					public void onForceLogout() {
						presenter.hideLoading();
					}

					@Override
					public void onSuccess(ResponseObject<OrderDataBean> response) {
						if(!giveUpFeature){
							// V2 content is converted in place before the callback sees it.
							// getContent() is dereferenced here, so a V2 success with null content
							// throws a NullPointerException.
							response.getContent().new2old();
						}
						body.onCreateTicketOrderSuccess(response.getContent(),response.code,response.message);

						// Runs after the callback and refreshes user info, passing null as the
						// second argument.
						UserInfoManager.getInstance().fetchUserInfo(presenter, null);
						Analytics.trackSuccess("Flight_CreatOrder_EventID");
					}
				});
	}

	public void requestInsuranceConfirm(ArrayList<InsuranceBean> insuranceIdWithPassengerIds,String shoppingCartId, boolean giveUpFeature){
		RequestParams params = new RequestParams();
		params.put("insuranceIdWithPassengerIds", insuranceIdWithPassengerIds);
		params.put("shoppingCartId", shoppingCartId);
		// giveUpFeature true selects the original insurance endpoint; false selects the V2 one.
		String url;
		if(giveUpFeature){
			url = API.insuranceConfirm();
		}else{
			url = API.insuranceConfirmV2();
		}
		postJson()
				.url(url)
				.params(params)
				.build()
				.execute(new ResponseCallback<ResponseObject<InsuranceBean>>(){

					@Override
					public void onError(String code, String detail, String errorMsg) {
						presenter.showFailure(null);
					}

					// Left empty, so a forced logout here makes no presenter call, unlike the
					// other requests in this package.
					@Override
					public void onForceLogout() {

					}

					@Override
					public void onSuccess(ResponseObject<InsuranceBean> response) {
						// Only success reaches the callback; an error ends at showFailure(null)
						// without notifying body.
						presenter.showFailure(null);
						body.insuranceConfirm(response.getContent(),response.code,response.message);
					}
				});
	}
}
