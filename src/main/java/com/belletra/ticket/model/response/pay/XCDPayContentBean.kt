/*
 * Holds one payParam string, empty by default instead of null.
 */
package com.belletra.ticket.model.response.pay

class XCDPayContentBean {
    @JvmField
    var payParam: String = ""
}
