/*
 * Holds one route listing as string fields, and turns its stored start and end date text into Long
 * values on read.
 */
package com.belletra.ticket.model

import android.text.TextUtils

class AirLineItemBean {
    var monId: String = ""
    var monSort: String = ""
    var monStart: String = ""
    var monEnd: String = ""
    var monPrice: String = ""
    var monManagerName: String = ""
    var monPublishDate: String = ""
    var monMangerId: String = ""
    private var monEndDate: String = ""
    var monIsPublish: String = ""
    private var monStartDate: String = ""
    var monStartCode: String = ""
    var monEndCode: String = ""
    var url: String = ""
    var status: String = ""
    var moneySources: String = ""
    var mtime: String = ""
    var ctime: String = ""

    /**
     * Empty text returns the current time, so repeated calls can differ, and non-numeric text
     * makes toLong throw NumberFormatException.
     */
    fun getMonEndDate(): Long {
        return if (TextUtils.isEmpty(monEndDate)) System.currentTimeMillis() else monEndDate.toLong()
    }

    fun setMonEndDate(monEndDate: String) {
        this.monEndDate = monEndDate
    }

    /**
     * Follows the same rule as the end date: "" gives the current time, while "1700000000000"
     * gives 1700000000000.
     */
    fun getMonStartDate(): Long {
        return if (TextUtils.isEmpty(monStartDate)) System.currentTimeMillis() else monStartDate.toLong()
    }

    fun setMonStartDate(monStartDate: String) {
        this.monStartDate = monStartDate
    }


}
