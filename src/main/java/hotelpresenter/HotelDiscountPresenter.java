/*
 * loadHotelDiscount posts the two city codes as JSON to the date-pick endpoint. On success it
 * passes the reply's content to the view's resultAircraftHotelPreferentialDate. BaseRequest keeps
 * the tag, the ViewCallback as presenter and the view as body, and the callbacks below use
 * presenter and body. On error the user sees a toast and the view receives null. On a forced
 * logout only the loading indicator is hidden.
 */
package hotelpresenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.AircraftHotelPreferentialDateBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;
import saleview.SaleZoneCalendarView;

/**
 * Loads the flight+hotel fares of one route for each day, for the date picker of the discount zone.
 */
public class HotelDiscountPresenter extends BaseRequest<SaleZoneCalendarView> {

    public HotelDiscountPresenter(Object tag, ViewCallback presenter, SaleZoneCalendarView view) {
        super(tag, presenter, view);
    }

    public void loadHotelDiscount(String beginCity, String endCity) {
        RequestParams params = new RequestParams();
        params.put("beginCity", beginCity);
        params.put("endCity", endCity);
        postJson().url(API.planeTicketHotelDatePickList()).params(params).build().execute(new ResponseCallback<ResponseObject<AircraftHotelPreferentialDateBean>>() {
            @Override
            public void onSuccess(ResponseObject<AircraftHotelPreferentialDateBean> data) {
                body.resultAircraftHotelPreferentialDate(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                presenter.showToast(message);
                // Passing null still tells the view the request is over, so the view has to treat
                // a null bean as having no fares.
                body.resultAircraftHotelPreferentialDate(null);
            }

            @Override
            public void onForceLogout() {
                // In this case the view gets no result call at all; only presenter.hideLoading
                // runs.
                presenter.hideLoading();
            }
        });
    }
}
