package app.ticket.callback

import com.belletra.ticket.model.response.flight.NetFlightDescDataBean
import com.belletra.ticket.model.response.flight.OldNetFlightDescDataBean
import com.belletra.ticket.model.response.flight.OptionalPassengerBean

interface PassengerView {
    /** The server accepted the chosen passengers; the ids and pay type come back as sent. */
    fun resultCheckPassenger(passengerIds: List<String>, idNos: List<String>, payType: String)

    fun resultOptionalPassenger(result: OptionalPassengerBean?)

    fun resultTicketDetail(netFlightDesc: NetFlightDescDataBean?)

    fun resultTicketDetail(bean: OldNetFlightDescDataBean?)

    /** The fare changed (33089); the argument is the server's message. */
    fun onTicketPriceChange(offerItemId: String?)
}
