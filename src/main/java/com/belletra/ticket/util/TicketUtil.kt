/*
 * Maps a ticket number to a two-letter carrier code, and a carrier code to the agreement text
 * shown for it.
 */
package com.belletra.ticket.util

/**
 * 说明:获取CarrierCode，取票号中'-'前的部分，按航司编码匹配，其它的根据字符串查找
 */
object TicketUtil {

    @JvmStatic
    fun getCarrierCode(ticketNum: String): String {
        var airCode = ""
        try {
            // Takes the text before the first hyphen, e.g. 886-123 yields 886; a string made only
            // of hyphens leaves an empty array, so the index throws and airCode stays empty.
            airCode = ticketNum.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
        } catch (e: Exception) {
        }

        // Any prefix that is unmatched or empty falls back to PN.
        return when {
            airCode == "847" -> "PN"
            airCode.contains("PN") -> "PN"
            airCode == "886" -> "UQ"
            airCode.contains("UQ") -> "UQ"
            airCode == "872" -> "GX"
            airCode.contains("GX") -> "GX"
            else -> "PN"
        }
    }

    @JvmStatic
    fun getAgreementText(carrierCode: String?): String {
        var agreementText = "我已同意示例甲公司"
        carrierCode?.run {
            when (this) {
                "PN" -> agreementText = "我已同意示例甲公司"
                "UQ" -> agreementText = "我已同意示例乙公司"
                "GX" -> agreementText = "我已同意示例丙公司"
            }
        }
        return agreementText
    }
}
