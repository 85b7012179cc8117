/*
 * Holds one process-wide success/failure callback in a mutable static field that callers set and
 * read.
 */
package com.belletra.ticket.util

object CallbackHolder {

    @JvmStatic
    var listener: Callback? = null

    interface Callback {
        fun onSuccess(data: String)
        fun onFailure(error: String)
    }

}
