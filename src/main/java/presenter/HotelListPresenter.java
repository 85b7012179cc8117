/*
 * Sends the stay dates, room count and cart id to the hotel list endpoint. On success or error
 * HotelListView gets a new ArrayList, while a forced logout only hides loading and sends the view
 * nothing.
 */
package presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.HotelBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseArray;

import java.util.ArrayList;

import contract.HotelListView;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Loads the hotels that can be booked with the flights in a shopping cart.
 */
public class HotelListPresenter extends BaseRequest<HotelListView> {

    public HotelListPresenter(Object tag, ViewCallback presenter, HotelListView view) {
        super(tag, presenter, view);
    }

    /**
     * The dates and room count are sent as the caller's strings, unparsed.
     */
    public void loadHotelList(String beginDay, String endDay, String roomNum, String shoppingCartId) {
        RequestParams params = new RequestParams();
        params.put("beginDay", beginDay);
        params.put("endDay", endDay);
        params.put("roomNum", roomNum);
        params.put("shoppingCartId", shoppingCartId);
        postJson().url(API.INSTANCE.hotelList()).params(params).build().execute(new ResponseCallback<ResponseArray<HotelBean>>() {
            @Override
            public void onSuccess(ResponseArray<HotelBean> data) {
                // The content is copied into a new ArrayList, so the view can change its list
                // without touching the response.
                body.resultHotelList(new ArrayList<>(data.getContent()));
            }

            @Override
            public void onError(String data, String message, String code) {
                presenter.showToast(message);
                // The list leaves its loading state on an empty answer.
                body.resultHotelList(new ArrayList<>());
            }

            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
        });
    }
}
