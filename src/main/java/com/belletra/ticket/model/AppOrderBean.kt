/*
 * Models an app order whose fields are all nullable strings covering price, status, contact,
 * payment, postage and app version, plus a list of detail rows. Each detail row describes an
 * outbound leg and a return leg, and carries pitype, piname and pinumber.
 */
package com.belletra.ticket.model

import java.io.Serializable

class AppOrderBean : Serializable {

    var userid: String? = null
    var ctime: String? = null
    var mtime: String? = null
    var apporderid: String? = null
    var apporderno: String? = null
    var apporderprice: String? = null
    var apporderstatus: String? = null
    var apporderlinkname: String? = null
    var apporderlinkemail: String? = null
    var apporderlinkphone: String? = null
    var apporderlinkaddress: String? = null
    var apporderpaytype: String? = null
    var apporderpostnum: String? = null
    var apporderposttype: String? = null
    var apporderalipayseq: String? = null
    var apporderoutno: String? = null
    var apporderpaytime: String? = null
    var appversion: String? = null
    var dealstate: String? = null
    var apporderpoststatus: String? = null
    var statusDescription: String? = null
    /**
     * Declared as ArrayList, which implements Serializable, so the order's details serialize along
     * with it, and the field stays null until it is set.
     */
    var orderDetail: ArrayList<AppOrderDetail>? = null


    /**
     * Each outbound field has an apporderback counterpart, such as ticket number, date, time,
     * cities and flight number, that holds the same data for the return leg.
     */
    class AppOrderDetail : Serializable {

        var apporderdetailid: String? = null
        var ctime: String? = null
        var mtime: String? = null
        var apporderidinteger无: String? = null
        var apporderticketnumber: String? = null
        var apporderbegindate: String? = null
        var apporderbegintime: String? = null
        var apporderbegincity: String? = null
        var apporderendcity: String? = null
        var apporderflightnum: String? = null
        var apporderbackflightnum: String? = null
        var apporderbackticketnumber: String? = null
        var apporderbackbegindate: String? = null
        var apporderbackbegintime: String? = null
        var apporderbackbegincity: String? = null
        var apporderbackendcity: String? = null
        var pitype: String? = null
        var piname: String? = null
        var pinumber: String? = null
    }
}
