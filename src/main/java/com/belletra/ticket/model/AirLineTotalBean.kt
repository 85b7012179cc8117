/*
 * Pairs a total count with a route item list, defaulting to zero and an empty list.
 */
package com.belletra.ticket.model

import java.io.Serializable

class AirLineTotalBean : Serializable {
    var totalNum = 0
    var list: List<AirLineItemBean> = arrayListOf()
}
