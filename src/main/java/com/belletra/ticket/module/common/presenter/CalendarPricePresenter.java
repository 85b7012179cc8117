/*
 * Fetches fare prices for one airline and city pair over a date range, and gives the body a map
 * from each date to that day's price item. The request posts five JSON fields. On success
 * buildPriceMap reshapes the raw content before resultCalendarPrice receives it, while errors only
 * show a toast and a forced logout only hides the loading indicator.
 */
package com.belletra.ticket.module.common.presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.CalendarPriceBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.util.ValueUtils;

import androidx.collection.ArrayMap;

import contract.CalendarPriceView;
import http.ResponseCallback;
import http.ViewCallback;

public class CalendarPricePresenter extends BaseRequest<CalendarPriceView> {

    public CalendarPricePresenter(Object body, ViewCallback callback, CalendarPriceView view) {
        super(body, callback, view);
    }

    public void loadCalendarPrice(String flightCode, String startCity, String endCity, String startDate, String endDate) {
        RequestParams params = new RequestParams();
        params.put("airLine", flightCode);
        params.put("beginCity", startCity);
        params.put("endCity", endCity);
        params.put("beginDate", startDate);
        params.put("endDate", endDate);
        postJson().url(API.calendarPrice())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<CalendarPriceBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<CalendarPriceBean> object) {
                        // The map is built even when the content is missing, so
                        // resultCalendarPrice receives an empty map rather than null.
                        body.resultCalendarPrice(buildPriceMap(object.getContent()));
                    }

                    @Override
                    public void onError(String code, String msg, String url) {
                        presenter.showToast(msg);
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }
                });
    }

    // Prices keyed by date
    private ArrayMap<String, CalendarPriceBean.Item> buildPriceMap(CalendarPriceBean bean) {
        ArrayMap<String, CalendarPriceBean.Item> map = new ArrayMap<>();
        // A null bean or an empty item list skips the loop and yields an empty map.
        if (!ValueUtils.isEmptyValue(bean) && !ValueUtils.isEmptyCollection(bean.getVoList())) {
            for (CalendarPriceBean.Item item : bean.getVoList()) {
                // Keys are the item's date string; if two items share a date, the later one in the
                // list replaces the earlier.
                map.put(item.getDate(), item);
            }
        }
        return map;
    }
}
