/*
 * Single-method callback with no arguments or result, invoked through onRemove.
 */
package com.belletra.ticket.model.common

interface RemoveCellBack {
    fun onRemove()
}
