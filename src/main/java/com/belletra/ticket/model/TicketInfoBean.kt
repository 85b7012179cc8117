/*
 * Serializable carrier for a nullable user name and ticket number.
 */
package com.belletra.ticket.model

import java.io.Serializable

class TicketInfoBean : Serializable {
    var userName: String? = null
    var ticketNum: String? = null
}
