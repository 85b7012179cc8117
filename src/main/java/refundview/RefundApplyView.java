package refundview;

import com.belletra.ticket.model.RefundGoodsApplyRes;
import com.belletra.ticket.model.common.BaseData;

/**
 * Answers of RefundApplyPresenter: a ticket refund applied, or a value-add refund applied or
 * queried. A screen overrides the answer of the request it sends.
 */
public interface RefundApplyView {

    default void onRefundTicketApplySuccess(BaseData data) {
    }

    default void onRefundGoodsApplySuccess(RefundGoodsApplyRes res) {
    }
}
