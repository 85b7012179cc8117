/*
 * Requests one page of trip orders and passes the list content to the listener. On error, the
 * listener gets null and the message appears as a toast.
 */
package ticket;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.TripOrderListBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;

import http.ResponseCallback;
import http.ViewCallback;

import ticket.order.callback.TripOrderListListener;

public class TripOrderListPresenter extends BaseRequest<TripOrderListListener> {

    public TripOrderListPresenter(Object tag, ViewCallback presenter, TripOrderListListener view) {
        super(tag, presenter, view);
    }

    /**
     * The argument pageNun is sent as pageNum, and the page size is fixed at 40 per request.
     */
    public void loadTripOrderList(int pageNun) {
        RequestParams params = new RequestParams();
        params.put("pageNum", pageNun);
        params.put("pageSize", 40);
        // The nested type argument makes ResponseCallback parse the body as ResponseObject of
        // TripOrderListBean.
        this.postJson().url(API.tripOrderPrintList()).params(params).build().execute(new ResponseCallback<ResponseObject<TripOrderListBean>>() {
            @Override
            public void onSuccess(ResponseObject<TripOrderListBean> data) {
                TripOrderListPresenter.this.body.resultTripOrderList(data.getContent());
            }

            // The listener receives null before the toast, so listener implementations must accept
            // a null result as well as a page.
            @Override
            public void onError(String data, String message, String code) {
                ((TripOrderListListener) TripOrderListPresenter.this.body).resultTripOrderList(null);
                TripOrderListPresenter.this.presenter.showToast(message);
            }

            @Override
            public void onForceLogout() {
                // For code 00005 this runs after onError, which has already passed null to the
                // listener.
                TripOrderListPresenter.this.presenter.hideLoading();
            }
        });
    }

}
