/*
 * Extends the value-add selection bean with a passenger's name, ticket number, type, flight date
 * and checked flag.
 */
package com.belletra.ticket.model

import com.belletra.ticket.model.response.valueadd.ValueAddSelectInfoBean

class PassagerValueAddBean : ValueAddSelectInfoBean() {
    var passengerName: String = ""
    var tikcetNo: String = ""
    var piType: String = ""
    var flightDate: String = ""
    var isChecked: Boolean = false
}
