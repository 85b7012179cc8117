/*
 * Serializable holder for a nullable list of hotel entries.
 */
package com.belletra.ticket.model.response.hotel

import com.belletra.ticket.model.HotelBean

import java.io.Serializable

class HotelListContent : Serializable {
    var hotels: List<HotelBean>? = null
}
