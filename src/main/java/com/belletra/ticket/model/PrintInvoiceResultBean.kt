package com.belletra.ticket.model

import java.io.Serializable

/**
 * The content of API.printInvoice(); the app reads no field of it.
 */
class PrintInvoiceResultBean : Serializable
