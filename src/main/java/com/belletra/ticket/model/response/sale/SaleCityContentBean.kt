/*
 * Holds a list of city strings, which stays null until assigned.
 */
package com.belletra.ticket.model.response.sale

import java.io.Serializable
import java.util.ArrayList

class SaleCityContentBean : Serializable {
    var citys: ArrayList<String>? = null
}
