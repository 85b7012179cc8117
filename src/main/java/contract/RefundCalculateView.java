package contract;

import com.belletra.ticket.model.RefundCalculateRes;

import refundview.RefundApplyView;

/**
 * Receives the refund amounts the server computes (RefundCalculatePresenter); the same screen
 * then applies through RefundApplyPresenter.
 */
public interface RefundCalculateView extends RefundApplyView {

    void resultRefundTicketCalculate(RefundCalculateRes result);
}
