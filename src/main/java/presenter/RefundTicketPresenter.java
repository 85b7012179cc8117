/*
 * Fetches the order's refund detail, then tries each pairing of segment and guest, keeping one
 * RefundTicketCrewDto per pair that has a valid ticket. The private goods whose ticket number
 * matches are attached to each kept pair. The pairs are sorted by segment.isGo() into go and back
 * lists, which reach RefundTicketView along with the raw response. On error, all three values are
 * null.
 */
package presenter;

import com.belletra.ticket.base.BaseRequest;
import com.belletra.ticket.config.API;
import com.belletra.ticket.model.PrivateGoodsBean;
import com.belletra.ticket.model.RefundTicketRes;
import com.belletra.ticket.model.common.RequestParams;
import com.belletra.ticket.model.common.ResponseObject;
import com.belletra.ticket.model.dto.RefundTicketCrewDto;

import java.util.ArrayList;
import java.util.List;

import contract.RefundTicketView;
import http.ResponseCallback;
import http.ViewCallback;

/**
 * Loads the refund detail of an order and splits its passengers into the go and back legs, each
 * with the on-board goods bought on that ticket.
 */
public class RefundTicketPresenter extends BaseRequest<RefundTicketView> {

    public RefundTicketPresenter(Object tag, ViewCallback presenter, RefundTicketView view) {
        super(tag, presenter, view);
    }

    public void loadRefundTicketDetail(String iata, String orderNo) {
        RequestParams params = new RequestParams();
        params.put("iata", iata);
        params.put("orderNo", orderNo);
        postJson().url(API.refundTicketDetail()).params(params).build().execute(new ResponseCallback<ResponseObject<RefundTicketRes>>() {
            @Override
            public void onSuccess(ResponseObject<RefundTicketRes> data) {
                RefundTicketRes res = data.getContent();
                List<RefundTicketCrewDto> goList = new ArrayList<>();
                List<RefundTicketCrewDto> backList = new ArrayList<>();
                // If any of these levels is missing, both lists stay empty, yet the view still
                // gets res, which may itself be null.
                if (res != null && res.getOrderInfo() != null && res.getOrderInfo().getGuests() != null && res.getOrderInfo().getSegments() != null) {
                    // Segments form the outer loop and guests the inner one. With 2 segments and 3
                    // guests, 6 pairs are tried, and each list keeps guests in server order within
                    // a segment.
                    for (RefundTicketRes.OrderInfoBean.SegmentsBean segment : res.getOrderInfo().getSegments()) {
                        for (RefundTicketRes.OrderInfoBean.GuestsBean guest : res.getOrderInfo().getGuests()) {
                            RefundTicketCrewDto crew = new RefundTicketCrewDto();
                            crew.setCrewInfo(guest);
                            // Guest and segment are both set on crew before getValidPaxInfo is
                            // read in the check below.
                            crew.setSegmentInfo(segment);
                            // A guest with no ticket on this leg is not offered for it.
                            if (guest.getPaxs() == null || crew.getValidPaxInfo() == null) continue;
                            List<PrivateGoodsBean> goods = new ArrayList<>();
                            if (res.getPrivateGoods() != null) {
                                for (PrivateGoodsBean item : res.getPrivateGoods()) {
                                    // Goods are matched by ticket number alone, so an item joins
                                    // every pair sharing that ticket. An item with no ticket
                                    // number is never attached.
                                    if (item.getTicketNo() != null && item.getTicketNo().equals(crew.getValidPaxInfo().getTicketNo())) {
                                        goods.add(item);
                                    }
                                }
                            }
                            // Each kept pair gets its own list, which is empty when nothing
                            // matches.
                            crew.setCampingProductList(goods);
                            (segment.isGo() ? goList : backList).add(crew);
                        }
                    }
                }
                body.resultRefundTicketDetail(res, goList, backList);
            }

            @Override
            public void onError(String data, String message, String code) {
                presenter.showToast(message);
                // Passing null for the response and both lists tells the view the load failed.
                body.resultRefundTicketDetail(null, null, null);
            }

            @Override
            public void onForceLogout() {
                // A forced logout sends the view nothing.
                presenter.hideLoading();
            }
        });
    }
}
