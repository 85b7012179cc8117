/*
 * Callback receiving a ticket price and refund-change tag data, either possibly null.
 */
package app.ticket.callback

import com.belletra.ticket.model.response.ticket.NewNetFlightTagBean

interface RefundChangeCallback {
    fun getRefundChangeTextV2(ticketPrice: String?, refundChangeBean: NewNetFlightTagBean?)
}
