/*
 * Wraps the calendar entries, each a SaleCaledarDataResBean, in one Serializable object.
 */
package com.belletra.ticket.model.response.sale

import java.io.Serializable
import java.util.ArrayList

class SaleCaledarContentResBean : Serializable {

    @JvmField
    var setMeals: ArrayList<SaleCaledarDataResBean>? = null

}
