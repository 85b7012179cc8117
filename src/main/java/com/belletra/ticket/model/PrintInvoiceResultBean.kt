package com.belletra.ticket.model

import java.io.Serializable

/**
 * The content of API.printInvoice(): the invoice page to open in the web screen.
 */
class PrintInvoiceResultBean : Serializable {
    var url: String? = null
}
