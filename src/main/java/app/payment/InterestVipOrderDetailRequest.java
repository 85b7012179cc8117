/*
 * Loads an interest VIP order's detail from the ticket order detail endpoint and passes the
 * InterestVIPOrderBean to resultInterestVIPOrderDetail. The public interest flag, set through the
 * chainable setInterest before loadOrderDetail, switches between two presentation styles. When it
 * is true, a loading state is shown, errors go to showFailure with the detail, and success calls
 * showFailure(null) before the callback. When it is false, no loading is shown and errors appear
 * only as a toast.
 */
package app.payment;

import callback.InterestVipCallback;
import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.InterestVIPOrderBean;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import http.ResponseCallback;
import http.ViewCallback;

//利益vip订单详情
public class InterestVipOrderDetailRequest extends
        BaseRequest<InterestVipCallback> {

    /**
     * Read again inside the callbacks, so changing it while a request is in flight changes how
     * that response is presented.
     */
    public boolean interest;

    public InterestVipOrderDetailRequest(Object lifeSender,
                                         ViewCallback uiHandler, InterestVipCallback target) {
        super(lifeSender, uiHandler, target);
    }



    public void loadOrderDetail(String orderId,String orderTypeCode) {
        if(interest){
            presenter.showLoading(null);
        }

        RequestParams params = new RequestParams();
        // The key is OrderId with a capital O, while OrderDetailRequest sends orderId to the same
        // endpoint.
        params.put("OrderId", orderId);
        params.put("orderTypeCode", orderTypeCode);
        postJson().url(API.ticketOrderDetail())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<InterestVIPOrderBean>>() {

                    @Override
                    public void onError(String code, String detail, String errorMsg) {
                        if(interest){
                            presenter.showFailure(detail);
                        }else{
                            presenter.showToast(detail);
                        }
                    }

                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }

                    @Override
                    public void onSuccess(
                            ResponseObject<InterestVIPOrderBean> response) {
                        if(interest){
                            presenter.showFailure(null);
                        }
                        InterestVIPOrderBean orderDescDataBean = response
                                .getContent();
                        body.resultInterestVIPOrderDetail(orderDescDataBean);
                    }
                });
    }

    /**
     * Returns this so calls can be chained, for example new
     * InterestVipOrderDetailRequest(...).setInterest(true).loadOrderDetail(id, code).
     */
    public InterestVipOrderDetailRequest setInterest(boolean interest) {
        this.interest = interest;
        return this;
    }
}
