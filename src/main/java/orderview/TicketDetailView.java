package orderview;

import com.belletra.ticket.model.response.valueadd.ValueAddContentMapBean;

/**
 * Receives the value-added goods on sale for one leg of a booking (OrderPresenter); segmentType is
 * "1" for the outbound leg and "2" for the return leg, and a null bean means none could be had.
 */
public interface TicketDetailView {

    void resultValueAddService(ValueAddContentMapBean bean, String segmentType);
}
