/*
 * Holds an Alipay auth-sign reply as an error code plus a wrapped result string.
 */
package com.belletra.ticket.model

import java.io.Serializable

class AlipayAuthSignRes : Serializable {

    var data: DataBean? = null
    var errorCode: String? = null

    class DataBean {
        var result: String? = null
    }
}
