/*
 * Posts the route and product to the sale-calendar endpoint and hands the response content to
 * resultSaleZoneCalendar. On an error it toasts the server message and passes null, so a receiver
 * must treat null as a failed load. On a forced logout it only hides the loading indicator and
 * delivers no result.
 */
package salepresenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.sale.SaleCaledarContentResBean;

import app.callback.SaleZoneCalendarCallback;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Loads the sale fares of one route and product for each day.
 */
public class CalendarSalePresenter extends BaseRequest<SaleZoneCalendarCallback> {

    public CalendarSalePresenter(Object tag, ViewCallback presenter, SaleZoneCalendarCallback view) {
        super(tag, presenter, view);
    }

    public void loadSaleCalendar(String beginCity, String endCity, String productId) {
        RequestParams params = new RequestParams();
        params.put("beginCity", beginCity);
        params.put("endCity", endCity);
        params.put("productId", productId);
        postJson().url(API.double11Calendar()).params(params).build().execute(new ResponseCallback<ResponseObject<SaleCaledarContentResBean>>() {
            @Override
            public void onSuccess(ResponseObject<SaleCaledarContentResBean> data) {
                body.resultSaleZoneCalendar(data.getContent());
            }

            @Override
            public void onError(String data, String message, String code) {
                presenter.showToast(message);
                // The null result still ends the waiting state on the screen after the toast.
                body.resultSaleZoneCalendar(null);
            }

            @Override
            public void onForceLogout() {
                // No resultSaleZoneCalendar call happens on this path, so nothing reaches the
                // calendar.
                presenter.hideLoading();
            }
        });
    }
}
