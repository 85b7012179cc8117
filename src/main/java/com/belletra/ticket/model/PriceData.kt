/*
 * Display price line whose defaults describe one adult ticket, with a second name, price and
 * detail set ending in 1.
 */
package com.belletra.ticket.model

class PriceData {
    var passengerType = "成人"
    var ticketName = "票价"
    var ticketPrice = ""
    var ticketDetail = "1人"
    var isGoBack = false
    var type = 0
    var useInterest: String? = null
    var segmentType:String? = null
    /**
     * True only when useInterest is non-null and non-empty; a blank string counts as set.
     */
    val isActivityProduct: Boolean
        get() = useInterest != null && !useInterest!!.isEmpty()
    var isShowSegmentFlag:Boolean = false
    var ticketName1 = "票价"
    var ticketPrice1 = ""
    var ticketDetail1 = "1人"
}
