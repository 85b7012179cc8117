/*
 * Serializable result pairing a hotel, a recommended hotel and a total room price.
 */
package com.belletra.ticket.model

import java.io.Serializable

class HotelAmountCaculateResultBean : Serializable {

    var hotel: HotelBean? = null
    var roomTotalPrice: Double = 0.toDouble()
    var recomHotel: HotelBean? = null


}
