/*
 * Defines the itinerary or flight states, each holding a private numeric code and label, and
 * parses incoming text into a state, falling back to CANCELED.
 */
package com.belletra.ticket.dict

/**
 * 行程/航班状态
 */
enum class ItineraryStatus(private val status: Int, statusStr: String) {
    CREATED(0, "CREATED"), PAYED(1, "PAYED"), CANCELED(2, "CANCELED"), REFUND(3, "REFUND"), POSTED(4, "POSTED");

    private var statusStr: String = ""


    init {
        this.statusStr = statusStr
    }


    companion object {
        /**
         * 按照字符串解析状态, 默认取消状态
         */
        @JvmStatic
        fun getItineraryType(s: String?): ItineraryStatus {
            if (s != null) {
                when (s) {
                    "CREATED" -> return CREATED
                    "PAYED" -> return PAYED
                    "CANCELED" -> return CANCELED
                    "REFUND" -> return REFUND
                    "POSTED" -> return POSTED
                }
            }
            // Null or any unmatched text ends here, and matching is exact and case-sensitive, so
            // "payed" or "" both yield CANCELED.
            return CANCELED
        }
    }
}
