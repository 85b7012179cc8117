package contract;

import com.belletra.ticket.model.RefundTicketRes;
import com.belletra.ticket.model.dto.RefundTicketCrewDto;

import java.util.List;

/**
 * Receives the refund detail of an order with its passengers split by leg; a null detail means
 * the load failed.
 */
public interface RefundTicketView {

    void resultRefundTicketDetail(RefundTicketRes refundTicket, List<RefundTicketCrewDto> goCrewList, List<RefundTicketCrewDto> backCrewList);
}
