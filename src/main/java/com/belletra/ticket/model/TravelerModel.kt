/*
 * Serializable traveler record that nests more TravelerModel entries under carrierList, following
 * the JSON shape noted inside.
 */
package com.belletra.ticket.model

import java.io.Serializable

class TravelerModel : Serializable {
    //    {"carrierList":[{"passengerId":"..."}]}
    var passengerId: String = ""
    var carrierList: List<TravelerModel>?=null
}
