package valueaddview;

import com.belletra.ticket.model.response.valueadd.TicketSelectContentBean;

/**
 * Receives the value-add services found by ticket number, or null with the error code and message.
 */
public interface ValueAddTicketCallback {

    void resultValueAddTicket(TicketSelectContentBean bean, String code, String message);
}
