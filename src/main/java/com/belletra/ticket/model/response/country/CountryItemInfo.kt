/*
 * Serializable holder for one country entry: its short code, name and spell string.
 */
package com.belletra.ticket.model.response.country

import java.io.Serializable

class CountryItemInfo : Serializable {
    /**
     * 国家简码
     */
    @JvmField
    var code: String = ""
    /**
     * 名称
     */
    @JvmField
    var name: String = ""

    var spell: String = ""
}
