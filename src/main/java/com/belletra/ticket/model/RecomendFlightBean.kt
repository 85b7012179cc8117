/*
 * Serializable pair of nullable departure and arrival cities for a recommended route.
 */
package com.belletra.ticket.model

import java.io.Serializable

class RecomendFlightBean : Serializable {
    var departureCity: CityItemBean? = null
    var arrivedCity: CityItemBean? = null
}
