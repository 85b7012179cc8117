/*
 * Serializable room record with a nullable list of per-day sale entries. breakfastType reads back
 * as an empty string when unset or empty.
 */
package com.belletra.ticket.model

import android.text.TextUtils
import java.io.Serializable

class HotelRoomBean : Serializable {

    var id: String? = null
    var picurl: String? = null
    var name: String? = null
    var roomdes: String? = null
    var roomdetailrichtext: String? = null
    var breakfastType: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field
    var guestnumber: String? = null
    var type: String? = null
    var servicedes: String? = null
    var serviceDescRichText: String? = null
    var calendar: List<HotelRoomSaleInfo>? = null


    /**
     * One calendar entry; day, price, amount and the other fields are all nullable strings.
     */
    class HotelRoomSaleInfo : Serializable{

        var day: String? = null
        var profit: String? = null
        var amount: String? = null
        var id: String? = null
        var save: String? = null
        var price: String? = null
    }
}
