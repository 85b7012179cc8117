/*
 * Describes one order list row: either a title row or an item with an optional icon, name,
 * description and checked state.
 */
package com.belletra.ticket.model

import java.io.Serializable

class OrderDesc : Serializable {

    var isTitle: Boolean = false
    var itemType: Int = 2

    //图片
    var iconURL: String? = null
    //标题
    var name: String? = null
    //详情
    var desc: String? = null
    var isChecked: Boolean = false

    constructor() {}

    constructor(isTitle: Boolean, name: String?) {
        this.isTitle = isTitle
        this.name = name
    }

    /**
     * Delegates with a null iconURL. isTitle stays false here, and itemType stays 2 in every
     * constructor.
     */
    constructor(name: String?, desc: String?, isChecked: Boolean) : this(null, name, desc, isChecked) {}

    constructor(iconURL: String?, name: String?, desc: String?, isChecked: Boolean) {
        this.iconURL = iconURL
        this.isChecked = isChecked
        this.name = name
        this.desc = desc
    }
}
