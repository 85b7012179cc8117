/*
 * Serializable description of a meal set, with prices and rules held as nullable strings.
 */
package com.belletra.ticket.model.response.order

import java.io.Serializable

class MealSetDesc : Serializable {
    var auxPrice: String? = null
    /**
     * ctime and id default to 0 when the response does not provide them.
     */
    var ctime: Long = 0
    @JvmField
    var description: String? = null
    var id = 0
    @JvmField
    var mealDescription: String? = null
    var proName: String? = null
    @JvmField
    var retreatRule: String? = null
    var ticketPrice: String? = null
    @JvmField
    var totalPrice: String? = null
    @JvmField
    var typeName: String? = null
    @JvmField
    var useRule: String? = null
}
