/*
 * Serializable integer lists grouped by auxiliary category (meals, drinks, snacks, lounge, bags),
 * each a public field for Java and null until set.
 */
package com.belletra.ticket.model.response.order

import java.io.Serializable
import java.util.ArrayList

class OrderListAuxiBean : Serializable {
    @JvmField
    var meals: ArrayList<Int>? = null
    @JvmField
    var drinks: ArrayList<Int>? = null
    @JvmField
    var snacks: ArrayList<Int>? = null
    @JvmField
    var lounge: ArrayList<Int>? = null
    @JvmField
    var bags: ArrayList<Int>? = null
}
