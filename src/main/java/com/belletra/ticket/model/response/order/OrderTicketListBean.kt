/*
 * Serializable record for one ticket in an order, holding flight number, date, cities, terminals,
 * ticket number, piName and piType. Its invoice-printing flag defaults to false.
 */
package com.belletra.ticket.model.response.order

import java.io.Serializable

class OrderTicketListBean : Serializable {
    var detailFlightNo: String? = null
    var detailBeginDate: String? = null
    var arrivalTerminal: String? = null
    var detailBeginCity: String? = null
    var piName: String? = null
    var departureTerminal: String? = null
    var detailEndCity: String? = null
    var detailTicketNumber: String? = null
    //====可以打发票
    var isCanPrintInvoice = false
    var piType: String? = null
}
