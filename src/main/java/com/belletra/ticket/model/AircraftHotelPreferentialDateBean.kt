/*
 * Carries a nullable list of dated offers between two codes, with price and purchase flag kept as
 * strings and isHome defaulting to false.
 */
package com.belletra.ticket.model

import java.io.Serializable

class AircraftHotelPreferentialDateBean: Serializable {
    var flights: List<AircraftHotelDateModel>? = null

    class AircraftHotelDateModel: Serializable {
        var isHome = false
        var beginCode: String? = null
        var endCode: String? = null
        var date: String? = null
        var price: String? = null
        var canBuy: String? = null
    }
}
