/*
 * Groups PocketStartEndItemBean route entries under one name; it is not Serializable.
 */
package com.belletra.ticket.model.response.pocket

import java.util.ArrayList

class PocketStartEndListBean {

    /**
     * 口袋活动航线
     */
    @JvmField
    var flights: ArrayList<PocketStartEndItemBean>? = null

    /**
     * 活动航线名称
     */
    @JvmField
    var name: String? = ""

}
