package refundview;

import com.belletra.ticket.model.RefundGoodsRes;

/**
 * Receives the refundable value-add goods of an order (ExtraServicePresenter.queryRefundGoods).
 */
public interface RefundGoodsView {

    void resultRefundGoodsQuery(RefundGoodsRes result);
}
