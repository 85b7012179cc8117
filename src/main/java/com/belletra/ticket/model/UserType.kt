/*
 * String constants for two tag keys and the Y and N values marking VIP status.
 */
package com.belletra.ticket.model

object UserType {
    const val AUTHTAG = "AUTHTAG"
    const val VIPTAG = "VIPTAG"
    const val IS_VIP: String = "Y"
    const val NOT_VIP: String = "N"
}
