/*
 * Serializable set of string flags and text fields, each defaulting to an empty string rather than
 * null.
 */
package com.belletra.ticket.model

import java.io.Serializable

class SummaryBean : Serializable {
    var vesionCode:String=""
    @JvmField
    var isOpened:String=""
    var isMini:String=""
    var type:String=""
    var desc:String=""
    var canShare:String=""
    var isNeedLogin:String=""
}
