/*
 * Holds the route, start date, day type, price map and flight type for a calendar price lookup.
 */
package com.belletra.ticket.model

import com.belletra.ticket.util.DateUtil
import java.util.Date

class NewCalendarPrice {
    var beginCity: String = ""
    var endCity: String = ""
    /**
     * Each new instance defaults to the date it was created, formatted as yyyy-MM-dd.
     */
    var beginDate: String = DateUtil.formatDate("yyyy-MM-dd", Date())
    var dayType: DayType = DayType.昨天
    var priceCalender: HashMap<String, String>? = null
    var price: String? = ""
    var flightType: FlightType = FlightType.OW

    enum class DayType {
        昨天, 明天, 其他
    }
}
