/*
 * Both public entry points lead to one POST that differs only in the segmentType sent ("1" or
 * "2"). That same value comes back with the answer, so TicketDetailView can tell the legs apart.
 * The home flag picks between the two value-add list endpoints. The call is bracketed:
 * showInfo(null) before sending, then showFailure(null) on success and on error, or hideLoading on
 * a forced logout.
 */
package order;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.valueadd.ValueAddContentMapBean;

import java.util.List;

import http.ResponseCallback;
import http.ViewCallback;
import orderview.TicketDetailView;

/**
 * Asks which value-added goods (baggage, meals, lounge) can be bought with a booking: submitOrder
 * for the outbound leg from the booking form, queryValueAddService for the return leg.
 */
public class OrderPresenter extends BaseRequest<TicketDetailView> {

    public OrderPresenter(Object tag, ViewCallback presenter, TicketDetailView view) {
        super(tag, presenter, view);
    }

    /**
     * Despite its name, this sends no order. It only loads the outbound leg's goods with
     * segmentType "1".
     */
    public void submitOrder(String orderId, String iataCode, String ancillaryId, String ruleId, String shoppingCartId,
                            String haveFreeLuggage, List<String> passengerIds, List<String> idNos, boolean home) {
        loadValueAddService("1", orderId, iataCode, ancillaryId, ruleId, shoppingCartId, haveFreeLuggage, passengerIds, idNos, home);
    }

    public void queryValueAddService(String orderId, String iataCode, String ancillaryId, String ruleId, String shoppingCartId,
                                     String haveFreeLuggage, List<String> passengerIds, List<String> idNos, boolean home) {
        loadValueAddService("2", orderId, iataCode, ancillaryId, ruleId, shoppingCartId, haveFreeLuggage, passengerIds, idNos, home);
    }

    /**
     * home bookings use the first endpoint, like CreateOrderRequest. On an error the view gets a
     * null bean, so the booking goes on without goods.
     */
    private void loadValueAddService(String segmentType, String orderId, String iataCode, String ancillaryId, String ruleId,
                                     String shoppingCartId, String haveFreeLuggage, List<String> passengerIds, List<String> idNos, boolean home) {
        // Runs before the request is built. Success and error both follow it with
        // showFailure(null).
        presenter.showInfo(null);
        RequestParams params = new RequestParams();
        params.put("id", orderId);
        params.put("iata", iataCode);
        params.put("ancillaryId", ancillaryId);
        params.put("ruleId", ruleId);
        params.put("shoppingCartId", shoppingCartId);
        params.put("haveFreeLuggage", haveFreeLuggage);
        params.put("passengerIds", passengerIds);
        params.put("idNos", idNos);
        // The segmentType captured here is handed back in every answer, so calls for both legs can
        // be in flight at once.
        params.put("segmentType", segmentType);
        // When home is true this uses valueAddServiceList; when false it uses
        // valueAddServiceListV2.
        postJson().url(home ? API.valueAddServiceList() : API.valueAddServiceListV2()).params(params).build()
                .execute(new ResponseCallback<ResponseObject<ValueAddContentMapBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<ValueAddContentMapBean> data) {
                        presenter.showFailure(null);
                        // getContent() is passed on unchecked, so an answer without content
                        // reaches the view as null, the same as an error.
                        body.resultValueAddService(data.getContent(), segmentType);
                    }

                    @Override
                    public void onError(String data, String message, String code) {
                        presenter.showFailure(null);
                        body.resultValueAddService(null, segmentType);
                    }

                    @Override
                    public void onForceLogout() {
                        // Only the loading state ends here. The view gets no resultValueAddService
                        // for this leg.
                        presenter.hideLoading();
                    }
                });
    }
}
