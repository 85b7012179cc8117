/*
 * Places value-add (ancillary) orders for a flight segment. Goods grouped in a map become a
 * pay_info list, which is sent as a JSON POST together with the passenger's contact and ticket
 * details, and the outcome is reported to the inherited body callback and to analytics.
 * submitOrder is the entry point and picks one of two endpoints from isSingleOrder. Both submit
 * methods show loading first and build the same parameter set through buildPayInfoList. Success
 * and error both go through presenter.showInfo, with null on success and the server message on
 * error, and each records the same analytics event.
 */
package app.payment;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.response.submitorder.request.SingleAncillaryBean;
import com.belletra.ticket.model.response.submitorder.request.SinglePayInfoBean;
import com.belletra.ticket.model.response.submitorder.response.SingleOrderDataBean;
import com.belletra.ticket.model.response.valueadd.ValueAddGoodsBean;
import com.belletra.ticket.util.Analytics;
import callback.SingleValueAddCallback;
import http.ResponseCallback;
import http.ViewCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ValueAddOrderPresenter extends BaseRequest<SingleValueAddCallback> {

    public ValueAddOrderPresenter(Object activity, ViewCallback viewCallback, SingleValueAddCallback callback) {
        super(activity, viewCallback, callback);
    }

    /**
     * Produces one SinglePayInfoBean for each map entry whose list is non-null, in the map's
     * entrySet order; keys are ignored and every bean gets the same segmentId. A null map yields
     * an empty list. Example: {A:[g1,g2], B:null, C:[]} gives two beans: the first has two
     * ancillaries, and the second has an empty ancillary list, since an empty list is not skipped.
     */
    public final List<SinglePayInfoBean> buildPayInfoList(Map<String, ArrayList<ValueAddGoodsBean>> goodsMap, String segmentId) {
        List<SinglePayInfoBean> result = new ArrayList<>();
        if ( goodsMap != null ) {
            for (Map.Entry<String, ArrayList<ValueAddGoodsBean>> item : goodsMap.entrySet()) {
                ArrayList<ValueAddGoodsBean> goodsList = item.getValue();
                if ( goodsList == null ) {
                    continue;
                }
                SinglePayInfoBean payInfo = new SinglePayInfoBean();

                payInfo.setSegment_id(segmentId);
                //构建增值服务列表
                ArrayList<SingleAncillaryBean> ancillaryReqList = new ArrayList<>();
                // Each goods item must be non-null. Its id, Chinese name, price and count are
                // copied one to one into a new ancillary request, and list order is kept.
                for ( ValueAddGoodsBean addGoodsBean : goodsList ) {
                    SingleAncillaryBean ancillaryBean = new SingleAncillaryBean();
                    ancillaryBean.setAncillaryReq_id(addGoodsBean.getBelleTraGoodsid());
                    ancillaryBean.setAncillaryReq_name(addGoodsBean.getGoodsChName());
                    ancillaryBean.setAncillaryReq_price(addGoodsBean.getGoodsPrice());
                    ancillaryBean.setNum(addGoodsBean.getNum());
                    ancillaryReqList.add(ancillaryBean);
                }
                payInfo.setAncillaryReqs(ancillaryReqList);
                result.add(payInfo);
            }
        }
        return result;
    }

    /**
     * Routes by isSingleOrder: true goes to the single-order endpoint and false to the
     * separate-order endpoint. The false branch forwards isSingleOrder itself, so
     * submitSeparateOrder then receives false.
     */
    public void submitOrder(String segmentId, Map<String, ArrayList<ValueAddGoodsBean>> goodsMap,
                                String phoneNo, String email,
                                String pasName, String ticketNo, boolean isSingleOrder) {
        if (isSingleOrder) {
            submitSingleOrder(segmentId, goodsMap, phoneNo, email, pasName, ticketNo);
        } else {
            submitSeparateOrder(segmentId, goodsMap, phoneNo, email, pasName, ticketNo, isSingleOrder);
        }
    }

    //下单
    public void submitSingleOrder(String segmentId, Map<String, ArrayList<ValueAddGoodsBean>> goodsMap,
                                String phoneNo, String email,
                                String pasName, String ticketNo) {

        // Loading is shown before the request. hideLoading is called only from onForceLogout,
        // while success and error both go through showInfo.
        presenter.showLoading(null);
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("phonenum", phoneNo);
        params.put("pasname", pasName);
        params.put("ticketno", ticketNo);
        params.put("pay_info", buildPayInfoList(goodsMap, segmentId));

        postJson()
                .url(API.singleCreateAuxOrder())
                .params(params)
                .build()
                .execute(new ResponseCallback<ResponseObject<SingleOrderDataBean>>() {
                    @Override
                    public void onSuccess(ResponseObject<SingleOrderDataBean> result) {
                        presenter.showInfo(null);
                        // Only the single-order response carries content, and it is passed to the
                        // body overload that takes a SingleOrderDataBean.
                        body.onPlaceSingleValueAddOrderSuccess(result.getContent());
                        Analytics.trackSuccess("AddService_CreatOrder_EventID");
                    }
                    @Override
                    public void onForceLogout() {
                        presenter.hideLoading();
                    }
                    @Override
                    public void onError(String errorCode, String msg, String nickName) {
                        presenter.showInfo(msg);
                        body.onPlaceSingleValueAddOrderFailure();
                        Analytics.trackFailure("AddService_CreatOrder_EventID", msg);
                    }
                });
    }

    public void submitSeparateOrder(String segmentId, Map<String, ArrayList<ValueAddGoodsBean>> goodsMap,
                                String phoneNo, String email,
                                String pasName, String ticketNo, boolean isSingleOrder) {

        presenter.showLoading(null);
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("phonenum", phoneNo);
        params.put("pasname", pasName);
        params.put("ticketno", ticketNo);
        // Uses the same parameter set as submitSingleOrder; only the endpoint and the response
        // handling differ.
        params.put("pay_info", buildPayInfoList(goodsMap, segmentId));

        ResponseCallback<ResponseObject<SingleOrderDataBean>> singleOrderCallback =
        new ResponseCallback<ResponseObject<SingleOrderDataBean>>() {
            @Override
            public void onSuccess(ResponseObject<SingleOrderDataBean> result) {
                presenter.showInfo(null);
                body.onPlaceSingleValueAddOrderSuccess(result.getContent());
                Analytics.trackSuccess("AddService_CreatOrder_EventID");
            }
            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
            @Override
            public void onError(String errorCode, String msg, String nickName) {
                presenter.showInfo(msg);
                body.onPlaceSingleValueAddOrderFailure();
                Analytics.trackFailure("AddService_CreatOrder_EventID", msg);
            }
        };

        // The separate-order response is parsed as a list of strings, which onSuccess does not
        // read; instead it calls the no-argument success overload on body.
        ResponseCallback<ResponseObject<ArrayList<String>>> separateOrderCallback =
        new ResponseCallback<ResponseObject<ArrayList<String>>>() {
            @Override
            public void onSuccess(ResponseObject<ArrayList<String>> result) {
                presenter.showInfo(null);
                body.onPlaceSingleValueAddOrderSuccess();
                Analytics.trackSuccess("AddService_CreatOrder_EventID");
            }
            @Override
            public void onForceLogout() {
                presenter.hideLoading();
            }
            @Override
            public void onError(String errorCode, String msg, String nickName) {
                presenter.showInfo(msg);
                body.onPlaceSingleValueAddOrderFailure();
                Analytics.trackFailure("AddService_CreatOrder_EventID", msg);
            }
        };

        // Picks how the response is parsed: true expects a SingleOrderDataBean and false a string
        // list. When called through submitOrder this value is always false, so
        // separateOrderCallback handles replies from the separate-order endpoint. A direct call
        // with true would parse that same endpoint's reply as a SingleOrderDataBean.
        ResponseCallback callback = isSingleOrder ? singleOrderCallback : separateOrderCallback;
        postJson()
                .url(API.singleCreateAuxSeparateOrder())
                .params(params)
                .build()
                .execute(callback);
    }
}
