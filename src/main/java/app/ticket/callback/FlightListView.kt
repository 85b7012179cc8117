package app.ticket.callback

import com.belletra.ticket.model.NewCalendarPrice
import com.belletra.ticket.model.response.ticket.TicketListDataBean

interface FlightListView {
    /** The calendar prices of an international route, asked for before its flight list. */
    fun calendarPrice(calendarPrice: NewCalendarPrice?)

    /** The flights found; null when the search failed. */
    fun resultFlightList(resultBean: TicketListDataBean?)

    /** The server asks for a captcha before it answers the search. */
    fun securityVerification()
}
