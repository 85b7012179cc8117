/*
 * Carries a nullable list of flight-and-hotel offers, each with city names, codes, a price, a
 * purchase flag kept as text, and a hotel title and picture.
 */
package com.belletra.ticket.model

import java.io.Serializable

class AircraftHotelPreferentialBean : Serializable {
    var flights: List<AircraftHotelModel>? = null

    class AircraftHotelModel : Serializable {
        var isHome = false
        var beginCityName: String? = null
        var endCityName: String? = null
        var beginCode: String? = null
        var endCode: String? = null
        var price: String? = null
        var canBuy: String? = null
        var hotelTitle: String? = null
        var hotelPic: String? = null
    }
}
