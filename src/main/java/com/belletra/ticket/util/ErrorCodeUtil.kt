/*
 * Reports whether a code string exactly matches one of three fixed codes.
 */
package com.belletra.ticket.util

object ErrorCodeUtil{

    @JvmStatic
    fun isReservedCode(code: String) = (code == "33040") || (code == "30026") || (code == "00001")
}
